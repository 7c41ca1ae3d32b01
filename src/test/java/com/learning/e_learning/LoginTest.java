/*
 * Covers the login screen against the stub server: a successful login that stores the session and
 * opens home, field checks that stop before any request, the server's refusals with their
 * snackbars and dialogs, and the forgot-password popup. logIn fills both fields and taps the login
 * card. Outcomes are read from field errors, snackbars, dialogs, started intents and the server's
 * store.
 */
package com.learning.e_learning;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.learning.e_learning.data.model.LoginDetails;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.login.LogInRequest;
import com.learning.e_learning.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresSessionAndOpensHome() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        logIn(login, "9876543210", "kids@1234");
        follow(login, HomeActivity.class);
        // Login finishes itself once home opens, so back from home does not return to it.
        assertTrue(login.isFinishing());

        LoginDetails session = SessionRepository.INSTANCE.getLoginDetails();
        assertEquals(server.store.student(17).token, session.getAuthToken());
        assertEquals("17", session.getStudentId());
        assertEquals("Asha Rao", session.getLoginUserName());
        assertEquals("Class 1", session.getClassName());
        // The class id and school id are not typed by the user; they come from the server's login
        // response.
        assertEquals("3", session.getClassId());
        assertEquals("1", session.getSchool_id());
        assertTrue(session.getUserDetails().contains("\"school_name\":\"Sunrise Public School\""));
    }

    @Test
    public void fieldChecksSendNothing() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        EditText number = login.findViewById(R.id.et_username);
        EditText password = login.findViewById(R.id.et_password);
        // Each case breaks one field: an empty number, 9 digits, an empty password and 7
        // characters; so the number must be exactly 10 characters and the password at least 8.
        logIn(login, "", "kids@1234");
        assertEquals("Mobile Number required...", number.getError().toString());
        logIn(login, "987654321", "kids@1234");
        assertEquals("Mobile number should be 10 char long..", number.getError().toString());
        logIn(login, "9876543210", "");
        assertEquals("Password required...", password.getError().toString());
        logIn(login, "9876543210", "kids@12");
        assertEquals("Password should be min 8 char long.....", password.getError().toString());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; valid input then shows the no-connection
        // snackbar, and the token staying null proves no request reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn(login, "9876543210", "kids@1234");
        waitUntil(() -> login.getString(R.string.no_connection_error).equals(snackbar(login)));
        assertNull(server.store.student(17).token);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void serverRefusalsShowTheirMessages() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        logIn(login, "9876543210", "wrong@1234");
        waitUntil(() -> login.getString(R.string.wrong_credentials).equals(snackbar(login)));

        // This second account is blocked in the store; its dialog has a single second-row button.
        logIn(login, "9876543211", "learn@5678");
        Dialog blocked = waitForMessageDialog(login);
        assertEquals("Your account is blocked. Please contact your school.", message(blocked));
        click(blocked.findViewById(R.id.btn_second_row_action));

        // Logs in straight through the API with another device id, so the server records that
        // device and the app's next login is refused as already logged in elsewhere.
        LogInRequest elsewhere = new LogInRequest("9876543210", "kids@1234");
        elsewhere.setDevice_id("another-tablet");
        assertTrue(ApiClient.getApi().login(elsewhere).execute().isSuccessful());
        logIn(login, "9876543210", "kids@1234");
        Dialog already = waitForMessageDialog(login);
        assertEquals("You are already logged in on another device.", message(already));
        // The right button declines: nothing opens, and the other device stays recorded.
        click(already.findViewById(R.id.btn_first_row_right_action));
        assertFalse(already.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("another-tablet", server.store.student(17).deviceId);

        logIn(login, "9876543210", "kids@1234");
        // The left button accepts: the app logs in again, home opens, and the server replaces the
        // recorded device.
        click(waitForMessageDialog(login).findViewById(R.id.btn_first_row_left_action));
        follow(login, HomeActivity.class);
        assertEquals(server.store.student(17).token, SessionRepository.INSTANCE.getAuthToken());
        assertNotEquals("another-tablet", server.store.student(17).deviceId);
    }

    @Test
    public void forgotPasswordSendsTheNumber() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tv_forgot_password));
        // Popups are tracked on the application's shadow, and the latest one is the
        // forgot-password popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et_forgot_mobile)).setText("9876543210");
        click(popup.getContentView().findViewById(R.id.btn_send_reset_link));
        // The popup closes on send, before the reply arrives; the snackbar with the number comes
        // after.
        assertFalse(popup.isShowing());
        waitUntil(() -> "Your password has been sent to 9876543210.".equals(snackbar(login)));
    }

    /**
     * Sets both fields even when a value is empty, so each call replaces what the previous call
     * typed.
     */
    private void logIn(LoginActivity login, String number, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(number);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.cv_login));
    }
}
