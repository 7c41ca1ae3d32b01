package com.learning.e_learning.data.repositories;

import com.learning.e_learning.data.model.BaseResponsePagination;
import com.learning.e_learning.data.model.QuestionPagination;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.ui.base.BaseRepository;

import java.util.List;

import retrofit2.Call;

public class QuestionAndAnswersRepository extends BaseRepository {

    private static QuestionAndAnswersRepository repositoryInstance;

    public static QuestionAndAnswersRepository getInstance() {
        if (repositoryInstance == null) {
            repositoryInstance = new QuestionAndAnswersRepository();
        }
        return repositoryInstance;
    }

    /**
     * Returns an unsent call. The student id must be numeric text or Integer.parseInt throws. The
     * API receives schoolId, subjectId, student id, page, which is not this method's parameter
     * order.
     */
    public Call<BaseResponsePagination<List<QuestionPagination>>> getQuestionsList(int page, int schoolId, int subjectId) {
        String loginModelId = SessionRepository.INSTANCE.getLoginDetails().getStudentId();
        return ApiClient.getApi().getQuestionsList(schoolId, subjectId, Integer.parseInt(loginModelId), page);
    }
}
