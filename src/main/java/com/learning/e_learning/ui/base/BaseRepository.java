/*
 * Holds the loading flag and the one-shot API error event that a repository publishes; view models
 * built on BaseViewModel expose these same instances to the screens that observe them.
 */
package com.learning.e_learning.ui.base;

import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.eventlivedata.EventLiveData;

public abstract class BaseRepository {

    private MutableLiveData<Boolean> actionLoadingState = new MutableLiveData<>();
    private EventLiveData<ApiError> apiError = new EventLiveData<>();

    public MutableLiveData<Boolean> getActionLoadingState() {
        return actionLoadingState;
    }

    public EventLiveData<ApiError> getApiError() {
        return apiError;
    }
}
