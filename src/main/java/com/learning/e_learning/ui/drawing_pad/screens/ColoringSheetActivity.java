package com.learning.e_learning.ui.drawing_pad.screens;

import android.app.Activity;
import android.content.Intent;

import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.ui.drawing_pad.listener.DrawingPadType;

/**
 * The colouring screen: DrawingPadActivity in its type 2 mode, on the sheet's image. Submitting
 * sends the sheet's template id with the drawing.
 */
public class ColoringSheetActivity extends DrawingPadActivity {

    public static void start(Activity activity, String imageUrl, int drawingPadId) {
        Intent intent = new Intent(activity, ColoringSheetActivity.class);
        intent.putExtra(AppConstant.DRAWING_PAD_TYPE, DrawingPadType.COLORING_SHEET);
        intent.putExtra(AppConstant.IMAGE_URL, imageUrl);
        intent.putExtra(AppConstant.DRAWING_PAD_ID, drawingPadId);
        activity.startActivity(intent);
    }
}
