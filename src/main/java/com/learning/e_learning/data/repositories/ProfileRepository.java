/*
 * Uploads a new profile image for the current student and posts the returned LoginDetails to a
 * caller-supplied LiveData. postUpdateRequest stores that LiveData, raises the loading flag and
 * enqueues the multipart request with updateImageResponseCallback. On success the callback clears
 * the flag and posts the body; on failure it forwards the ApiError through getApiError() and
 * clears the flag.
 */
package com.learning.e_learning.data.repositories;

import android.util.Log;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.LoginDetails;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.ui.base.BaseRepository;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileRepository extends BaseRepository {

    private static final String TAG = "ProfileRepository";
    private static ProfileRepository repositoryInstance;
    /**
     * Overwritten on each postUpdateRequest, so the reply goes to the LiveData from the latest
     * call.
     */
    private MutableLiveData<LoginDetails> loginDetailsMutableLiveData;

    public static ProfileRepository getInstance() {
        if (repositoryInstance == null) {
            repositoryInstance = new ProfileRepository();
        }
        return repositoryInstance;
    }

    private final Callback<LoginDetails> updateImageResponseCallback = new KidsAppApiCallBack<LoginDetails>() {

        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            // A new table is built on each call; a 401 is reported as a ONE_TIME ApiError with the
            // wrong-credentials message.
            SparseArrayCompat<ApiError> customErrors = new SparseArrayCompat<>();
            customErrors.put(401, new ApiError(ApiErrorType.ONE_TIME, R.string.wrong_credentials, null));
            return customErrors;
        }

        @Override
        protected int provideDefaultErrorType() {
            return ApiErrorType.ONE_TIME;
        }

        @Override
        protected boolean requireAuthSafety() {
            // Returns false like the login callbacks, while DrawingPadRepository's callbacks
            // return true.
            return false;
        }


        @Override
        public void onSuccess(Call<LoginDetails> call, Response<LoginDetails> response) {
            // Loading is cleared before the body is posted, so observers of the result already see
            // loading as false.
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

    public void postUpdateRequest(
            MultipartBody.Part imageFile, MutableLiveData<LoginDetails> loginDetailsMutableLiveData) {
        this.loginDetailsMutableLiveData = loginDetailsMutableLiveData;
        getActionLoadingState().setValue(true);
        // The student id is read from SessionRepository at the moment of the call and sent as
        // text, not parsed to int.
        ApiClient.getApi().updateProfile(SessionRepository.INSTANCE.getStudentId(), imageFile).enqueue(updateImageResponseCallback);
    }
}
