package com.learning.e_learning.data.repositories;

import com.learning.e_learning.data.model.BaseResponsePagination;
import com.learning.e_learning.data.model.FolderResponse;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.ui.base.BaseRepository;

import java.util.List;

import retrofit2.Call;

public class FolderRepository extends BaseRepository {

    private static final String TAG = "FolderRepository";
    private static FolderRepository repositoryInstance;

    public static FolderRepository getInstance() {
        if (repositoryInstance == null) {
            repositoryInstance = new FolderRepository();
        }
        return repositoryInstance;
    }

    /**
     * Returns an unsent call; the arguments go to the API in the order classId, type, pageNo.
     */
    public Call<BaseResponsePagination<List<FolderResponse>>> getFolderList(String classId, String type, int pageNo) {
        return ApiClient.getApi().getFolderList( classId,type, pageNo);
    }
}
