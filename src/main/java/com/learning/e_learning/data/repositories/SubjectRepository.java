/*
 * Loads the subject list for a student into a LiveData the caller passes in, either from a remote
 * request or from two entries built locally. One instance is shared through a lazily created
 * singleton. Each request stores its target LiveData in a field, and the single response callback
 * writes to that field when the reply arrives. A newer request therefore redirects where an older
 * reply still in flight is published. The loading state goes true before work starts and false on
 * success or failure, and failures are forwarded as an event through getApiError().
 */
package com.learning.e_learning.data.repositories;

import android.util.Log;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.model.SubjectResponse;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.ui.base.BaseRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectRepository extends BaseRepository {
    private static SubjectRepository repositoryInstance;
    private static final String TAG = SubjectRepository.class.getSimpleName();
    private MutableLiveData<List<SubjectResponse>> subjectLiveData;

    /**
     * The instance is created on the first call, with no locking, and reused after that.
     */
    public static SubjectRepository getInstance() {
        if (repositoryInstance == null)
            repositoryInstance = new SubjectRepository();
        return repositoryInstance;
    }


    /**
     * The result arrives in subjectResponseCallback, which publishes into the LiveData stored
     * here.
     */
    public void getSubjectList(String studentId, MutableLiveData<List<SubjectResponse>> subjectLiveData) {
        this.subjectLiveData = subjectLiveData;
        getActionLoadingState().setValue(true);
        ApiClient.getApi().getSubjectList(studentId).enqueue(subjectResponseCallback);
    }

    /**
     * Builds the list on the spot with no network call, so the loading flag is raised and lowered
     * at once. Exercise gets id 0 and Exam Section gets the logged-in school id. For a school id
     * of "12" the list holds ids 0 and 12, in that order.
     */
    public void getQAndATypes(MutableLiveData<List<SubjectResponse>> subjectLiveData) {
        this.subjectLiveData = subjectLiveData;
        getActionLoadingState().setValue(true);
        getActionLoadingState().setValue(false);
        List<SubjectResponse> types = new ArrayList<>();
        SubjectResponse exercise = new SubjectResponse();
        exercise.setSubjectName("Exercise");
        exercise.setId(0);
        SubjectResponse examSection = new SubjectResponse();
        examSection.setSubjectName("Exam Section");
        // A null or non-numeric school id throws NumberFormatException here, so no value is
        // published.
        examSection.setId(Integer.parseInt(SessionRepository.INSTANCE.getLoginDetails().getSchool_id()));
        types.add(exercise);
        types.add(examSection);
        subjectLiveData.setValue(types);

    }

    private final Callback<BaseResponse<List<SubjectResponse>>> subjectResponseCallback =
            new KidsAppApiCallBack<BaseResponse<List<SubjectResponse>>>() {
                @Override
                protected boolean requireAuthSafety() {
                    return true;
                }

                @Override
                public void onSuccess(Call<BaseResponse<List<SubjectResponse>>> call, Response<BaseResponse<List<SubjectResponse>>> response) {
                    // Loading is cleared before the data is published, and the body is used
                    // without a null check.
                    getActionLoadingState().setValue(false);
                    subjectLiveData.setValue(response.body().getData());
                }

                @Override
                public void onFailure(ApiError error) {
                    Log.e(TAG, "onFailure: Called");
                    // The error event is raised before loading is cleared.
                    getApiError().callEvent(error);
                    getActionLoadingState().setValue(false);
                }


                // Null means no per-code custom errors for this callback; unmatched failures use
                // the ON_SCREEN default.
                @Override
                protected SparseArrayCompat<ApiError> provideCustomErrors() {
                    return null;
                }

                @Override
                protected int provideDefaultErrorType() {
                    return ApiErrorType.ON_SCREEN;
                }
            };
}
