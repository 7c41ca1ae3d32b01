/*
 * Routes process lifecycle events to KidsApp: ON_STOP calls onAppBackgrounded and ON_START calls
 * onAppForegrounded. Calls flagged onAny and all other events are ignored. When a logger is passed
 * in, each method runs only if the logger approves the call.
 */
package com.learning.e_learning.app;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

@SuppressWarnings("unused")
public class KidsApp_LifecycleAdapter implements GeneratedAdapter {
    final KidsApp mReceiver;

    KidsApp_LifecycleAdapter(KidsApp receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
                mReceiver.onAppBackgrounded();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
                mReceiver.onAppForegrounded();
            }
            return;
        }
    }
}
