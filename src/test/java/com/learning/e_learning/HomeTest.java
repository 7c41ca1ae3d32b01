/*
 * Checks the home screen: the header filled from the stored session, the profile picture request,
 * the rating prompt and the screen each tile opens. Two tests run with the SessionAtStart
 * application, which sets a session in SessionRepository before KidsApp.onCreate, so the app
 * starts already logged in. One advances the main looper clock to drive the attendance heartbeat
 * and checks that both the server and SharedPrefs take the new total. The other shows that a
 * stored token the server does not know leads to the login screen.
 */
package com.learning.e_learning;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.bumptech.glide.request.BaseRequestOptions;
import com.learning.e_learning.app.KidsApp;
import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs;
import com.learning.e_learning.data.model.LoginDetails;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.UnityHandler;
import com.learning.e_learning.ui.drawing_pad.screens.DrawingPadTypeActivity;
import com.learning.e_learning.ui.folders.FoldersActivity;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.login.LoginActivity;
import com.learning.e_learning.ui.profile.ProfileActivity;
import com.learning.e_learning.ui.quiz.QuizTypeActivity;
import com.learning.e_learning.ui.quiz.ResultActivity;
import com.learning.e_learning.ui.subject.SubjectActivity;
import com.learning.e_learning.ui.worksheets.WorksheetsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void headerAndTilesOpenTheirScreens() throws Exception {
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        assertEquals("Asha Rao", text(home, R.id.tv_student_name));
        assertEquals("Class 1", text(home, R.id.tv_class_number));
        assertEquals("Sunrise Public School", text(home, R.id.tv_school_name));
        ImageView picture = home.findViewById(R.id.iv_profile_pic);
        // glideRequest reads a field of the image view's Glide request by name: "model" holds the
        // URL being loaded, and "requestOptions" holds the placeholder.
        assertEquals(server.store.student(17).profileUrl, glideRequest(picture, "model"));
        assertEquals(R.drawable.boy_01, ((BaseRequestOptions<?>) glideRequest(picture, "requestOptions")).getPlaceholderId());

        // The rating dialog shows as soon as home opens; its left button must close it and start
        // the app store page.
        Dialog rater = ShadowDialog.getLatestDialog();
        assertTrue(rater.isShowing());
        click(rater.findViewById(R.id.btn_first_row_left_action));
        assertFalse(rater.isShowing());
        assertEquals("market://details?id=com.learning.e_learning", shadowOf(home).getNextStartedActivity().getDataString());

        // Pairs each tile label with the activity it must open; two tiles share SubjectActivity
        // and differ only in the isFromQueAnsCard extra.
        Object[][] tiles = {{"My Courses", SubjectActivity.class}, {"Unlimited Exercises", QuizTypeActivity.class},
                {"Worksheet", WorksheetsActivity.class}, {"Drawing Pad", DrawingPadTypeActivity.class},
                {"Let's Play", UnityHandler.class}, {"Tracing", FoldersActivity.class}, {"Result", ResultActivity.class},
                {"Profile", ProfileActivity.class}, {"Question and Answer", SubjectActivity.class}};
        for (Object[] tile : tiles) {
            tapTile(home, (String) tile[0]);
            // getNextStartedActivity removes the intent it returns, so each tap is read once and
            // does not leak into the next tile.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
            if (tile[0].equals("Tracing")) {
                assertEquals("Alphabet", next.getStringExtra("type"));
            }
            // The extra must be true for the Q&A tile alone; for any other tile it is false or
            // absent, and absent reads as the default false.
            assertEquals(tile[0].equals("Question and Answer"), next.getBooleanExtra("isFromQueAnsCard", false));
        }
    }

    @Test
    @Config(application = SessionAtStart.class)
    public void heartbeatAddsToTodaysAttendance() throws Exception {
        // Gives the server the token the app stored at start, so the app's calls are accepted.
        server.store.student(17).token = SessionAtStart.TOKEN;
        // The attendance key joins the student id with today's date as yyyy-MM-dd; 40 is seeded as
        // today's total.
        String key = Store.key(17, new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
        server.store.attendance.put(key, 40);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        start(HomeActivity.class);
        // The app first reads back the seeded 40 into prefs.
        waitUntil(() -> SharedPrefs.getInstance().getInt("attendance_duration", 0) == 40);
        // Advancing the main looper by 20 seconds lets the heartbeat run, so the server total goes
        // from 40 to 60 and the app stores 60 too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitUntil(() -> Integer.valueOf(60).equals(server.store.attendance.get(key)));
        waitUntil(() -> SharedPrefs.getInstance().getInt("attendance_duration", 0) == 60);
    }

    @Test
    @Config(application = SessionAtStart.class)
    public void sessionEndedOnTheServerEndsInLogin() throws Exception {
        // the server no longer knows the stored token: the student has logged in elsewhere since
        HomeActivity home = follow(launchApp(), HomeActivity.class);
        tapTile(home, "My Courses");
        // The courses screen makes an authorized call, and the refused token makes the app start
        // LoginActivity from that screen.
        Intent next = waitForNextStarted(follow(home, SubjectActivity.class));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The host's part: a session stored by an earlier run exists when the process starts. */
    public static class SessionAtStart extends KidsApp {
        /**
         * The stub server accepts this token only when a test copies it into the store, as the
         * heartbeat test does.
         */
        static final String TOKEN = "session-from-an-earlier-run";

        @Override
        public void onCreate() {
            // Prefs are initialized and the session set before super.onCreate(), so the app's own
            // start-up already finds a session.
            SharedPrefs.initialize(this);
            LoginDetails details = new LoginDetails();
            details.setAuthToken(TOKEN);
            details.setStudentId("17");
            details.setLoginUserName("Asha Rao");
            details.setClassName("Class 1");
            // The user details are a JSON string, and the header reads the school name from it.
            details.setUserDetails("{\"school_name\":\"Sunrise Public School\"}");
            SessionRepository.INSTANCE.setLoginDetails(details);
            super.onCreate();
        }
    }
}
