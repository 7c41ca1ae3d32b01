/*
 * Drives the launch screen against the stub server, changing server.store.config between launches.
 * The first test covers routing. With the server down, a retry dialog appears; after a restart,
 * retry leads to Login. With a stored session, the launch leads to Home. The second test walks
 * version and maintenance settings to select forced update, optional update with Skip, or a
 * maintenance-only dialog. The third test throws an uncaught exception on a background thread. It
 * then expects the next launch to offer the report by email, and after a cancel, to go to Login
 * with the stored crash log emptied.
 */
package com.learning.e_learning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.login.LoginActivity;

import org.junit.Test;

import stubserver.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    @Test
    public void launcherOpensLoginOrHome() throws Exception {
        // With the server stopped, the config request cannot connect, so the dialog shows the
        // internet-unavailable message.
        server.stop();
        Activity splash = launchApp();
        Dialog retry = waitForMessageDialog(splash);
        assertEquals(splash.getString(R.string.error__internet_unavailable), message(retry));
        // The restart uses the same port the app was pointed at, so the retry can reach it. The
        // new instance also rereads data.json, so the store starts fresh.
        server = StubApiServer.start(port);
        click(retry.findViewById(R.id.btn_second_row_action));
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        // Storing a session before the second launch is what sends it to Home instead of Login.
        storeSession();
        splash = launchApp();
        follow(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionRulesChooseTheDialog() throws Exception {
        // 1.10 is above 1.2.3 part by part: the forced update with only Update
        server.store.config.forceUpdateVersion = "1.10";
        Activity splash = launchApp();
        Dialog dialog = waitForMessageDialog(splash);
        // The forced dialog cannot be cancelled and hides the right-hand Skip button, so the store
        // link is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_first_row_right_action).getVisibility());
        click(dialog.findViewById(R.id.btn_second_row_action));
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The Update action opens the Play Store details page for the app's own package id.
        assertEquals("market://details?id=com.learning.e_learning", store.getDataString());

        // a version with one more part than the app's 1.2.3 is newer: forced, then optional
        server.store.config.forceUpdateVersion = "1.2.3.1";
        dialog = waitForMessageDialog(launchApp());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_first_row_right_action).getVisibility());
        server.store.config.forceUpdateVersion = "1.2.3.0";
        server.store.config.currentVersion = "1.2.3.1";
        dialog = waitForMessageDialog(launchApp());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_first_row_right_action).getVisibility());

        // a shorter equal forced version is no update; a newer current one offers Update and Skip
        server.store.config.forceUpdateVersion = "1.2";
        server.store.config.currentVersion = "1.2.4";
        splash = launchApp();
        dialog = waitForMessageDialog(splash);
        assertEquals(splash.getString(R.string.button_update), button(dialog, R.id.btn_first_row_left_action));
        assertEquals(splash.getString(R.string.button_skip), button(dialog, R.id.btn_first_row_right_action));
        // With maintenance off, Skip goes straight on to Login.
        click(dialog.findViewById(R.id.btn_first_row_right_action));
        follow(splash, LoginActivity.class);

        // Skip with maintenance on shows the maintenance message instead
        server.store.config.maintenance = true;
        server.store.config.maintenanceMessage = "Back soon";
        splash = launchApp();
        click(waitForMessageDialog(splash).findViewById(R.id.btn_first_row_right_action));
        assertEquals("Back soon", message(waitForMessageDialog(splash)));
        // No activity is started while the maintenance message is showing, so the app stays on the
        // splash screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // an app newer than the current version: maintenance alone
        server.store.config.currentVersion = "1.1.9";
        server.store.config.maintenanceMessage = "Down for upgrade";
        splash = launchApp();
        dialog = waitForMessageDialog(splash);
        assertEquals("Down for upgrade", message(dialog));
        // The maintenance-only dialog has no second-row button and cannot be cancelled, which
        // leaves no way past it.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_second_row_action).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void recordedCrashIsOfferedByEmailFirst() throws Exception {
        // The exception is left uncaught on its own thread. join waits until the thread has ended,
        // so anything recorded from the crash exists before the splash starts.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom at work");
        });
        crashing.start();
        crashing.join();

        Activity splash = launchApp();
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("boom at work"));

        // Cancelling the email chooser is reported back as RESULT_CANCELED, and the app then
        // continues to Login.
        shadowOf(splash).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        follow(splash, LoginActivity.class);
        // The log is set to an empty string rather than removed; otherwise the null default would
        // be returned here.
        assertEquals("", SharedPrefs.getInstance().getString("crash_logs", null));
    }

    /**
     * Fails unless the button is visible, then returns its label so callers can compare it with
     * the string resources.
     */
    private static String button(Dialog dialog, int id) {
        TextView button = dialog.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        return button.getText().toString();
    }
}
