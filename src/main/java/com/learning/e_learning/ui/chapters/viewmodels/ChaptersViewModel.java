/*
 * Loads the chapter list for one subject and exposes the result, a loading flag and one-shot
 * errors as LiveData for a screen to observe. getChapterList sets the flag to true and enqueues
 * the shared callback. When the call finishes, the callback clears the flag and either publishes
 * the chapter list or fires an error event.
 */
package com.learning.e_learning.ui.chapters.viewmodels;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.model.ChapterResponse;
import com.learning.e_learning.data.remote.CustomError;
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.data.repositories.ChaptersRepository;
import com.learning.e_learning.ui.base.eventlivedata.EventLiveData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChaptersViewModel extends ViewModel {

	private MutableLiveData<List<ChapterResponse>> chapterLiveData = new MutableLiveData<>();
	private MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
	private EventLiveData<ApiError> apiError = new EventLiveData<>();

	/**
	 * A single callback instance serves every getChapterList call. It reads the current
	 * loadingState and apiError fields when a result arrives, so objects passed to the setters
	 * receive later results.
	 */
	private final Callback<BaseResponse<List<ChapterResponse>>> chapterResponseCallback = new KidsAppApiCallBack<BaseResponse<List<ChapterResponse>>>() {
		@Override
		protected SparseArrayCompat<ApiError> provideCustomErrors() {
			return CustomError.getCustomErrors();
		}

		@Override
		public void onSuccess(Call<BaseResponse<List<ChapterResponse>>> call, Response<BaseResponse<List<ChapterResponse>>> response) {
			loadingState.setValue(false);
			// Publishes the list unwrapped from the BaseResponse envelope, not the envelope
			// itself. setValue must run on the main thread, so this relies on the callback being
			// delivered there.
			chapterLiveData.setValue(response.body().getData());
		}

		@Override
		public void onFailure(ApiError apiError) {
			// The outer-class qualifier is needed because the parameter named apiError shadows the
			// field.
			ChaptersViewModel.this.apiError.callEvent(apiError);
			loadingState.setValue(false);
		}

		@Override
		protected int provideDefaultErrorType() {
			return ApiErrorType.ON_SCREEN;
		}

		@Override
		protected boolean requireAuthSafety() {
			return true;
		}
	};

	public void getChapterList(int subjectId) {
		loadingState.setValue(true);
		// The request runs asynchronously and is never cancelled. If this is called again while a
		// request is pending, both results are delivered, and the one that arrives last is what
		// observers keep.
		ChaptersRepository.getInstance().getChapterList(subjectId).enqueue(chapterResponseCallback);
	}

	public MutableLiveData<List<ChapterResponse>> getChaptersLiveData() {
		return chapterLiveData;
	}

	public EventLiveData<ApiError> getApiError() {
		return apiError;
	}

	public void setApiError(EventLiveData<ApiError> apiError) {
		this.apiError = apiError;
	}

	public MutableLiveData<Boolean> getLoadingState() {
		return loadingState;
	}

	public void setLoadingState(MutableLiveData<Boolean> loadingState) {
		this.loadingState = loadingState;
	}
}
