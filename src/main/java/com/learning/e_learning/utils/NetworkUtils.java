/*
 * Tells whether the device currently has a connected network, using ConnectivityManager.
 */
package com.learning.e_learning.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, and that counts as not
        // connected.
        return netInfo != null && netInfo.isConnected();
    }
}
