package com.learning.e_learning.ui.base.eventlivedata;

/**
 * Holds an event's content and whether it has been handled.
 */
public class EventWrapper<T> {

    private final T content;
    private boolean hasBeenHandled = false;

    public EventWrapper(T content) {
        this.content = content;
    }

    public boolean isHasBeenHandled() {
        return hasBeenHandled;
    }

    /**
     * Returns the content once, then null.
     */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
