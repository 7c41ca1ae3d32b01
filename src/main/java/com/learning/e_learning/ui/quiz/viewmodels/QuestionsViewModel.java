/*
 * Loads the question list for practice (by chapter id) or an exam (by quiz id) and submits exam
 * answers, publishing each outcome through LiveData for the screen to observe. Both loaders share
 * one callback, so whichever fetch finishes last decides what questionsLiveData holds.
 * loadingState is shared by the fetches and the submit: each request sets it true before
 * enqueueing, and its callback sets it false on success or failure. Failures from any request go
 * to apiError, and quizType is only stored and read back.
 */
package com.learning.e_learning.ui.quiz.viewmodels;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.model.QuestionResponse;
import com.learning.e_learning.data.model.SubmitExam;
import com.learning.e_learning.data.remote.CustomError;
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.data.repositories.QuizRepository;
import com.learning.e_learning.ui.base.eventlivedata.EventLiveData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionsViewModel extends ViewModel {
    /**
     * Receives response.body() as is, whichever loader produced it.
     */
    private MutableLiveData<QuestionResponse> questionsLiveData = new MutableLiveData<>();
    /**
     * Shared by all three requests, so if two overlap the first to finish clears the flag while
     * the other is still running.
     */
    private MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private EventLiveData<ApiError> apiError = new EventLiveData<>();
    /**
     * Kept only for the screen to read back; none of the requests here use it.
     */
    private int quizType;
    private MutableLiveData<BaseResponse<ResponseBody>> submittedQuizResponse = new MutableLiveData<>();


    /**
     * Reused by both getPracticeQuestionList and getExamQuestionList, so the observer cannot tell
     * from the value which kind of list arrived.
     */
    private final Callback<QuestionResponse> questionResponseCallback = new KidsAppApiCallBack<QuestionResponse>() {

        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            return CustomError.getCustomErrors();
        }

        @Override
        public void onSuccess(Call<QuestionResponse> call, Response<QuestionResponse> response) {
            // Loading is cleared before the body is published, so questionsLiveData observers
            // already see loading as false.
            loadingState.setValue(false);
            questionsLiveData.setValue(response.body());
        }

        @Override
        public void onFailure(ApiError error) {
            // The error event is raised before loading is cleared.
            apiError.callEvent(error);
            loadingState.setValue(false);
        }

        @Override
        protected boolean requireAuthSafety() {
            return true;
        }

        @Override
        protected int provideDefaultErrorType() {
            return ApiErrorType.ON_SCREEN;
        }
    };

    /**
     * setValue must run on the main thread, so call this from there; loading turns on before the
     * request is queued.
     */
    public void getPracticeQuestionList(int chapterId) {
        loadingState.setValue(true);
        QuizRepository.getInstance().getPracticeQuestions(chapterId).enqueue(questionResponseCallback);
    }

    public void getExamQuestionList(int quizId) {
        loadingState.setValue(true);
        QuizRepository.getInstance().getExamQuestions(quizId).enqueue(questionResponseCallback);
    }

    public MutableLiveData<QuestionResponse> getQuestionsLiveData() {
        return questionsLiveData;
    }

    public EventLiveData<ApiError> getApiError() {
        return apiError;
    }


    /**
     * The callbacks read this field when they fire, so later failures go to the new object and
     * observers of the old one stop receiving them.
     */
    public void setApiError(EventLiveData<ApiError> apiError) {
        this.apiError = apiError;
    }


    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }


    /**
     * Used only by submitExam; its result lands in submittedQuizResponse rather than
     * questionsLiveData.
     */
    private final Callback<BaseResponse<ResponseBody>> submitResponseCallBack = new KidsAppApiCallBack<BaseResponse<ResponseBody>>() {

        @Override
        public void onSuccess(Call<BaseResponse<ResponseBody>> call, Response<BaseResponse<ResponseBody>> response) {
            loadingState.setValue(false);
            submittedQuizResponse.setValue(response.body());
        }

        @Override
        public void onFailure(ApiError error) {
            apiError.callEvent(error);
            loadingState.setValue(false);
        }

        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            // Returns null instead of the CustomError table the question callback uses.
            return null;
        }

        @Override
        protected int provideDefaultErrorType() {
            // Submit failures use BLOCKER, while question fetch failures use ON_SCREEN.
            return ApiErrorType.BLOCKER;
        }

        @Override
        protected boolean requireAuthSafety() {
            return true;
        }
    };


    /**
     * Shares loadingState with the question fetches.
     */
    public void submitExam(SubmitExam submitExam) {
        loadingState.setValue(true);
        QuizRepository.getInstance().submitExam(submitExam).enqueue(submitResponseCallBack);
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }

    public int getQuizType() {
        return quizType;
    }

    public MutableLiveData<BaseResponse<ResponseBody>> getSubmittedQuizResponse() {
        return submittedQuizResponse;
    }
}
