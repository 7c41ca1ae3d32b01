/*
 * Pairs a Boolean loading flag with an ApiError event stream, each defaulting to a fresh, empty
 * LiveData instance.
 */
package com.bridenix.lighthouse.ui.base

import androidx.lifecycle.MutableLiveData
import com.learning.e_learning.data.remote.client.error.ApiError
import com.learning.e_learning.ui.base.eventlivedata.EventLiveData

data class KAViewController(val loadingStatus: MutableLiveData<Boolean> = MutableLiveData(),
                            val apiError: EventLiveData<ApiError> = EventLiveData())
