/*
 * Holds the parameters for one answer-file request and exposes one callable that uploads or
 * deletes, depending on the delete flag when it runs. The activity sets the question id, the mode,
 * and the file or delete path, then passes the callable to doApiCall. The repository posts its
 * reply for both modes to the same LiveData. Fields persist between calls, so the mode has to be
 * set before each call.
 */
package com.learning.e_learning.ui.q_and_a;

import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.repositories.QuestionDetailsRepository;
import com.learning.e_learning.ui.base.BaseViewModel;

import java.io.File;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class QuestionDetailsViewModel extends BaseViewModel {
    private final MutableLiveData<BaseResponse> uploadAnswerFileLiveData = new MutableLiveData<>();
    /**
     * Multipart part under the form field "answer_file", built by setFile.
     */
    private MultipartBody.Part answerFile;
    private int questionId;
    private boolean isDeleteCall = false;
    private String filePath;

    private Callable<Void> answerFileCall;

    @Override
    protected void initApiCallBacks() {
        // The lambda reads the fields when it is invoked, so setters called after initialisation
        // still take effect.
        this.answerFileCall = () -> {
            if (isDeleteCall) {
                getRepository().deleteAnswerFile(filePath,questionId, uploadAnswerFileLiveData);
            } else {
                getRepository().uploadAnswerFile(answerFile, questionId, uploadAnswerFileLiveData);
            }
            return null;
        };

    }

    public Callable<Void> getAnswerFileCall() {
        return answerFileCall;
    }

    @Override
    protected QuestionDetailsRepository getRepository() {
        return QuestionDetailsRepository.getInstance();
    }

    public void setFile(File file) {
        // Sends the file with the local file name as the part's filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.answerFile = MultipartBody.Part.createFormData("answer_file", file.getName(), requestBody);

    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public MutableLiveData<BaseResponse> getUploadAnswerFileLiveData() {
        return uploadAnswerFileLiveData;
    }

    public void setDeleteCall(boolean isDeleteCall) {
        this.isDeleteCall = isDeleteCall;
    }

    public void setDeleteFilePath(String filePath) {
        this.filePath = filePath;
    }

}
