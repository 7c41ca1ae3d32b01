/*
 * Robolectric tests for the drawing pad against the stub server. They cover drawing with the
 * colour, pencil-size and eraser tools, then submitting, opening, downloading and deleting a
 * drawing; colouring a template sheet; retrying after failed loads; and a permission request
 * answered with no results. Home tile 3 leads to the pad type screen. From there one path goes to
 * the submitted drawing sheets, and another goes through folders and a template list to a
 * colouring sheet. Submissions are checked directly in the stub's Store, and strokes are read back
 * through the shadow of a canvas that the view draws onto.
 */
package com.learning.e_learning;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.learning.e_learning.ui.drawing_pad.screens.ColoringSheetActivity;
import com.learning.e_learning.ui.drawing_pad.screens.DrawingPadActivity;
import com.learning.e_learning.ui.drawing_pad.screens.DrawingPadImageActivity;
import com.learning.e_learning.ui.drawing_pad.screens.DrawingPadListActivity;
import com.learning.e_learning.ui.drawing_pad.screens.DrawingPadTypeActivity;
import com.learning.e_learning.ui.drawing_pad.screens.SubmittedDrawingPadActivity;
import com.learning.e_learning.ui.folders.FoldersActivity;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.utils.permissionhandler.OnPermissionResponseCallback;
import com.learning.e_learning.utils.permissionhandler.PermissionHandler;
import com.learning.e_learning.utils.permissionhandler.PermissionHandlerBuilder;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;
import stubserver.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawingPadTest extends AppTestBase {

    @Test
    public void drawsSubmitsOpensAndDeletesDrawing() throws Exception {
        // The test starts from an empty list, which openDrawingSheets already asserts.
        SubmittedDrawingPadActivity submitted = openDrawingSheets();
        click(submitted.findViewById(R.id.iv_toolbar));
        DrawingPadActivity pad = follow(submitted, DrawingPadActivity.class);

        View canvas = pad.findViewById(R.id.canvas_drawing);
        // The first stroke is made before any tool is changed, so it is expected black at width
        // 10.
        stroke(canvas);
        click(pad.findViewById(R.id.iv_paint_bucket));
        // Colour row 11 changes the colour of later strokes but keeps the width at 10.
        click(row(pad.findViewById(R.id.rv_colors_bottom_sheet), 11));
        stroke(canvas);
        click(pad.findViewById(R.id.iv_pencil));
        // Pencil size 3, chosen in the dialog the pencil opens, gives later strokes width 30.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cl_pencil_size3));
        stroke(canvas);
        // The eraser stroke is expected in white and keeps width 30.
        click(pad.findViewById(R.id.iv_eraser));
        stroke(canvas);
        ShadowCanvas drawn = drawn(canvas);
        // Four strokes give four path and paint pairs, checked in drawing order, because each
        // stroke keeps the paint it started with.
        assertEquals(4, drawn.getPathPaintHistoryCount());
        int[][] expected = {{Color.BLACK, 10}, {0xFFF50000, 10}, {0xFFF50000, 30}, {Color.WHITE, 30}};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], drawn.getDrawnPathPaint(i).getColor());
            assertEquals(expected[i][1], drawn.getDrawnPathPaint(i).getStrokeWidth(), 0);
        }
        click(pad.findViewById(R.id.iv_delete));
        // Delete removes every stroke, so a fresh draw records none.
        assertEquals(0, drawn(canvas).getPathPaintHistoryCount());

        // One new stroke is drawn so that there is something to submit.
        stroke(canvas);
        click(pad.findViewById(R.id.iv_submit));
        click(waitForMessageDialog("Drawing saved.").findViewById(R.id.btn_second_row_action));
        assertTrue(pad.isFinishing());
        // A free drawing is stored with type Drawing and drawingpadId 0, since no template was
        // chosen.
        Store.Submission sub = server.store.submissions.get(0);
        assertEquals("Drawing", sub.type);
        assertEquals(0, sub.drawingpadId);

        // The list reloads on resume, so onResume is called by hand to fetch the new submission.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(submitted);
        RecyclerView list = submitted.findViewById(R.id.rv_submitted_drawing_pad);
        click(row(list, 0));
        DrawingPadImageActivity image = follow(submitted, DrawingPadImageActivity.class);
        // The image screen gets the URL of the file the server stored.
        assertTrue(image.getIntent().getStringExtra("image_url").endsWith("/" + sub.file));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Downloads on a file system that takes no new files
        assertTrue(downloads.delete());
        // A symbolic link to /proc makes the Downloads path exist but refuse the new file, so this
        // first download must end in the failure toast.
        Files.createSymbolicLink(downloads.toPath(), Paths.get("/proc"));
        click(image.findViewById(R.id.iv_toolbar));
        waitUntil(() -> "Could not download drawing pad image".equals(ShadowToast.getTextOfLatestToast()));
        // The link is removed and a real directory is created, so the second download succeeds.
        assertTrue(downloads.delete() && downloads.mkdir());
        click(image.findViewById(R.id.iv_toolbar));
        click(waitForMessageDialog("Drawing pad sheet downloaded successfully.\n\nNote: Goto Downloads folder to view your sheet\n")
                .findViewById(R.id.btn_second_row_action));
        // The successful download writes exactly one file, and closing the dialog finishes the
        // image screen.
        assertEquals(1, downloads.list().length);
        assertTrue(image.isFinishing());

        click(row(list, 0).findViewById(R.id.iv_delete));
        // The right-hand button of the delete prompt keeps the drawing. Resuming reloads the list,
        // and a second of looper time shows the store still holds the submission.
        click(waitForMessageDialog(submitted.getString(R.string.message_delete_drawing)).findViewById(R.id.btn_first_row_right_action));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(submitted);
        runLooperFor(1000);
        assertEquals(1, server.store.submissions.size());

        click(row(list, 0).findViewById(R.id.iv_delete));
        // The left-hand button confirms the delete. After the server removes the drawing, the list
        // is empty and shows the not-found panel again.
        click(waitForMessageDialog(submitted.getString(R.string.message_delete_drawing)).findViewById(R.id.btn_first_row_left_action));
        click(waitForMessageDialog("Drawing deleted.").findViewById(R.id.btn_second_row_action));
        assertTrue(server.store.submissions.isEmpty());
        assertNotFound(submitted);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void coloursTemplateAndListsColourSheet() throws Exception {
        // The colouring path: pad type, then the first folder, then template row 1, which opens
        // the colouring sheet.
        DrawingPadTypeActivity type = openDrawingPad();
        click(type.findViewById(R.id.txt_coloring_sheet));
        FoldersActivity folders = follow(type, FoldersActivity.class);
        click(row(folders.findViewById(R.id.rv_worksheets), 0).findViewById(R.id.cv_folder));
        DrawingPadListActivity templates = follow(folders, DrawingPadListActivity.class);
        click(row(templates.findViewById(R.id.rv_drawing_pads), 1));
        ColoringSheetActivity sheet = follow(templates, ColoringSheetActivity.class);
        // The template picture is shown under the drawing canvas.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_drawing_image).getVisibility());

        click(row(sheet.findViewById(R.id.rv_colors_bottom_sheet), 9));
        View canvas = sheet.findViewById(R.id.canvas_drawing);
        stroke(canvas);
        // Colour row 9 is picked before the first stroke, so that stroke's paint must carry this
        // colour.
        assertEquals(0xFF009A41, drawn(canvas).getDrawnPathPaint(0).getColor());
        click(sheet.findViewById(R.id.iv_submit));
        click(waitForMessageDialog("Drawing saved.").findViewById(R.id.btn_second_row_action));
        Store.Submission sub = server.store.submissions.get(0);
        assertEquals("Coloring", sub.type);
        // A colouring is stored with type Coloring and the id of the chosen template, 4.
        assertEquals(4, sub.drawingpadId);

        // The template list's toolbar button opens the submitted list, which must hold exactly the
        // one new colouring.
        click(templates.findViewById(R.id.iv_toolbar));
        SubmittedDrawingPadActivity submitted = follow(templates, SubmittedDrawingPadActivity.class);
        RecyclerView list = submitted.findViewById(R.id.rv_submitted_drawing_pad);
        // row() is called only to wait until the list has its first item.
        row(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void retryRemovesTheErrorItWasTappedOn() throws Exception {
        SubmittedDrawingPadActivity submitted = openDrawingSheets();
        // With the server stopped, each manual onResume fails its load and adds one error view to
        // the holder, so two resumes leave two error views.
        server.stop();
        ViewGroup holder = submitted.findViewById(R.id.cl_submitted_drawing_pad_activity);
        int before = holder.getChildCount();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(submitted);
        waitUntil(() -> holder.getChildCount() == before + 1);
        View older = holder.getChildAt(before);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(submitted);
        waitUntil(() -> holder.getChildCount() == before + 2);
        View newer = holder.getChildAt(before + 1);

        // The server restarts on the same port, because the app's ApiClient keeps the base URL it
        // was first built with.
        server = StubApiServer.start(port);
        click(older.findViewById(R.id.txt_refresh));
        // Retry removes only the error view it was tapped on, and the newer one stays attached.
        assertNull(older.getParent());
        assertSame(holder, newer.getParent());
    }

    @Test
    public void interruptedPermissionRequestIsNotAGrant() throws Exception {
        DrawingPadTypeActivity type = openDrawingPad();
        List<String> answers = new ArrayList<>();
        PermissionHandler handler = PermissionHandlerBuilder.newBuilder()
                .with(type)
                .forStoragePermission()
                .noMorePermission()
                .listenWith(new OnPermissionResponseCallback() {
                    @Override
                    public void onPermissionGranted(int responseCode) {
                        answers.add("granted " + responseCode);
                    }

                    @Override
                    public void onPermissionRejected(int responseCode) {
                        answers.add("rejected " + responseCode);
                    }
                })
                .fromActivity(type)
                .build();
        // Request code 1000 must reach the system permission request unchanged.
        handler.request(1000);
        assertEquals(1000, shadowOf(type).getLastRequestedPermission().requestCode);
        // Empty grant results, as when the request is interrupted, are reported once as rejected,
        // and the call still returns true.
        assertTrue(handler.handlePermissionResponse(1000, new int[0]));
        assertEquals(Collections.singletonList("rejected 1000"), answers);
    }

    /** The drawing sheet's submitted drawings, none yet. */
    private SubmittedDrawingPadActivity openDrawingSheets() throws Exception {
        DrawingPadTypeActivity type = openDrawingPad();
        click(type.findViewById(R.id.txt_drawing_sheet));
        SubmittedDrawingPadActivity submitted = follow(type, SubmittedDrawingPadActivity.class);
        assertNotFound(submitted);
        return submitted;
    }

    private DrawingPadTypeActivity openDrawingPad() throws Exception {
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        // Home tile 3 opens the drawing pad type screen.
        click(row(home.findViewById(R.id.rv_home_items), 3).findViewById(R.id.tv_home_title));
        return follow(home, DrawingPadTypeActivity.class);
    }

    private void assertNotFound(Activity activity) {
        // The not-available panel is shown only after the load finishes, so the test waits for it
        // before checking its message.
        waitUntil(() -> activity.findViewById(R.id.cl_data_not_available).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.txt_drawing_pad_not_found),
                ((TextView) activity.findViewById(R.id.txt_data_not_available)).getText().toString());
    }

    private ShadowCanvas drawn(View view) {
        // The bitmap's size doesn't matter; view.draw runs onDraw, and the shadow canvas records
        // each drawPath call with its paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }
}
