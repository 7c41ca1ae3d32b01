package com.learning.e_learning;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.learning.e_learning.data.model.LoginDetails;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.login.LogInRequest;
import com.learning.e_learning.ui.quiz.QuestionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host side of the tests: the replacement API server on a loopback port, the app pointed at it
 * by kidsapp.api.url, and helpers that drive screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The app's ApiClient is built once per class loader, so the server keeps its port. */
    protected static int port;
    protected static StubApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubApiServer.start(port);
        port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        System.setProperty("kidsapp.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app itself
            }
        }
        server.stop();
    }

    /** Logs in through the app's own Retrofit interface and stores the session as LoginActivity does. */
    protected LoginDetails storeSession(String mobile, String password) throws Exception {
        LoginDetails details = ApiClient.getApi().login(new LogInRequest(mobile, password)).execute().body();
        assertNotNull(details);
        SessionRepository.INSTANCE.setLoginDetails(details);
        return details;
    }

    protected LoginDetails storeSession() throws Exception {
        return storeSession("9876543210", "kids@1234");
    }

    /** Starts the manifest's launcher activity, as the host does. */
    protected Activity launchApp() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        assertEquals(1, found.size());
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity that `from` started last, checked for its class and then created. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = waitForNextStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(next);
    }

    protected Intent waitForNextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; network calls answer on other threads. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for that long, where the awaited outcome is that nothing changes. */
    protected void runLooperFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    protected void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected Dialog waitForDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the latest dialog with a message that the given screen shows. */
    protected Dialog waitForMessageDialog(Activity owner) {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txt_dialog_message) != null
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == owner;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the latest dialog shows this message. */
    protected Dialog waitForMessageDialog(String text) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView m = d == null || !d.isShowing() ? null : d.findViewById(R.id.txt_dialog_message);
            return m != null && m.getText().toString().equals(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    protected String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_dialog_message)).getText().toString();
    }

    protected String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds an item (not a footer) at that position, lays the list out and gives that row. */
    protected View row(RecyclerView rv, int position) {
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position
                && rv.getAdapter().getItemViewType(position) == 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the Home grid out and taps the tile with that title. */
    protected void tapTile(Activity home, String title) {
        RecyclerView grid = home.findViewById(R.id.rv_home_items);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 6000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv_home_title);
            if (label.getText().toString().equals(title)) {
                label.performClick();
                idle();
                return;
            }
        }
        fail("no tile " + title);
    }

    /** The quiz page (question fragment) with that index. */
    protected View page(QuestionsActivity quiz, int index) {
        for (Fragment f : quiz.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("index", -1) == index) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** One finger stroke (down, move, up) across the view. */
    protected void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 60, 0));
    }

    /** The text of the snackbar the screen shows, or null. */
    protected String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** A field of the picture request Glide holds for this view ("model" is the URL). */
    protected Object glideRequest(ImageView view, String field) throws Exception {
        Object request = view.getTag(R.id.glide_custom_view_target_tag);
        Field declared = request.getClass().getDeclaredField(field);
        declared.setAccessible(true);
        return declared.get(request);
    }
}
