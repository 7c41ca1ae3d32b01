/*
 * Sends login and password-reset requests and delivers each result through a LiveData supplied by
 * the caller. Each post method stores that LiveData in its own field, raises the shared loading
 * flag and enqueues the call with its own callback. On success the callback clears the flag and
 * posts the LoginDetails body; on failure it forwards the ApiError through getApiError(). Both
 * callbacks return false from requireAuthSafety and use ONE_TIME as the default error type.
 */
package com.learning.e_learning.data.repositories;

import android.util.Log;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.model.LoginDetails;
import com.learning.e_learning.data.remote.CustomError;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.ui.base.BaseRepository;
import com.learning.e_learning.ui.login.LogInRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository extends BaseRepository {

    private static final String TAG = "LoginRepository";
    private static LoginRepository repositoryInstance;
    /**
     * Overwritten by each postLoginRequest, so a login reply goes to the LiveData from the latest
     * call.
     */
    private MutableLiveData<LoginDetails> loginDetailsMutableLiveData;
    private MutableLiveData<LoginDetails> passwordResetMutableLiveData;

    public static LoginRepository getInstance() {
        if (repositoryInstance == null) {
            repositoryInstance = new LoginRepository();
        }
        return repositoryInstance;
    }

    /**
     * Login callback; its error table comes from CustomError.getCustomErrorsLogin() rather than
     * the general getCustomErrors() table that DrawingPadRepository uses.
     */
    private final Callback<LoginDetails> loginResponseCallback = new KidsAppApiCallBack<LoginDetails>() {

        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            return CustomError.getCustomErrorsLogin();
        }

        @Override
        protected int provideDefaultErrorType() {
            return ApiErrorType.ONE_TIME;
        }

        @Override
        protected boolean requireAuthSafety() {
            return false;
        }


        @Override
        public void onSuccess(Call<LoginDetails> call, Response<LoginDetails> response) {
            // Loading is cleared before the details are posted, so observers of the result already
            // see loading as false.
            getActionLoadingState().setValue(false);
            loginDetailsMutableLiveData.setValue(response.body());
        }

        @Override
        public void onFailure(ApiError e) {
            Log.e(TAG, "onFailure: Called");
            getApiError().callEvent(e);
            getActionLoadingState().setValue(false);
        }
    };

    public void postLoginRequest(
            LogInRequest logInRequest, MutableLiveData<LoginDetails> loginDetailsMutableLiveData) {
        // Stored before enqueue so the callback has its target when the reply arrives.
        this.loginDetailsMutableLiveData = loginDetailsMutableLiveData;
        getActionLoadingState().setValue(true);
        ApiClient.getApi().login(logInRequest).enqueue(loginResponseCallback);
    }

    /**
     * Password-reset callback; unlike the login callback it returns null from provideCustomErrors.
     */
    private final Callback<LoginDetails> passwordResetResponseCallback = new KidsAppApiCallBack<LoginDetails>() {

        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            return null;
        }

        @Override
        protected int provideDefaultErrorType() {
            return ApiErrorType.ONE_TIME;
        }

        @Override
        protected boolean requireAuthSafety() {
            return false;
        }


        @Override
        public void onSuccess(Call<LoginDetails> call, Response<LoginDetails> response) {
            getActionLoadingState().setValue(false);
            passwordResetMutableLiveData.setValue(response.body());
        }

        @Override
        public void onFailure(ApiError e) {
            Log.e(TAG, "onFailure: Called");
            getApiError().callEvent(e);
            getActionLoadingState().setValue(false);
        }
    };

    public void postPasswordResetRequest(
            LogInRequest logInRequest, MutableLiveData<LoginDetails> passwordResetMutableLiveData) {
        // The reset result has its own LiveData field and callback, so a login and a reset in
        // flight together do not overwrite each other's target.
        this.passwordResetMutableLiveData = passwordResetMutableLiveData;
        getActionLoadingState().setValue(true);
        ApiClient.getApi().forgotPassword(logInRequest).enqueue(passwordResetResponseCallback);
    }
}
