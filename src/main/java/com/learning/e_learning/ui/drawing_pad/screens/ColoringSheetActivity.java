package com.learning.e_learning.ui.drawing_pad.screens;

import android.app.Activity;
import android.content.Intent;

/**
 * The colouring screen: DrawingPadActivity in its type 2 mode, on the sheet's image. Submitting
 * sends the sheet's template id with the drawing.
 */
public class ColoringSheetActivity extends DrawingPadActivity {

    public static void start(Activity activity, String imageUrl, int drawingPadId) {
        Intent intent = new Intent(activity, ColoringSheetActivity.class);
        intent.putExtra("drawing_pad_type", 2);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("drawing_pad_id", drawingPadId);
        activity.startActivity(intent);
    }
}
