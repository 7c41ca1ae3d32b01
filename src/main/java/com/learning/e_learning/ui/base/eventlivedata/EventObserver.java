package com.learning.e_learning.ui.base.eventlivedata;

import androidx.lifecycle.Observer;

/**
 * An Observer for EventWrappers that passes on each event's content only once.
 */
public abstract class EventObserver<T> implements Observer<EventWrapper<T>> {

    @Override
    public void onChanged(EventWrapper<T> event) {
        if (event != null) {
            T content = event.getContentIfNotHandled();
            if (content != null) {
                onEventOccurrence(content);
            }
        }
    }

    public abstract void onEventOccurrence(T value);
}
