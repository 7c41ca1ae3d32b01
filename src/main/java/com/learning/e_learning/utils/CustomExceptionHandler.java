/*
 * Saves the stack trace of any uncaught exception in shared preferences under the crash-log key,
 * then passes the exception to the handler that was the default when this object was built.
 */
package com.learning.e_learning.utils;

import android.util.Log;

import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs;

public final class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUEH;

    /**
     * Reads the current default, so this object must be built before it is installed as the
     * default to chain to the earlier handler.
     */
    public CustomExceptionHandler() {
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        SharedPrefs.getInstance().addString(AppConstant.CRASH_LOGS,
                Log.getStackTraceString(e));
        defaultUEH.uncaughtException(t, e);
    }
}
