/*
 * Static helpers an activity calls to hide or show the soft keyboard, open the store page, build a
 * crash-log email intent, read the device's ANDROID_ID and switch on the logout icon. The class
 * holds no state, and each helper works only on the activity, context or view it is given.
 */
package com.learning.e_learning.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.learning.e_learning.R;
import com.learning.e_learning.data.repositories.SessionRepository;

public class ActivityUtils {

    /**
     * A null view makes this a no-op. Otherwise the keyboard is hidden for the window that the
     * view is attached to, with no flags.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Activity activity, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks this as a request the user did not ask for directly, so the
            // system may decline to show the keyboard.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the app's store page.
     */
    public static void updateApplication(Activity activity) {
        // The store link is built from this app's own package name, so it opens the listing of
        // whichever build is installed.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static Intent makeEmail(String body) {
        // ACTION_SENDTO with a bare mailto: URI sets no recipient, so the user fills one in. The
        // caller has to start the returned intent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Crash log");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The view may be the logout icon itself or a toolbar holding it. The icon is shown, and a tap
     * asks the open screen to confirm the logout.
     */
    public static void setLogoutToolbar(View view) {
        // View.findViewById also matches the view itself, which is why both the icon and a toolbar
        // holding it work here. If neither has that id, logout is null and the next line throws.
        View logout = view.findViewById(R.id.iv_logout);
        logout.setVisibility(View.VISIBLE);
        // The tap calls clearSession(true) directly on the shared SessionRepository.
        logout.setOnClickListener(v -> SessionRepository.INSTANCE.clearSession(true));
    }
}
