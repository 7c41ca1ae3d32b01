/*
 * Builds the paged worksheet requests for a class, either for the whole class or for one chapter.
 * The Retrofit Call objects are returned without being enqueued, so the caller chooses between
 * execute and enqueue and owns cancellation. Unlike the other repositories, it touches neither the
 * loading state nor any LiveData.
 */
package com.learning.e_learning.data.repositories;

import com.learning.e_learning.data.model.BaseResponsePagination;
import com.learning.e_learning.data.model.WorkSheetResponse;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.ui.base.BaseRepository;

import java.util.List;

import retrofit2.Call;

public class WorkSheetsRepository extends BaseRepository {
    private static final String TAG = "WorkSheetsRepository";
    private static WorkSheetsRepository repositoryInstance;


    public static WorkSheetsRepository getInstance() {
        if (repositoryInstance == null) repositoryInstance = new WorkSheetsRepository();
        return repositoryInstance;
    }

    /**
     * The page number is passed through unchanged; the caller tracks which page to request next.
     */
    public Call<BaseResponsePagination<List<WorkSheetResponse>>> getWorkSheetList(String classId,int page) {

        return ApiClient.getApi().getWorkSheetList(classId, page);

    }

    public Call<BaseResponsePagination<List<WorkSheetResponse>>> getWorkSheetChapterList(String classId, String chapterId, int page) {

        return ApiClient.getApi().getWorkSheetForChapterList(classId, chapterId, page);

    }
}
