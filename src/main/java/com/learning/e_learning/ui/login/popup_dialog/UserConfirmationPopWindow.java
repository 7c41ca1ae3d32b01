package com.learning.e_learning.ui.login.popup_dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import com.learning.e_learning.R;
import com.learning.e_learning.ui.login.LoginActivity;

/**
 * Shows the forgot-password popup. popWindow holds the popup only while it is on screen.
 */
public class UserConfirmationPopWindow implements PopupWindow.OnDismissListener {

    PopupWindow popWindow;

    /**
     * The popup takes 95% of the screen width. Send passes the typed number to the login screen
     * and closes the popup.
     */
    public PopupWindow showForgotPasswordDialog(Activity activity, View parentLayout) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_forgot_password, null, false);
        EditText etMobile = popupView.findViewById(R.id.et_forgot_mobile);
        AppCompatButton btnSend = popupView.findViewById(R.id.btn_send_reset_link);
        btnSend.setOnClickListener(v -> {
            ((LoginActivity) activity).sendForgotPasswordLink(etMobile.getText().toString().trim());
            popWindow.dismiss();
        });
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        popWindow = new PopupWindow(popupView, size.x - (int) (size.x * 0.05f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.PopupAnimationZoonInOut);
        // The background wraps the content in the view whose window params LoginActivity dims.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOutsideTouchable(false);
        popWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
        popWindow.setOnDismissListener(this);
        return popWindow;
    }

    @Override
    public void onDismiss() {
        popWindow = null;
    }
}
