package com.learning.e_learning.utils.permissionhandler;

/**
 * Receives the outcome of one request; responseCode is the caller's request code.
 */
public interface OnPermissionResponseCallback {
    void onPermissionGranted(int responseCode);

    void onPermissionRejected(int responseCode);
}
