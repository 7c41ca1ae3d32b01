/*
 * Builds and shows a centered popup with camera and gallery choices over a given parent view,
 * sized to 95% of the display width. The popup is kept in a field so the click handlers can close
 * it, and the dismiss listener clears that field again. When the host is a ProfileActivity,
 * choosing gallery calls its openGallery before closing, while choosing camera only closes the
 * popup.
 */
package com.learning.e_learning.ui.profile.popup_dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.learning.e_learning.R;
import com.learning.e_learning.ui.profile.ProfileActivity;

public class UserConfirmationPopWindow implements PopupWindow.OnDismissListener {

    /**
     * Assigned in showCameraGalleryDialog and set back to null in onDismiss; the click handlers
     * read it when tapped, not when they are created.
     */
    PopupWindow popWindow;

    public PopupWindow showCameraGalleryDialog(Activity activity, View parentLayout) {

        LayoutInflater layoutInflater
                = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.camera_gallery_dialog, null, false);
        TextView tvCamera = popupView.findViewById(R.id.tv_camera);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a host that is not a ProfileActivity, neither tap dismisses the popup.
                if (activity instanceof ProfileActivity) {
                    popWindow.dismiss();
                }
            }
        });
        CardView tvGallery = popupView.findViewById(R.id.tv_gallery);
        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof ProfileActivity) {
                    ((ProfileActivity) activity).openGallery();
                    popWindow.dismiss();
                }
            }
        });
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int height = size.y;
        // Margin is 5% of the width, truncated by the cast; for a 1080 px display this gives 54,
        // so the popup becomes 1026 px wide.
        int width = (int) (size.x * 0.05f);
        int screen_height = size.y;
        width = size.x - width;
        // The last argument makes the popup focusable from creation, so it takes touch and key
        // focus while it is shown.
        popWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.PopupAnimationZoonInOut);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);

        // Registered once the popup is on screen; onDismiss then clears the field after any close.
        popWindow.setOnDismissListener(this);
        return popWindow;
    }

    @Override
    public void onDismiss() {
        popWindow = null;
    }

}
