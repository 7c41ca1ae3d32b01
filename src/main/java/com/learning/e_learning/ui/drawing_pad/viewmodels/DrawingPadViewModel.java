/*
 * Holds the state for listing one folder's drawing pads. setFolderId stores the folder, and the
 * Callable built in initApiCallBacks hands the list LiveData and that id to the repository
 * singleton each time it is invoked. The lambda reads folderId when it runs, not when it is built,
 * so the id only has to be set before the callable is called. A separate Boolean LiveData carries
 * a permission result supplied from outside.
 */
package com.learning.e_learning.ui.drawing_pad.viewmodels;

import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.model.DrawingPadResponse;
import com.learning.e_learning.data.repositories.DrawingPadRepository;
import com.learning.e_learning.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class DrawingPadViewModel extends BaseViewModel {

    private Callable<Void> drawingPadListCall;
    private MutableLiveData<ArrayList<DrawingPadResponse>> drawingPadListLiveData = new MutableLiveData<>();
    private int folderId;
    private MutableLiveData<Boolean> isPermissionGranted = new MutableLiveData<>();

    public MutableLiveData<ArrayList<DrawingPadResponse>> getDrawingPadList() {
        return drawingPadListLiveData;
    }

    @Override
    protected void initApiCallBacks() {
        drawingPadListCall = () -> {
            // folderId+"" sends the id as its decimal string, so folder 12 goes out as "12", and
            // an id that was never set goes out as "0".
            DrawingPadRepository.getInstance().getDrawingPadList(drawingPadListLiveData,folderId+"");
            return null;
        };
    }

    public Callable<Void> getDrawingPadListCall() {
        return drawingPadListCall;
    }

    @Override
    protected DrawingPadRepository getRepository() {
        return DrawingPadRepository.getInstance();
    }


    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public MutableLiveData<Boolean> getIsPermissionGranted() {
        return isPermissionGranted;
    }
    public void setIsPermissionGranted(boolean permissionGranted) {
        // setValue delivers the value to active observers at once and must be called on the main
        // thread.
        isPermissionGranted.setValue(permissionGranted);
    }
}
