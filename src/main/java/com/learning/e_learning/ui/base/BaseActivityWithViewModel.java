/*
 * Runs an API call given as a Callable and then ties the view model's loading state and error
 * events to this screen. A true loading value shows the KidpadLoader, and anything else hides it.
 * The most recent Callable and view model are kept so that tapping retry on an on-screen error
 * repeats the same call.
 */
package com.learning.e_learning.ui.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;
import com.learning.e_learning.ui.custom.KidpadLoader;

import java.util.concurrent.Callable;

public abstract class BaseActivityWithViewModel extends BaseActivity {

    private KidpadLoader kidpadLoader = new KidpadLoader();

    /**
     * The call runs before the observers are attached. Each call, including a retry, adds a new
     * pair of observers to the view model alongside any earlier ones. If the Callable throws, the
     * exception is printed and no observers are added.
     */
    public void doApiCall(@NonNull Callable callable, @Nullable BaseViewModel baseViewModel) {
        currentCallable = callable;
        this.baseViewModel = baseViewModel;

        try {
            callable.call();
            if (baseViewModel != null) {
                baseViewModel.getActionLoadingState().observe(this, this::handleLoadingState);
                baseViewModel.getApiError().observe(this, new EventObserver<ApiError>() {
                    @Override
                    public void onEventOccurrence(ApiError error) {
                        handleError(error);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void showLoading() {
        kidpadLoader.show(this);
    }

    @Override
    protected void hideLoading() {
        kidpadLoader.hide();
    }

    /**
     * Null is treated like false and hides the loader.
     */
    private void handleLoadingState(Boolean value) {

        if (value != null && value) {
            showLoading();
        } else {
            hideLoading();
        }

    }

    private Callable<Void> currentCallable;
    private BaseViewModel baseViewModel;

    @Override
    protected View.OnClickListener getRetryClickEvent(int errorMessage) {
        try {
            doApiCall(currentCallable, baseViewModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getRetryClickEvent(errorMessage);
    }

}
