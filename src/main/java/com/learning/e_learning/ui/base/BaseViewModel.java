/*
 * Links a view model to its repository: the loading flag and API error event it exposes are read
 * through getRepository on each call, so observers receive the repository's own LiveData.
 */
package com.learning.e_learning.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.eventlivedata.EventLiveData;

public abstract class BaseViewModel extends ViewModel {

    public BaseViewModel() {
        // This runs before the subclass's field initializers, so an override cannot rely on fields
        // assigned in their declarations.
        initApiCallBacks();
    }

    protected abstract void initApiCallBacks();

    protected abstract BaseRepository getRepository();

    public MutableLiveData<Boolean> getActionLoadingState() {
        return getRepository().getActionLoadingState();
    }

    public EventLiveData<ApiError> getApiError() {
        return getRepository().getApiError();
    }
}
