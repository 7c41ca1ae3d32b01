/*
 * Builds the request for a subject's chapter list, adding the student id that SessionRepository
 * holds at the time of the call; the call is returned unsent, so the caller enqueues or executes
 * it.
 */
package com.learning.e_learning.data.repositories;

import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.model.ChapterResponse;
import com.learning.e_learning.data.remote.client.ApiClient;

import java.util.List;

import retrofit2.Call;

public class ChaptersRepository {

    private static final String TAG = "ChaptersRepository";
    private static ChaptersRepository repositoryInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ChaptersRepository getInstance() {
        if (repositoryInstance == null) {
            repositoryInstance = new ChaptersRepository();
        }
        return repositoryInstance;
    }

    public Call<BaseResponse<List<ChapterResponse>>> getChapterList(int subjectId) {
        String studentId = SessionRepository.INSTANCE.getStudentId();
        return ApiClient.getApi().getChapters(subjectId, studentId);
    }
}
