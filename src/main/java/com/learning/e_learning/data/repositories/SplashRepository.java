/*
 * Runs the version-check request and posts the UpdateCheckResponse to a LiveData supplied by the
 * caller. getUpdateList stores that LiveData in a field, raises the shared loading flag and
 * enqueues versionCheck() with updateResponseCallback. On success the callback clears the flag and
 * posts the body; on failure it forwards the ApiError through getApiError() and clears the flag.
 */
package com.learning.e_learning.data.repositories;

import android.util.Log;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.model.UpdateCheckResponse;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.ui.base.BaseRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashRepository extends BaseRepository {

    private static final String TAG = "SplashRepository";
    private static SplashRepository repositoryInstance;
    /**
     * Replaced by each getUpdateList call, so the reply goes to the LiveData given most recently.
     */
    private MutableLiveData<UpdateCheckResponse> updateLiveData;

    public static SplashRepository getInstance() {
        if (repositoryInstance == null) {
            repositoryInstance = new SplashRepository();
        }
        return repositoryInstance;
    }

    private final Callback<UpdateCheckResponse> updateResponseCallback = new KidsAppApiCallBack<UpdateCheckResponse>() {

        // Returns null from provideCustomErrors, with BLOCKER as the default error type and
        // requireAuthSafety true.
        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            return null;
        }

        @Override
        protected int provideDefaultErrorType() {
            return ApiErrorType.BLOCKER;
        }

        @Override
        protected boolean requireAuthSafety() {
            return true;
        }


        @Override
        public void onSuccess(Call<UpdateCheckResponse> call, Response<UpdateCheckResponse> response) {
            // Loading is cleared first, so observers of the result already see loading as false.
            getActionLoadingState().setValue(false);
            updateLiveData.setValue(response.body());
        }

        @Override
        public void onFailure(ApiError e) {
            Log.e(TAG, "onFailure: Called");
            getApiError().callEvent(e);
            getActionLoadingState().setValue(false);
        }
    };

    public void getUpdateList(MutableLiveData<UpdateCheckResponse> updateLiveData) {
        // Stored before enqueue so the callback has its target when the reply arrives.
        this.updateLiveData = updateLiveData;
        getActionLoadingState().setValue(true);
        ApiClient.getApi().versionCheck().enqueue(updateResponseCallback);
    }

}
