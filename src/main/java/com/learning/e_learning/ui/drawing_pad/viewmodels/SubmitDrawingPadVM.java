/*
 * Prepares one drawing upload. The caller sets the drawing pad id and the multipart file part,
 * then invokes the Callable from getSubmitDrawingPadCall, which passes both, with the result
 * LiveData, to the repository's saveDrawingPad. Both fields are read only when the callable runs,
 * so the setters must come before that call; a null fileData is passed on as it is.
 */
package com.learning.e_learning.ui.drawing_pad.viewmodels;

import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.repositories.DrawingPadRepository;
import com.learning.e_learning.ui.base.BaseViewModel;

import java.util.concurrent.Callable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class SubmitDrawingPadVM extends BaseViewModel {

    private Callable<Void> submitDrawingPadCall;
    private MutableLiveData<BaseResponse<ResponseBody>> drawingPadSubmittedLiveData = new MutableLiveData<>();
    private int drawingPadId;
    private MultipartBody.Part fileData;

    public MutableLiveData<BaseResponse<ResponseBody>> getDrawingSubmitData() {
        return drawingPadSubmittedLiveData;
    }

    @Override
    protected void initApiCallBacks() {
        submitDrawingPadCall = () -> {
            // getRepository returns the shared repository instance, so every call reaches the same
            // object.
            getRepository().saveDrawingPad(fileData,drawingPadId,drawingPadSubmittedLiveData);
            return null;
        };
    }

    public Callable<Void> getSubmitDrawingPadCall() {
        return submitDrawingPadCall;
    }

    @Override
    protected DrawingPadRepository getRepository() {
        return DrawingPadRepository.getInstance();
    }


    public void setDrawingPadId(int drawingPadId) {
        this.drawingPadId = drawingPadId;
    }

    public void setFileData(MultipartBody.Part fileData) {
        this.fileData = fileData;
    }

    /**
     * Returns the same fixed name on every call; nothing in this class uses it.
     */
    public String getFileKey(){
        return "drawingpad_image";
    }


}
