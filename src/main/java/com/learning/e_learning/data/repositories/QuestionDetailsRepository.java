/*
 * Uploads and deletes a student's answer file for a question, posting the server's BaseResponse to
 * a LiveData supplied by the caller. Both methods store that LiveData in the same field, raise the
 * loading flag and enqueue with the single uploadAnsFileResponseCallback. Upload and delete
 * results therefore arrive the same way, and whichever LiveData was passed last receives the
 * reply. Failures are forwarded through getApiError() with BLOCKER as the default error type.
 */
package com.learning.e_learning.data.repositories;

import android.util.Log;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.ui.base.BaseRepository;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionDetailsRepository extends BaseRepository {

    private static final String TAG = "QuestionDetailsRepository";
    private static QuestionDetailsRepository repositoryInstance;
    private MutableLiveData<BaseResponse> uploadAnsFileLiveData;

    public static QuestionDetailsRepository getInstance() {
        if (repositoryInstance == null) {
            repositoryInstance = new QuestionDetailsRepository();
        }
        return repositoryInstance;
    }

    /**
     * Returns null from provideCustomErrors and true from requireAuthSafety, the same settings
     * SplashRepository uses.
     */
    private final Callback<BaseResponse> uploadAnsFileResponseCallback = new KidsAppApiCallBack<BaseResponse>() {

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
        public void onSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
            // Loading is cleared before the body is posted, so observers of the result already see
            // loading as false.
            getActionLoadingState().setValue(false);
            uploadAnsFileLiveData.setValue(response.body());
        }

        @Override
        public void onFailure(ApiError e) {
            Log.e(TAG, "onFailure: Called");
            getApiError().callEvent(e);
            getActionLoadingState().setValue(false);
        }
    };

    public void uploadAnswerFile(
            MultipartBody.Part answerFileModel,
            int questionId,
            MutableLiveData<BaseResponse> uploadAnsFileLiveData) {
        this.uploadAnsFileLiveData = uploadAnsFileLiveData;
        getActionLoadingState().setValue(true);
        String loginModelId = SessionRepository.INSTANCE.getLoginDetails().getStudentId();
        // The student id is parsed to int for the multipart upload; non-numeric or null text makes
        // Integer.parseInt throw NumberFormatException before the call is enqueued.
        ApiClient.getApi().uploadAnswerFile(answerFileModel, Integer.parseInt(loginModelId), questionId).enqueue(uploadAnsFileResponseCallback);
    }


    public void deleteAnswerFile( String answerFilePath, int questionId,MutableLiveData<BaseResponse> uploadAnsFileLiveData) {
        this.uploadAnsFileLiveData = uploadAnsFileLiveData;
        getActionLoadingState().setValue(true);
        // For "uploads/answers/q12.pdf", lastIndexOf gives 15, so the name is "q12.pdf"; with no
        // slash, -1 + 1 = 0 keeps the whole string.
        String answerFileName = answerFilePath.substring(answerFilePath.lastIndexOf("/") + 1);    // passing only the file name
        String loginModelId = SessionRepository.INSTANCE.getLoginDetails().getStudentId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("answer_file", answerFileName);
        // Unlike upload, delete sends the student id as text under "user_id" in a JSON body, with
        // the question id as a number.
        jsonObject.addProperty("user_id", loginModelId);
        jsonObject.addProperty("question_id", questionId);
        ApiClient.getApi().deleteAnswerFile(jsonObject).enqueue(uploadAnsFileResponseCallback);
    }
}
