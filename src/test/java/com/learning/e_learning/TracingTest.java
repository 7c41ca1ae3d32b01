/*
 * Walks the tracing flow end to end. It opens the home tile at index 5, goes into the first
 * alphabet folder, opens its first template, and draws one stroke. It checks that the stroke is
 * painted in black. Submitting the drawing must add one record to the stub store, with the type
 * taken from the template's folder. Closing the confirmation must finish the pad. Finally, the
 * toolbar icon on the template list opens the submitted drawings, which should now hold exactly
 * that one item.
 */
package com.learning.e_learning;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.ui.drawing_pad.screens.DrawingPadActivity;
import com.learning.e_learning.ui.drawing_pad.screens.DrawingPadListActivity;
import com.learning.e_learning.ui.drawing_pad.screens.SubmittedDrawingPadActivity;
import com.learning.e_learning.ui.folders.FoldersActivity;
import com.learning.e_learning.ui.home.HomeActivity;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TracingTest extends AppTestBase {

    @Test
    public void tracesTemplateAndFindsSubmission() throws Exception {
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        click(row(home.findViewById(R.id.rv_home_items), 5).findViewById(R.id.tv_home_title));
        FoldersActivity folders = follow(home, FoldersActivity.class);
        assertEquals("ALPHABET FOLDERS", text(folders, R.id.toolbar_title));
        View folder = row(folders.findViewById(R.id.rv_worksheets), 0);
        assertEquals("Letters A-B", ((TextView) folder.findViewById(R.id.txt_folder_name)).getText().toString());
        click(folder.findViewById(R.id.cv_folder));
        DrawingPadListActivity templates = follow(folders, DrawingPadListActivity.class);
        click(row(templates.findViewById(R.id.rv_drawing_pads), 0));
        DrawingPadActivity pad = follow(templates, DrawingPadActivity.class);

        View canvas = pad.findViewById(R.id.canvas_drawing);
        stroke(canvas);
        // Drawing the view into a fresh bitmap canvas lets the shadow canvas record each path. One
        // stroke should therefore yield exactly one path, painted black.
        Canvas drawn = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        canvas.draw(drawn);
        assertEquals(1, shadowOf(drawn).getPathPaintHistoryCount());
        assertEquals(Color.BLACK, shadowOf(drawn).getDrawnPathPaint(0).getColor());

        click(pad.findViewById(R.id.iv_submit));
        Dialog done = waitForMessageDialog("Drawing saved.");
        assertEquals(1, server.store.submissions.size());
        Store.Submission sub = server.store.submissions.get(0);
        // saveDrawing sets the type from the folder that holds the submitted template. "Alphabet"
        // therefore confirms that template 1 was matched to its folder, not left at the "Drawing"
        // default.
        assertEquals("Alphabet", sub.type);
        assertEquals(1, sub.drawingpadId);
        assertEquals(17, sub.studentId);
        // Closing the "Drawing saved." dialog ends the pad screen and returns to the template
        // list.
        click(done.findViewById(R.id.btn_second_row_action));
        assertTrue(pad.isFinishing());

        click(templates.findViewById(R.id.iv_toolbar));
        SubmittedDrawingPadActivity submitted = follow(templates, SubmittedDrawingPadActivity.class);
        RecyclerView list = submitted.findViewById(R.id.rv_submitted_drawing_pad);
        row(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
