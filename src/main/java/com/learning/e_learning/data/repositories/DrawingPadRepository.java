/*
 * Wraps the drawing-pad endpoints: listing the sheets in a folder, listing a student's submitted
 * sheets, uploading a drawn image and deleting one. Each request method stores the caller's
 * LiveData in a field, raises the shared loading flag and enqueues the call with one of three
 * stored callbacks. On success a callback clears the flag and posts the result to whichever
 * LiveData was stored last; on failure it forwards the ApiError through getApiError() and clears
 * the flag. Both list requests share one target field, and save and delete share another, while a
 * permission flag is kept in SharedPrefs.
 */
package com.learning.e_learning.data.repositories;

import android.os.Build;
import android.util.Log;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs;
import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.model.DrawingPadResponse;
import com.learning.e_learning.data.remote.CustomError;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.ui.base.BaseRepository;
import com.learning.e_learning.ui.drawing_pad.listener.DrawingPadType;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrawingPadRepository extends BaseRepository {

    private static final String TAG = "DrawingPadRepository";
    private static DrawingPadRepository repositoryInstance;
    /**
     * Target for both list requests, overwritten by each getDrawingPadList or
     * getSubmittedDrawingPadList call, so a reply lands in the LiveData passed most recently.
     */
    private MutableLiveData<ArrayList<DrawingPadResponse>> drawingPadListLiveData;
    /**
     * Target shared by saveDrawingPad and deleteDrawingPad, which also share the
     * drawingPadSubmitResponse callback.
     */
    private MutableLiveData<BaseResponse<ResponseBody>> drawingPadSubmittedLiveData;
    private static boolean isPermissionGranted = false;
    private int drawingPadId;

    /**
     * Callback for the folder sheet list: on success it posts only getData() from the body, not
     * the whole BaseResponse, and ON_SCREEN is its default error type.
     */
    private final Callback<BaseResponse<ArrayList<DrawingPadResponse>>> drawingPadResponseCallback = new KidsAppApiCallBack<BaseResponse<ArrayList<DrawingPadResponse>>>() {
        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            return CustomError.getCustomErrors();
        }

        @Override
        protected int provideDefaultErrorType() {
            return ApiErrorType.ON_SCREEN;
        }

        @Override
        protected boolean requireAuthSafety() {
            return true;
        }

        @Override
        public void onSuccess(Call<BaseResponse<ArrayList<DrawingPadResponse>>> call, Response<BaseResponse<ArrayList<DrawingPadResponse>>> response) {
            // The flag is cleared before the list is set, so observers of the list already see
            // loading as false.
            getActionLoadingState().setValue(false);
            drawingPadListLiveData.setValue(response.body().getData());
        }

        @Override
        public void onFailure(ApiError e) {
            Log.e(TAG, "onFailure: Called");
            getApiError().callEvent(e);
            getActionLoadingState().setValue(false);
        }
    };
    /**
     * Used by getSubmittedDrawingPadList; it handles replies the same way as
     * drawingPadResponseCallback and writes into the same drawingPadListLiveData field.
     */
    private final Callback<BaseResponse<ArrayList<DrawingPadResponse>>> submittedDrawingPadResponseCallback = new KidsAppApiCallBack<BaseResponse<ArrayList<DrawingPadResponse>>>() {
        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            return CustomError.getCustomErrors();
        }

        @Override
        protected int provideDefaultErrorType() {
            return ApiErrorType.ON_SCREEN;
        }

        @Override
        protected boolean requireAuthSafety() {
            return true;
        }

        @Override
        public void onSuccess(Call<BaseResponse<ArrayList<DrawingPadResponse>>> call, Response<BaseResponse<ArrayList<DrawingPadResponse>>> response) {
            getActionLoadingState().setValue(false);
            drawingPadListLiveData.setValue(response.body().getData());
        }

        @Override
        public void onFailure(ApiError e) {
            Log.e(TAG, "onFailure: Called");
            getApiError().callEvent(e);
            getActionLoadingState().setValue(false);
        }
    };
    /**
     * Shared by save and delete; BLOCKER is the default error type here, and on success the whole
     * BaseResponse is posted rather than its data.
     */
    private final Callback<BaseResponse<ResponseBody>> drawingPadSubmitResponse = new KidsAppApiCallBack<BaseResponse<ResponseBody>>() {
        @Override
        protected SparseArrayCompat<ApiError> provideCustomErrors() {
            return CustomError.getCustomErrors();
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
        public void onSuccess(Call<BaseResponse<ResponseBody>> call, Response<BaseResponse<ResponseBody>> response) {
            getActionLoadingState().setValue(false);
            drawingPadSubmittedLiveData.setValue(response.body());
        }

        @Override
        public void onFailure(ApiError e) {
            Log.e(TAG, "onFailure: Called");
            getApiError().callEvent(e);
            getActionLoadingState().setValue(false);
        }
    };

    /**
     * Creates the instance on the first call and reuses it afterwards, so the LiveData fields
     * persist between screens.
     */
    public static DrawingPadRepository getInstance() {
        if (repositoryInstance == null) {
            repositoryInstance = new DrawingPadRepository();
        }
        return repositoryInstance;
    }

    public void getDrawingPadList(
            MutableLiveData<ArrayList<DrawingPadResponse>> drawingPadListLiveData, String folderId) {
        // Stored before enqueue so the callback has a target when the reply arrives.
        this.drawingPadListLiveData = drawingPadListLiveData;
        getActionLoadingState().setValue(true);
        ApiClient.getApi().getDrawingPadList(folderId).enqueue(drawingPadResponseCallback);
    }

    public void getSubmittedDrawingPadList(
            MutableLiveData<ArrayList<DrawingPadResponse>> drawingPadListLiveData,
            int type) {
        this.drawingPadListLiveData = drawingPadListLiveData;
        // getLoginDetails() must return a non-null object here, because its student id is read
        // without a check.
        String loginModelId = SessionRepository.INSTANCE.getLoginDetails().getStudentId();
        getActionLoadingState().setValue(true);
        JsonObject jsonObject = new JsonObject();
        // Maps the sheet type to the body's "type" field: COLORING_SHEET sends
        // AppConstant.COLORING, ALPHABET_SHEET sends AppConstant.ALPHABET, and any other int sends
        // "Drawing".
        if (type == DrawingPadType.COLORING_SHEET) {
            jsonObject.addProperty("type", AppConstant.COLORING);
        } else if (type == DrawingPadType.ALPHABET_SHEET) {
            jsonObject.addProperty("type", AppConstant.ALPHABET);
        } else {
            jsonObject.addProperty("type", "Drawing");
        }
        jsonObject.addProperty("student_id", loginModelId);
        ApiClient.getApi().getSubmittedDrawingPadList(jsonObject).enqueue(submittedDrawingPadResponseCallback);
    }

    public void saveDrawingPad(
            MultipartBody.Part imageFile,
            int drawingPadId, MutableLiveData<BaseResponse<ResponseBody>> drawingPadSubmittedLiveData
    ) {
        this.drawingPadSubmittedLiveData = drawingPadSubmittedLiveData;
        String loginModelId = SessionRepository.INSTANCE.getLoginDetails().getStudentId();
        getActionLoadingState().setValue(true);
        // The student id is sent as an int, so it must be numeric text; otherwise Integer.parseInt
        // throws NumberFormatException before the request is built.
        ApiClient.getApi().saveDrawingPad(
                Integer.parseInt(loginModelId),
                drawingPadId,
                imageFile
        ).enqueue(drawingPadSubmitResponse);
    }

    public void deleteDrawingPad(int drawingPadId, MutableLiveData<BaseResponse<ResponseBody>> drawingPadSubmittedLiveData) {
        this.drawingPadId = drawingPadId;
        this.drawingPadSubmittedLiveData = drawingPadSubmittedLiveData;
        getActionLoadingState().setValue(true);
        // Delete reuses the submit callback, so its result arrives in drawingPadSubmittedLiveData
        // in the same form as a save result.
        ApiClient.getApi().deleteDrawingPad(drawingPadId)
                .enqueue(drawingPadSubmitResponse);
    }

    /**
     * Persists the value in SharedPrefs under "is_permission_granted", the key that
     * getISPermissionGranted reads on older releases.
     */
    public void setISPermissionGranted(boolean isPermissionGranted) {
        SharedPrefs.getInstance().addBoolean("is_permission_granted", isPermissionGranted);
    }

    public boolean getISPermissionGranted() {
        boolean isPermissionGranted;
        // Above S_V2 (Android 13 and later) the stored flag is ignored and true is returned; on
        // older levels the stored value is used, and it is false if it was never set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            isPermissionGranted = true;

        } else {
            isPermissionGranted = SharedPrefs.getInstance().getBoolean("is_permission_granted", false);
        }
        return isPermissionGranted;
    }

}
