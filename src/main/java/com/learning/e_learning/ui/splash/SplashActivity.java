/*
 * Shows a muted, looping splash video, records the screen size, then either offers to email saved
 * crash logs or runs the startup server checks. When a chooser is opened for the logs, the checks
 * wait until onActivityResult clears the logs. The view model's update response and its force
 * update, update and maintenance flags are observed. The response may send the user on to Home or
 * Login, and the flags open dialogs that cannot be dismissed. Any blocker or on-screen error opens
 * a retry dialog that reruns the checks, and hiding the loading state pauses the video.
 */
package com.learning.e_learning.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.VideoView;

import androidx.lifecycle.ViewModelProvider;

import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.custom.KidpadDialogs;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.login.LoginActivity;
import com.learning.e_learning.ui.splash.viewmodels.SplashViewModel;
import com.learning.e_learning.utils.ActivityUtils;
import com.learning.e_learning.utils.Utils;

public class SplashActivity extends BaseActivityWithViewModel {

    private VideoView videoView;
    private SplashViewModel splashViewModel;

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewModels() {
        splashViewModel = new ViewModelProvider(this).get(SplashViewModel.class);
    }

    @Override
    protected void initViews() {
        setCurrentView(findViewById(R.id.cl_splash));
        videoView = findViewById(R.id.video_view);
        // Points at the raw splash video inside this app's package.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video);
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(mp -> {
            // Looping with zero volume keeps the video playing silently until hideLoading pauses
            // it.
            mp.setLooping(true);
            mp.setVolume(0, 0);
            videoView.start();
        });
    }

    @Override
    protected void setObservers() {
        // The emitted value is ignored; handleResponse asks the view model instead.
        splashViewModel.getUpdateMutableLiveData().observe(this, response -> handleResponse());
        splashViewModel.getShowForceUpdate().observe(this, this::handleForceUpdate);
        splashViewModel.getShowMaintenance().observe(this, this::handleMaintenance);
        splashViewModel.getShowUpdate().observe(this, this::handleUpdate);
    }

    private void launchNextActivity() {
        // Logged-in users go to Home with 0, others to Login, and finish removes the splash from
        // the back stack.
        if (SessionRepository.INSTANCE.isUserLoggedIn()) {
            HomeActivity.start(this, 0);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    private void handleResponse() {
        // Moves on only when the view model's handleResponse returns true, leaving the dialogs to
        // cover other outcomes.
        if (splashViewModel.handleResponse()) {
            launchNextActivity();
        }
    }

    private void handleForceUpdate(boolean showForceUpdate) {
        if (showForceUpdate) {
            // With only an update button and no dismissal, an update is the only action this
            // dialog offers.
            new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                    .setMessage(R.string.update_required)
                    .setPrimaryButton(R.string.button_update, view -> ActivityUtils.updateApplication(SplashActivity.this))
                    .isDialogDismissible(false)
                    .setDialogIcon(R.drawable.error)
                    .show();
        }
    }

    private void handleUpdate(boolean showUpdate) {
        if (showUpdate) {
            new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                    .setMessage(R.string.update_required)
                    .setPrimaryButton(R.string.button_update, view -> ActivityUtils.updateApplication(SplashActivity.this))
                    .setSecondaryButton(R.string.button_skip, view -> {
                        // Skip rereads the current update response: without maintenance it
                        // continues to the next screen, otherwise it shows the maintenance dialog
                        // instead.
                        if (!splashViewModel.getUpdateMutableLiveData().getValue().isMaintenance())
                            launchNextActivity();
                        else
                            handleMaintenance(true);
                    })
                    .isDialogDismissible(false)
                    .setDialogIcon(R.drawable.error)
                    .show();
        }
    }

    private void handleMaintenance(boolean showMaintenance) {
        if (showMaintenance) {
            new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                    .setMessage(splashViewModel.getUpdateMutableLiveData().getValue().getMaintenanceMessage())
                    .isDialogDismissible(false)
                    .setDialogIcon(R.drawable.error)
                    .show();
        }
    }

    @Override
    protected void init() {
        // The empty default means no saved logs, so the checks run straight away.
        String logs = SharedPrefs.getInstance().getString(AppConstant.CRASH_LOGS, "");
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size is stored in static Utils fields before either branch runs.
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Utils.device_height = metrics.heightPixels;
        Utils.device_width = metrics.widthPixels;
        if (!logs.isEmpty()) {
            // The checks are deferred here; onActivityResult starts them once the chooser returns.
            startActivityForResult(Intent.createChooser(ActivityUtils.makeEmail(logs), "Send email..."), AppConstant.SEND_EMAIL);
        } else {
            doApiChecks();
        }
    }

    public void doApiChecks() {
        // Passes the view model's force update call and the view model itself to the base
        // doApiCall.
        doApiCall(splashViewModel.getForceUpdateCheck(), splashViewModel);
    }

    @Override
    protected void hideLoading() {
        // Pauses the splash video when loading is hidden.
        videoView.pause();
    }

    @Override
    public void showBlockerError(int errorMessage, Throwable throwable) {
        new KidpadDialogs.Builder(this,R.style.KidpadDialogTheme_Warning)
                .setMessage(errorExtractor(errorMessage, throwable))
                .setPrimaryButton(R.string.btn_retry, v -> {
                    // Anything thrown by the retry is printed, so a failing retry does not escape
                    // the click handler.
                    try {
                        doApiChecks();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                })
                .isDialogDismissible(false)
                .setDialogIcon(R.drawable.error)
                .show();
    }

    @Override
    public void showOnScreenError(int errorMessage, Throwable throwable) {
        // On-screen errors get the same retry dialog as blocker errors.
        showBlockerError(errorMessage, throwable);
    }

    @Override
    protected void showLoading() {
        //do nothing
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code SEND_EMAIL matches the chooser started in init. The logs are cleared whatever the
        // resultCode is, so a cancelled email is not offered again, and only then do the checks
        // run.
        if (requestCode == AppConstant.SEND_EMAIL) {
            SharedPrefs.getInstance().addString(AppConstant.CRASH_LOGS, "");
            doApiChecks();
        }
    }
}
