package com.learning.e_learning.ui.base.eventlivedata

import androidx.lifecycle.Observer

/**
 * An [Observer] for [EventWrapper]s that passes on each event's content together with
 * whether that content has already been handled.
 *
 * [onEventOccurrence] is called for every non-null [EventWrapper], handled or not.
 */
abstract class RawEventObserver<T> : Observer<EventWrapper<T>> {

    /**
     * Null emissions, such as EventLiveData's initial null, are skipped and never reach
     * onEventOccurrence.
     */
    override fun onChanged(event: EventWrapper<T>?) {
        event?.run {
            onEventOccurrence(peekContent(), isHasBeenHandled)
        }
    }

    abstract fun onEventOccurrence(value: T, isEventAlreadyHandled: Boolean)
}
