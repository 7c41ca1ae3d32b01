/*
 * Shows a dismissible rating prompt whose primary button opens the app's store listing by package
 * name, while the secondary button runs nothing.
 */
package com.learning.e_learning.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.learning.e_learning.R;
import com.learning.e_learning.ui.custom.KidpadDialogs;

public class AppRater {

    private final static String APP_PNAME = "com.learning.e_learning";

    /**
     * Shows the dialog on every call, with no launch count or time check.
     */
    public static void appLaunched(Context context) {

        showRateDialog(context);
    }


    public static void showRateDialog(final Context context) {

        new KidpadDialogs.Builder(context, R.style.KidpadDialogTheme_Warning)
                .setMessage("If you enjoy using \"KidPad\", please take a moment to rate it. " +
                        "Thanks for your support!")
                .setPrimaryButton("Rate Us", view -> {

                    try {
                        // The market: details URI is handled by whichever installed app claims
                        // that scheme; if none does, startActivity throws
                        // ActivityNotFoundException.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                    } catch (ActivityNotFoundException e) {
                        // No app store app on the device: the dialog just closes.
                    }
                })
                .setSecondaryButton("No, thanks", view -> {

                })
                .isDialogDismissible(true)
                .setDialogIcon(R.drawable.app_logo)
                .show();
    }
}
