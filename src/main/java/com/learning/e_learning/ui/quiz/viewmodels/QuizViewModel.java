/*
 * Fetches the quiz type list and publishes it through quizTypeResponseLiveData, with a loading
 * flag and error events for the screen. callMode decides whether a fetch turns loading on, so it
 * must be set through setCallMode before getQuizType to take effect, and it stays in force for
 * later calls until set again. The one callback clears loading on success and on failure, and
 * failures are raised on apiError before loading is cleared.
 */
package com.learning.e_learning.ui.quiz.viewmodels;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.learning.e_learning.data.model.QuizTypeResponse;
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

public class QuizViewModel extends ViewModel {
    private MutableLiveData<QuizTypeResponse> quizTypeResponseLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private EventLiveData<ApiError> apiError = new EventLiveData<>();
    /**
     * Zero until setCallMode is called; only compared against PULL_TO_REFRESH.
     */
    private int callMode;

    /**
     * Every getQuizType call enqueues with this same callback, so repeated fetches all write to
     * the same LiveData.
     */
    private final Callback<QuizTypeResponse> quizTypeResponseCallback = new KidsAppApiCallBack<QuizTypeResponse>() {

        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            return CustomError.getCustomErrors();
        }

        @Override
        public void onSuccess(Call<QuizTypeResponse> call, Response<QuizTypeResponse> response) {
            // Loading goes false before the body is published, which may be null if the response
            // carries none.
            loadingState.setValue(false);
            quizTypeResponseLiveData.setValue(response.body());
        }

        @Override
        public void onFailure(ApiError error) {
            // Error event first, then loading off, so observers see the error while loading is
            // still true.
            apiError.callEvent(error);
            loadingState.setValue(false);
        }

        @Override
        protected boolean requireAuthSafety() {
            return true;
        }

        @Override
        protected int provideDefaultErrorType() {
            // Fetch failures are marked ON_SCREEN.
            return ApiErrorType.ON_SCREEN;
        }
    };


    /**
     * When callMode is PULL_TO_REFRESH the request still goes out, but the loading flag is set to false instead
     * of true. Any other value, including the default 0, turns loading on.
     */
    public void getQuizType() {
        if (callMode == NetWorkCallMode.PULL_TO_REFRESH) {
            loadingState.setValue(false);
        } else {
            loadingState.setValue(true);
        }
        // The request is queued in both branches; only the loading flag differs.
        QuizRepository.getInstance().getQuizType().enqueue(quizTypeResponseCallback);
    }

    public MutableLiveData<QuizTypeResponse> getQuizTypeLiveData() {
        return quizTypeResponseLiveData;
    }

    public EventLiveData<ApiError> getApiError() {
        return apiError;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    /**
     * Takes effect on the next getQuizType call, not on one already queued.
     */
    public void setCallMode(int callMode) {
        this.callMode = callMode;
    }
}
