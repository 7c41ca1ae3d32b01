/*
 * Handles login: it checks the mobile number and password locally, builds a LogInRequest with the
 * device id, stores it in LoginViewModel and sends it through doApiCall. Replies arrive through
 * the LiveData observers registered in setObservers; a successful login saves the details in
 * SessionRepository, opens HomeActivity and closes this screen. When the server reports an account
 * already logged in, showCustomError offers to force the login and resends the stored request with
 * force_login set to 1. Forgot password opens a dimmed popup, and sendForgotPasswordLink posts a
 * reset request whose reply is shown in a long snackbar.
 */
package com.learning.e_learning.ui.login;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.learning.e_learning.R;
import com.learning.e_learning.app.KidsApp;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.model.LoginDetails;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.custom.KidpadDialogs;
import com.learning.e_learning.ui.custom.KidpadLoader;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.login.popup_dialog.UserConfirmationPopWindow;
import com.learning.e_learning.ui.login.viewmodels.LoginViewModel;
import com.learning.e_learning.utils.ActivityUtils;

public class LoginActivity extends BaseActivityWithViewModel implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getName();
    private static int count = 0;

    /**
     * Set in initViewModels and used by the observers and every request; it holds the last
     * LogInRequest between the first attempt and a forced retry.
     */
    private LoginViewModel loginViewModel;
    private EditText et_username, et_password;
    private CardView cv_login;
    private TextView tv_forgot_password;
    private KidpadLoader kidpadLoader;

    private ImageView imageView;

    @Override
    public void showCustomError(int errorCode, Throwable error) {
        // Only the already-logged-in error gets this yes/cancel dialog; every other code goes to
        // showBlockerError.
        if (errorCode == AppConstant.CUSTOM_ERROR_ALREADY_LOGGED_IN) {
            new KidpadDialogs.Builder(LoginActivity.this, R.style.KidpadDialogTheme_Warning)
                    .setMessage(errorExtractor(errorCode, error))
                    .setPrimaryButton(R.string.button_yes, view -> {

                        // Reuses the request held by the view model, so the mobile number,
                        // password and device id of the failed attempt are resent with only
                        // force_login changed to 1.
                        LogInRequest logInRequest = loginViewModel.getLogInRequest();
                        logInRequest.setForce_login(1);
                        loginViewModel.setLogInRequest(logInRequest);
                        doApiCall(loginViewModel.getPostLoginRequest(), loginViewModel);

                    })
                    .setSecondaryButton(R.string.cancel, view1 -> {

                    })
                    .isDialogDismissible(false)
                    .setDialogIcon(R.drawable.error)
                    .show();
        } else {
            showBlockerError(errorCode, error);
        }

    }


    @Override
    protected void initViewModels() {
        // ViewModelProvider ties the view model to this activity, so it outlives configuration
        // changes such as rotation.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initViews() {
        kidpadLoader = new KidpadLoader();

        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        imageView = findViewById(R.id.iv_main_logo);

        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setOnClickListener(this);

        cv_login = findViewById(R.id.cv_login);
        cv_login.setOnClickListener(this);

    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void setObservers() {


        loginViewModel.getLoginDetailsMutableLiveData().observe(this, new Observer<LoginDetails>() {
            @Override
            public void onChanged(LoginDetails response) {

                // A false status shows only a generic toast; the reply's own content is not
                // displayed.
                if (response.isStatus()) {
                    SessionRepository.INSTANCE.setLoginDetails(response);
                    HomeActivity.start(LoginActivity.this, 0);
                    // Finishing removes the login screen from the back stack, so back from home
                    // does not return here.
                    finish();

                } else {
                    Toast.makeText(LoginActivity.this, "Something Went Wrong...", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The reset reply's message is shown as a long snackbar, whatever its outcome.
        loginViewModel.getPasswordResetMutableLiveData().observe(this, response -> showSnackBarForLongPeriod(response.getMessage()));

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.cv_login:
                KidsApp kidsApp = KidsApp.getInstance();
                // The connection check comes first, so offline users see the snackbar and no field
                // errors.
                if (kidsApp.isOnline(LoginActivity.this)) {

                    String mobile_number = et_username.getText().toString().trim();
                    String password = et_password.getText().toString().trim();

                    // Checks run in order on trimmed text and stop at the first failure, e.g.
                    // "98765" fails the length check with the 10-character error and the password
                    // is not checked; a 7-character password fails the minimum of 8.
                    if (mobile_number.isEmpty()) {

                        et_username.setError("Mobile Number required...");
                        return;
                    } else if (mobile_number.length() != 10) {

                        et_username.setError("Mobile number should be 10 char long..");
                        return;

                    } else if (password.isEmpty()) {

                        et_password.setError("Password required...");
                        return;

                    } else if (password.length() < 8) {

                        et_password.setError("Password should be min 8 char long.....");
                        return;

                    }

                    login(mobile_number, password);


                } else {
                    KidsApp.getInstance().show_snack_bar(cv_login, getResources().getString(R.string.no_connection_error));
                }
                break;
            case R.id.tv_forgot_password:

                showForgotPasswordDialog();
                break;
        }
    }

    private void showForgotPasswordDialog() {
        UserConfirmationPopWindow popWindow = new UserConfirmationPopWindow();
        PopupWindow popWindows = popWindow.showForgotPasswordDialog(LoginActivity.this, tv_forgot_password);

        View container;
        // The code reaches the popup window's root view two parents above the content view on SDK
        // levels above 22 and one parent above on older ones; its LayoutParams are then cast to
        // WindowManager.LayoutParams.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            container = (View) popWindows.getContentView().getParent().getParent();
        } else {
            container = (View) popWindows.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // FLAG_DIM_BEHIND with dimAmount 0.75 darkens the screen behind the popup, and
        // updateViewLayout applies the changed params to the already shown window.
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = .75f;
        wm.updateViewLayout(container, p);

    }

    public void sendForgotPasswordLink(String mobileNumber) {
        // Replaces the request held by the view model with one carrying only the mobile number.
        loginViewModel.setLogInRequest(new LogInRequest(mobileNumber));
        doApiCall(loginViewModel.getPostPasswordResetRequest(), loginViewModel);
    }

    private void login(String username, String password) {

        LogInRequest request = new LogInRequest(username, password);
        // The device id from ActivityUtils travels with the credentials, and the request is stored
        // before sending so a forced retry can resend it.
        request.setDevice_id(ActivityUtils.getDeviceId(LoginActivity.this));
        loginViewModel.setLogInRequest(request);
        doApiCall(loginViewModel.getPostLoginRequest(), loginViewModel);
    }


}
