/*
 * Shared base for the app's screens. onCreate runs a fixed template: it sets the secure-window
 * flag when screen casting is disabled, sets the layout, then calls initViewModels, initViews,
 * setObservers and init in that order. handleError sends each ApiError to a SnackBar, to an error
 * layout placed inside the ViewGroup given to setCurrentView, or to a dialog that cannot be
 * dismissed. A logout receiver is registered only from onResume to onPause, so only the screen in
 * the foreground reacts to logout alerts. The remaining methods build SnackBars and dialogs.
 */
package com.learning.e_learning.ui.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.learning.e_learning.R;
import com.learning.e_learning.app.KidsApp;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs;
import com.learning.e_learning.data.remote.client.ApiErrorHandleable;
import com.learning.e_learning.data.remote.client.DynamicErrorMsgException;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.data.remote.client.error.InternetFailureException;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.custom.KidpadDialogs;
import com.learning.e_learning.utils.ActivityUtils;
import com.learning.e_learning.utils.NetworkUtils;

import java.util.Objects;

/**
 * @descrition :All the activities extend this Activity to inherit the common
 * functionality used in whole application.
 **/

public abstract class BaseActivity extends AppCompatActivity implements ApiErrorHandleable {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Obtained from the application instance when the activity object is constructed.
     */
    private LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(KidsApp.getInstance());

    /**
     * Scales by densityDpi / 160 from the system display metrics. For example, 10dp at 480 dpi
     * gives 10 × 3 = 30, returned as a whole number in a float.
     */
    public static float convertDpToPixel(float dp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return Math.round(dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Uses the physical horizontal xdpi, not the density bucket, so it can differ from
     * convertDpToPixel. For example, 10dp with an xdpi of 400 gives 25.
     */
    public int dpToPx(int dp) {
        float xdpi = getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * The NOTIFY extra defaults to true. When true, the user is asked to confirm before
     * performLogoutCall runs, and "No" does nothing. When false, preferences are cleared through
     * removeAll with the "last_checked_version_code" key, app data is cleared and the app restarts
     * with no prompt.
     */
    private BroadcastReceiver logoutAlertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean showNotification = intent.getBooleanExtra(AppConstant.NOTIFY, true);
            if (showNotification) {
                new KidpadDialogs.Builder(BaseActivity.this, R.style.KidpadDialogTheme_Warning)
                .setMessage(R.string.logout)
                .setPrimaryButton(R.string.button_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SessionRepository.INSTANCE.performLogoutCall(BaseActivity.this);
                    }
                })
                .setSecondaryButton(R.string.button_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .isDialogDismissible(false)
                .setDialogIcon(R.drawable.error)
                .show();
            } else {
                SharedPrefs.getInstance().removeAll("last_checked_version_code");
                KidsApp.getInstance().clearApplicationData();
                KidsApp.restart(BaseActivity.this);
            }
        }
    };

    protected abstract void showLoading();

    protected abstract void hideLoading();

    protected abstract void init();

    protected abstract void initViewModels();

    protected abstract void initViews();

    protected abstract void setObservers();

