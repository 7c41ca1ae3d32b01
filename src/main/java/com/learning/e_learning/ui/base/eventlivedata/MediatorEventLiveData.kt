/*
 * A mediator version of the event LiveData: callEvent posts each value wrapped in an EventWrapper
 * through postValue.
 */
package com.learning.e_learning.ui.base.eventlivedata

import androidx.lifecycle.MediatorLiveData

class MediatorEventLiveData<T> : MediatorLiveData<EventWrapper<T>>() {

    fun callEvent(event: T) {
        postValue(EventWrapper(event))
    }

    fun getEvent() = value?.peekContent()


}
