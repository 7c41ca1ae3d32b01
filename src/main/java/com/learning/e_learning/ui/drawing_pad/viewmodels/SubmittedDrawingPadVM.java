/*
 * One Callable serves two requests, chosen by a flag at the moment it runs. With the delete flag
 * set, it asks the repository to delete the pad with the stored id and hands over the delete
 * LiveData. Otherwise it asks for the submitted pads of the stored type and hands over the list
 * LiveData. Callers set the id or type and the flag first, then invoke getSubmittedDrawingPadCall.
 */
package com.learning.e_learning.ui.drawing_pad.viewmodels;

import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.model.DrawingPadResponse;
import com.learning.e_learning.data.repositories.SubmittedDrawingPadRepository;
import com.learning.e_learning.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

public class SubmittedDrawingPadVM extends BaseViewModel {

    private Callable<Void> submittedDrawingPadCall;
    private MutableLiveData<ArrayList<DrawingPadResponse>> drawingPadListLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseResponse<ResponseBody>> deleteDrawingPadLiveData = new MutableLiveData<>();
    private int drawingPadType;
    /**
     * Starts false, so the callable loads the list until a caller switches it on.
     */
    private boolean isDeleteDrawingPad = false;
    private int drawingPadId;

    public MutableLiveData<ArrayList<DrawingPadResponse>> getDrawingPadList() {
        return drawingPadListLiveData;
    }

    public MutableLiveData<BaseResponse<ResponseBody>> getDeleteDrawingPadLiveData() {
        return deleteDrawingPadLiveData;
    }


    @Override
    protected void initApiCallBacks() {
        submittedDrawingPadCall = () -> {
            // The flag is not reset here. After setDeleteDrawingPad(true), every later run deletes
            // again until the caller sets it back to false.
            if(isDeleteDrawingPad){
                getRepository().deleteDrawingPad(drawingPadId,deleteDrawingPadLiveData);
            }else {
                getRepository().getSubmittedDrawingPadList(drawingPadListLiveData, drawingPadType);
            }
            return null;
        };
    }

    public Callable<Void> getSubmittedDrawingPadCall() {
        return submittedDrawingPadCall;
    }

    @Override
    protected SubmittedDrawingPadRepository getRepository() {
        return SubmittedDrawingPadRepository.getInstance();
    }


    public void setDrawingPadType(int drawingPadType) {
        this.drawingPadType = drawingPadType;
    }

    public void setDeleteDrawingPad(boolean deleteDrawingPad) {
        isDeleteDrawingPad = deleteDrawingPad;
    }

    public void setDrawingPadId(int drawingPadId) {
        this.drawingPadId = drawingPadId;
    }
}
