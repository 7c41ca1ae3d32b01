/*
 * Lists, uploads and deletes a student's drawing-pad submissions, with results passed back through
 * LiveData objects the caller supplies. Two shared callbacks carry the replies. The list callback
 * writes to drawingPadListLiveData. The submit callback serves both save and delete and writes to
 * drawingPadSubmittedLiveData. Each request stores its LiveData in the matching field before it is
 * enqueued, so a newer request of the same kind changes where an older reply lands. Every request
 * raises the loading state, and its callback lowers it on success or failure. The student id is
 * read from the session at the moment of each call.
 */
package com.learning.e_learning.data.repositories;

import android.util.Log;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.learning.e_learning.constant.AppConstant;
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

public class SubmittedDrawingPadRepository extends BaseRepository {
    private static SubmittedDrawingPadRepository repositoryInstance;
    private static final String TAG = SubmittedDrawingPadRepository.class.getSimpleName();
    /**
     * Target of the list callback, replaced on each getSubmittedDrawingPadList call.
     */
    private MutableLiveData<ArrayList<DrawingPadResponse>> drawingPadListLiveData;
    /**
     * Target of the submit callback, shared by save and delete, so the most recent of either call
     * decides where the reply goes.
     */
    private MutableLiveData<BaseResponse<ResponseBody>> drawingPadSubmittedLiveData;
    /**
     * Set by deleteDrawingPad to the id of the most recent delete request.
     */
    private int drawingPadId;

    public static SubmittedDrawingPadRepository getInstance() {
        if (repositoryInstance == null)
            repositoryInstance = new SubmittedDrawingPadRepository();
        return repositoryInstance;
    }


    /**
     * Sends a JSON body with "type" and "student_id". COLORING_SHEET maps to AppConstant.COLORING
     * and ALPHABET_SHEET maps to AppConstant.ALPHABET. Any other value, for example -1, falls
     * through to the literal "Drawing". The student id is sent as the string held in the session.
     */
    public void getSubmittedDrawingPadList(MutableLiveData<ArrayList<DrawingPadResponse>> liveData,
                                           int type) {
        this.drawingPadListLiveData = liveData;
        String studentID = SessionRepository.INSTANCE.getLoginDetails().getStudentId();
        getActionLoadingState().setValue(true);
        JsonObject jsonObject = new JsonObject();
        if (type == DrawingPadType.COLORING_SHEET) {
            jsonObject.addProperty("type", AppConstant.COLORING);
        } else if (type == DrawingPadType.ALPHABET_SHEET) {
            jsonObject.addProperty("type", AppConstant.ALPHABET);
        } else {
            jsonObject.addProperty("type", "Drawing");

        }
        jsonObject.addProperty("student_id", studentID);
        ApiClient.getApi().getSubmittedDrawingPadList(jsonObject)
                .enqueue(submittedDrawingPadResponseCallback);
    }


    /**
     * The student id is parsed to int, so a null or non-numeric id throws NumberFormatException
     * before anything is enqueued. drawingPadId is forwarded as given.
     */
    public void saveDrawingPad(MultipartBody.Part image, int drawingPadId,
                               MutableLiveData<BaseResponse<ResponseBody>> liveData) {
        // If a delete starts before this upload's reply arrives, the reply is published to the
        // delete's LiveData.
        this.drawingPadSubmittedLiveData = liveData;
        String studentID = SessionRepository.INSTANCE.getLoginDetails().getStudentId();
        getActionLoadingState().setValue(true);
        ApiClient.getApi().saveDrawingPad(Integer.parseInt(studentID), drawingPadId, image).enqueue(drawingPadSubmitResponse);
    }

    /**
     * Uses the same callback as saveDrawingPad, so the caller receives the whole BaseResponse, not
     * an unpacked payload.
     */
    public void deleteDrawingPad(int drawingPadId, MutableLiveData<BaseResponse<ResponseBody>> liveData) {
        this.drawingPadId = drawingPadId;
        this.drawingPadSubmittedLiveData = liveData;
        getActionLoadingState().setValue(true);
        ApiClient.getApi().deleteDrawingPad(drawingPadId).enqueue(drawingPadSubmitResponse);
    }

    /**
     * Handles only list replies. Unlike the submit callback, it maps specific error codes through
     * CustomError.getCustomErrors().
     */
    private final Callback<BaseResponse<ArrayList<DrawingPadResponse>>> submittedDrawingPadResponseCallback =
            new KidsAppApiCallBack<BaseResponse<ArrayList<DrawingPadResponse>>>() {
                @Override
                protected boolean requireAuthSafety() {
                    return true;
                }

                @Override
                public void onSuccess(Call<BaseResponse<ArrayList<DrawingPadResponse>>> call, Response<BaseResponse<ArrayList<DrawingPadResponse>>> response) {
                    getActionLoadingState().setValue(false);
                    // Publishes getData() from the body; the body itself is not null-checked.
                    drawingPadListLiveData.setValue(response.body().getData());
                }

                @Override
                public void onFailure(ApiError error) {
                    Log.e(TAG, "onFailure: Called");
                    getApiError().callEvent(error);
                    getActionLoadingState().setValue(false);
                }


                @Override
                protected SparseArrayCompat<ApiError> provideCustomErrors() {
                    return CustomError.getCustomErrors();
                }

                @Override
                protected int provideDefaultErrorType() {
                    return ApiErrorType.ON_SCREEN;
                }
            };

    private final Callback<BaseResponse<ResponseBody>> drawingPadSubmitResponse =
            new KidsAppApiCallBack<BaseResponse<ResponseBody>>() {
                @Override
                protected boolean requireAuthSafety() {
                    return true;
                }

                @Override
                public void onSuccess(Call<BaseResponse<ResponseBody>> call, Response<BaseResponse<ResponseBody>> response) {
                    getActionLoadingState().setValue(false);
                    // Publishes the whole body so the caller can read its status fields.
                    drawingPadSubmittedLiveData.setValue(response.body());
                }

                @Override
                public void onFailure(ApiError error) {
                    Log.e(TAG, "onFailure: Called");
                    getApiError().callEvent(error);
                    getActionLoadingState().setValue(false);
                }


                @Override
                protected SparseArrayCompat<ApiError> provideCustomErrors() {
                    // Null means no custom error mapping, so failures fall back to the ON_SCREEN
                    // type.
                    return null;
                }

                @Override
                protected int provideDefaultErrorType() {
                    return ApiErrorType.ON_SCREEN;
                }
            };


}
