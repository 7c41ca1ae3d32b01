/*
 * Fetches the user's result list and publishes it through resultResponseLiveData, along with a
 * loading flag and error events. callMode, set beforehand through setCallMode, controls whether a
 * fetch turns loading on, and it stays set for later fetches. The single callback clears loading
 * on success and on failure, raising the error event before clearing loading in the failure case.
 */
package com.learning.e_learning.ui.quiz.viewmodels;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.learning.e_learning.data.model.ResultResponse;
import com.learning.e_learning.data.remote.CustomError;
import com.learning.e_learning.data.remote.NetWorkCallMode;
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.data.repositories.QuizRepository;
import com.learning.e_learning.ui.base.eventlivedata.EventLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultViewModel extends ViewModel {
    private MutableLiveData<ResultResponse> resultResponseLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private EventLiveData<ApiError> apiError = new EventLiveData<>();
    /**
     * Zero until setCallMode runs; only tested against PULL_TO_REFRESH.
     */
    private int callMode;

    /**
     * Shared by every getResultList call, so each fetch overwrites the same LiveData.
     */
    private final Callback<ResultResponse> resultResponseCallback = new KidsAppApiCallBack<ResultResponse>() {

        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            return CustomError.getCustomErrors();
        }

        @Override
        public void onSuccess(Call<ResultResponse> call, Response<ResultResponse> response) {
            // Loading clears before the body, possibly null, is published.
            loadingState.setValue(false);
            resultResponseLiveData.setValue(response.body());
        }

        @Override
        public void onFailure(ApiError error) {
            // The error event fires while loading is still true, then loading is cleared.
            apiError.callEvent(error);
            loadingState.setValue(false);
        }

        @Override
        protected boolean requireAuthSafety() {
            return true;
        }

        @Override
        protected int provideDefaultErrorType() {
            // Result fetch failures are marked ON_SCREEN.
            return ApiErrorType.ON_SCREEN;
        }
    };

    /**
     * A callMode of PULL_TO_REFRESH fetches without turning loading on; any other value, including the default
     * 0, turns it on first.
     */
    public void getResultList() {
        if (callMode == NetWorkCallMode.PULL_TO_REFRESH) {
            loadingState.setValue(false);
        } else {
            loadingState.setValue(true);
        }
        // Queued in both branches; callMode changes only the loading flag.
        QuizRepository.getInstance().getResultList().enqueue(resultResponseCallback);
    }

    public MutableLiveData<ResultResponse> getResultResponseLiveData() {
        return resultResponseLiveData;
    }

    public EventLiveData<ApiError> getApiError() {
        return apiError;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    /**
     * Applies to the next getResultList call onwards.
     */
    public void setCallMode(int callMode) {
        this.callMode = callMode;
    }
}
