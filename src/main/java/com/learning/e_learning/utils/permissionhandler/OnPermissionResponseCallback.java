package com.learning.e_learning.utils.permissionhandler;

/**
 * Receives the outcome of one request; requestCode is the caller's request code.
 */
public interface OnPermissionResponseCallback {
    void onPermissionGranted(int requestCode);

    void onPermissionRejected(int requestCode);
}