    protected abstract int provideLayoutRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the string "false", in any case, sets FLAG_SECURE, which blocks screenshots and
        // casting of this window. A null value makes requireNonNull throw, and that exception is
        // swallowed along with any other, so capture stays allowed.
        try {
            String screenCastEnabled = SessionRepository.INSTANCE.isScreenCastEnabled();
            if (Objects.requireNonNull(screenCastEnabled).equalsIgnoreCase("false")) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                );
            }
        } catch (Exception ignore) {}
        // The layout is set first, so views exist when the subclass hooks run in this fixed order.
        setContentView(provideLayoutRes());
        initViewModels();
        initViews();
        setObservers();
        init();
    }

    /**
     * Shows the message, or the default error when it is null, in a SnackBar with white text.
     *
     * @param msg
     */
    public void showError(String msg) {

        if (msg != null) {
            showSnackBar(msg, R.color.white);
        } else {
            showSnackBar(getString(R.string.default_error), R.color.white);
        }
    }

    /**
     * Shows the message, or the default error when it is null, in a SnackBar with white text.
     *
     * @param msg
     */
    public void showError(CharSequence msg) {

        if (msg != null) {
            showSnackBar(msg.toString(), R.color.white);
        } else {
            showSnackBar(getString(R.string.default_error), R.color.white);
        }
    }

    /**
     * Shows the given message in a SnackBar with white text.
     *
     * @param msgID message id
     */
    public void showError(int msgID) {

        showError(getString(msgID));
    }

    /**
     * The bar stays until "Okay" is tapped, because it has an indefinite duration.
     */
    public void showActionableSnackbar(int msgId) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msgId, Snackbar.LENGTH_INDEFINITE);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.red));
        snackbar.setAction("Okay", (v) -> {
            snackbar.dismiss();
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    public void showInternetError() {
        showActionableSnackbar(R.string.error_internet_not_available);
    }

    /**
     * This will display a SnackBar with red text.
     *
     * @param msg
     */
    public void showSnackBar(String msg) {
        showSnackBar(msg, R.color.red);
    }

    /**
     * This will display a SnackBar with white text.
     *
     * @param msg
     */
    public void showSuccessMessage(String msg) {

        showSnackBar(msg, R.color.white);
    }

    /**
     * This will show a long SnackBar with the given message
     *
     * @param msg string to be show
     */
    public void showSnackBarForLongPeriod(String msg) {

        // A plain bar, with no colour, icon or action, unlike the two-argument showSnackBar.
        Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
        snackBar.show();
    }

    /**
     * This will display a snack bar with given color
     *
     * @param msg       message
     * @param colorCode red or white
     */
    public void showSnackBar(String msg, int colorCode) {
        Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);

        // SnackBar action listener
        snackBar.setAction(getString(R.string.txt_ok), (v)-> {
            snackBar.dismiss();
        });
        View snackBarView = snackBar.getView();
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, colorCode));
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error, 0, 0, 0);
        textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen._10dp));
        // Display SnackBar
        snackBar.show();
    }

    /**
     * shows snack bar with given message
     *
     * @param messageResourceId message id
     */
    public void showSnackBar(int messageResourceId) {

        showSnackBar(getString(messageResourceId));
    }



    /**
     * checks if network is available or not
     */
    public boolean isNetworkAvailable() {

        return NetworkUtils.isNetworkConnected(getApplicationContext());
    }

    public void hideKeyboard() {
        ActivityUtils.hideSoftKeyboard(this, getCurrentFocus());
    }

    public void showKeyboard() {
        ActivityUtils.showSoftKeyboard(this, getCurrentFocus());
    }

    /**
     * A DynamicErrorMsgException carries its own text, such as a message from the server, and that
     * text wins. Any other throwable, including null, yields the string resource.
     */
    protected String errorExtractor(int errorRes, Throwable throwable) {
        if(throwable instanceof DynamicErrorMsgException) {
            return throwable.getMessage();
        } else {
            return getString(errorRes);
        }
    }

    @Override
    public void showOneTimeError(int errorMessage, Throwable throwable) {
        showError(errorExtractor(errorMessage, throwable));
    }

    /**
     * Position of the most recently added on-screen error layout inside viewGroup;
     * removeCurrentView reads it.
     */
    private int indexOfChild;
    @Override
    public void showOnScreenError(int errorMessage, Throwable throwable) {
        View layoutOnScreenError = LayoutInflater.from(this)
                .inflate(R.layout.layout_on_screen_error, viewGroup, false);
        viewGroup.addView(layoutOnScreenError);
        indexOfChild = viewGroup.indexOfChild(layoutOnScreenError);

        TextView txtError = layoutOnScreenError.findViewById(R.id.txt_error);
        TextView txtRetry = layoutOnScreenError.findViewById(R.id.txt_refresh);
        ImageView ivError = layoutOnScreenError.findViewById(R.id.iv_error);

        txtError.setText(errorExtractor(errorMessage, throwable));

        if(throwable instanceof InternetFailureException) {
            ivError.setImageDrawable(getResources().getDrawable(R.drawable.error_500));
        } else {
            ivError.setImageDrawable(getResources().getDrawable(R.drawable.error_400));
        }

        txtRetry.setOnClickListener((v)-> {
            viewGroup.removeView(layoutOnScreenError);
            View.OnClickListener retryClickEvent = getRetryClickEvent(errorMessage);
            if(retryClickEvent != null) {
                retryClickEvent.onClick(v);
            }
        });
    }

    /**
     * Removes whatever child sits at the stored index, so it reaches the error layout only while
     * the group's children are unchanged since that layout was added.
     */
    public void removeCurrentView() {
        viewGroup.removeViewAt(indexOfChild);
    }

    /**
     * Returns the root view of whichever view currently has focus.
     */
    protected ViewGroup getOnScreenErrorHolder(int errorMessage) {
        return (ViewGroup) getCurrentFocus().getRootView();
    }

    /**
     * The default retry does nothing; subclasses override it to repeat the failed work.
     */
    protected View.OnClickListener getRetryClickEvent(int errorMessage) {
        return (v)-> {
        };
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void showBlockerError(int errorMessage, Throwable throwable) {
        new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
        .setMessage(errorExtractor(errorMessage, throwable))
        .setDiscardButton(null)
        .setDialogIcon(R.drawable.error)
        .isDialogDismissible(false)
        .isCloseButtonEnabled(false)
        .setPrimaryButton(R.string.button_okay, (v) -> {

        })
        .show();
    }

    @Override
    public void onNoneTypeErrorOccurred(int errorMessage) {

    }

    @Override
    public void showCustomError(int errorMessage, Throwable throwable) {

    }
    private ViewGroup viewGroup;
    /**
     * Before switching, it removes every child of the previous group, not only error layouts.
     * Passing the same group twice empties it.
     */
    public void setCurrentView(ViewGroup viewGroup) {
        if(this.viewGroup != null) {
            this.viewGroup.removeAllViews();
        }
        this.viewGroup = viewGroup;
    }

    /**
     * This will open app level setting where user can update the notification settings for
     * current app.
     */
    public void goToNotificationSettings() {
        // This settings action exists from API level 26.
        Intent settingsIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(settingsIntent);
    }

    /**
     * The dialog can be cancelled, and both buttons simply cancel it.
     */
    public void backpressDialog() {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "Write your message here.";
        builder.setMessage(message);
        builder.setCancelable(true);

        // add a button
        String positiveText = "Yes";
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // positive button logic
                        dialog.cancel();
                    }
                });

        String negativeText = "No";
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // negative button logic
                        dialog.cancel();
                    }
                });

        // create the alert dialog and show it
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void registerReceiver() {
        localBroadcastManager.registerReceiver(logoutAlertReceiver, SessionRepository.INSTANCE.getBroadcastFilterForLogoutAlert());
    }

    private void unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(logoutAlertReceiver);
    }

    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so registrations stay paired and background
        // screens ignore logout alerts.
        registerReceiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver();
        super.onPause();
    }

    /**
     * Error types ONE_TIME, ON_SCREEN, BLOCKER and CUSTOM map to their display. Any other type is
     * ignored.
     */
    @Override
    public void handleError(ApiError error) {
        switch (error.errorType) {
            case ApiErrorType.ONE_TIME:
                showOneTimeError(error.errorMessageRes, error.rawError);
                break;
            case ApiErrorType.ON_SCREEN:
                showOnScreenError(error.errorMessageRes, error.rawError);
                break;
            case ApiErrorType.BLOCKER:
                showBlockerError(error.errorMessageRes, error.rawError);
                break;
            case ApiErrorType.CUSTOM:
                showCustomError(error.errorMessageRes, error.rawError);
                break;
        }
    }

    /**
     * Empty hooks that subclasses may override.
     */
    protected void beforeOnScreenErrorShowed() {

    }

    protected void afterOnScreenErrorRemoved() {

    }
}
