package com.learning.e_learning.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * Scrolling is off by default. While it is off, touches neither scroll nor get intercepted. Key
 * events are never handled, whatever the flag.
 */
public class LockableScrollview extends NestedScrollView {
    private boolean mScrollable = false;

    public LockableScrollview(Context context) {
        super(context);
    }

    public LockableScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Returning false there stops the rest of that gesture from
        // reaching this view, so MOVE and UP need no check.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                if (mScrollable) return super.onTouchEvent(ev);
                // only continue to handle the touch event if scrolling enabled
                return mScrollable; // mScrollable is always false at this point
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we are not scrollable
        if (!mScrollable) return false;
        else return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning false passes every key on, so arrow and page keys never scroll the view, even when
     * scrolling is enabled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent ev) {
        return false;
    }
}
