/*
 * Stores values wrapped in EventWrapper; callEvent wraps and posts, getEvent reads back the
 * current unwrapped content.
 */
package com.learning.e_learning.ui.base.eventlivedata

import androidx.lifecycle.MutableLiveData

/**
 * A null initial value leaves it unset.
 */
class EventLiveData<T>(value: T? = null) : MutableLiveData<EventWrapper<T>>(value?.let {
    EventWrapper(it)
}) {

    fun callEvent(event: T) {
        postValue(EventWrapper(event))
    }

    fun getEvent(): T? {
        return value?.peekContent()
    }

}
