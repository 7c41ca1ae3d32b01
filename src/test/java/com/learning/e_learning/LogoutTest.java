/*
 * Checks the two ways a session ends: the logout icon with its confirm dialog, and a guarded
 * request answered with 401. assertLoggedOutTo waits for an intent to LoginActivity that carries
 * exactly the new-task and clear-task flags, and checks that the local session is gone.
 */
package com.learning.e_learning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.login.LoginActivity;
import com.learning.e_learning.ui.subject.SubjectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class LogoutTest extends AppTestBase {

    @Test
    public void logoutIconEndsTheSession() throws Exception {
        storeSession();
        // Stored beforehand to show that logout clears the session but keeps this key.
        SharedPrefs.getInstance().addInt("last_checked_version_code", 20);
        HomeActivity home = start(HomeActivity.class);

        click(home.findViewById(R.id.iv_logout));
        // The right button cancels, so both the server's token and the local token remain.
        click(confirmDialog(home).findViewById(R.id.btn_first_row_right_action));
        assertNotNull(server.store.student(17).token);
        assertNotNull(SessionRepository.INSTANCE.getAuthToken());

        click(home.findViewById(R.id.iv_logout));
        // The left button confirms: the server drops the token and the local session is cleared.
        click(confirmDialog(home).findViewById(R.id.btn_first_row_left_action));
        assertLoggedOutTo(home);
        assertNull(server.store.student(17).token);
        assertEquals(20, SharedPrefs.getInstance().getInt("last_checked_version_code", 0));
    }

    @Test
    public void guardedCallAnswered401LogsOut() throws Exception {
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        // Waiting for attendance_duration to become 0 (-1 marks it unset) lets home's start-up
        // call be answered first, so the 401 comes from the courses screen.
        waitUntil(() -> SharedPrefs.getInstance().getInt("attendance_duration", -1) == 0);
        // With no token on the server, the next authorized call is answered with 401.
        server.store.student(17).token = null;

        tapTile(home, "My Courses");
        Activity courses = follow(home, SubjectActivity.class);
        assertLoggedOutTo(courses);
    }

    private Dialog confirmDialog(Activity screen) {
        Dialog dialog = waitForMessageDialog(screen);
        assertEquals(screen.getString(R.string.logout), message(dialog));
        return dialog;
    }

    private void assertLoggedOutTo(Activity screen) {
        Intent next = waitForNextStarted(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared for equality, so any extra flag fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertNull(SessionRepository.INSTANCE.getLoginDetails());
    }
}
