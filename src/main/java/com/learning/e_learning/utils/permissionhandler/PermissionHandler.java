/*
 * Checks whether a set of runtime permissions is held and, if not, asks the system for them,
 * reporting the outcome through OnPermissionResponseCallback. request stores the request code. It
 * then answers at once when everything is already granted, or starts the system request,
 * optionally after an explanation dialog whose OK button starts it. The system's answer does not
 * reach this class by itself: the hosting activity or fragment must pass its permission result to
 * handlePermissionResponse, which matches it against the stored code.
 */
package com.learning.e_learning.utils.permissionhandler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.learning.e_learning.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHandler {

    private Context context;
    private List<String> permissions;
    private OnPermissionResponseCallback onPermissionResponseCallback;
    private String permissionMessage;
    private Activity activityInstance;
    private Fragment fragmentInstance;

    @SuppressWarnings("FieldCanBeLocal")
    private int requestCode;

    /**
     * The permission list is copied into a new list, so later changes to the builder's list do not
     * affect this handler.
     */
    PermissionHandler(PermissionHandlerBuilder.PermissionSteps permissionSteps) {
        context = permissionSteps.getContext();
        permissions = new ArrayList<>();
        permissions.addAll(permissionSteps.getPermissions());
        onPermissionResponseCallback = permissionSteps.getPermissionResponseCallback();
        activityInstance = permissionSteps.getActivity();
        fragmentInstance = permissionSteps.getFragment();
        permissionMessage = permissionSteps.getPermissionMessage();
    }

    public void request(final int requestCode) {
        this.requestCode = requestCode;
        onPermissionRequested(requestCode);
    }

    private void onPermissionRequested(int requestCode) {
        if (isPermissionListGranted(context, permissions)) {
            onPermissionResponseCallback.onPermissionGranted(requestCode);
            return;
        }
        if (permissionMessage == null) {
            askForPermission(requestCode);
        } else {
            // The dialog cannot be dismissed with back or an outside tap, so OK is its only way on
            // to the system request.
            new AlertDialog.Builder(context, R.style.PermissionHandlerDialogTheme)
                    .setMessage(permissionMessage)
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) -> askForPermission(requestCode))
                    .show();
        }

    }


    private void askForPermission(int requestCode) {
        // The fragment wins when both are set; with neither set no request is made and the
        // callback never fires.
        if (fragmentInstance != null) {
            fragmentInstance.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);

        } else if (activityInstance != null) {
            ActivityCompat.requestPermissions(activityInstance, permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }

    private boolean isPermissionListGranted(Context context, List<String> permissionList) {
        // Below API 23 permissions are granted at install time, so everything counts as granted;
        // an empty permission list also yields true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (String permission : permissionList) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;

    }

    public boolean handlePermissionResponse(int requestCode, @NonNull int[] grantResults) {
        boolean isHandled = false;
        // Results for any other code are ignored and false is returned so the caller can route
        // them elsewhere; before any request the stored code is 0.
        if (requestCode == this.requestCode) {
            // An empty result means the request was interrupted, so nothing was granted.
            boolean isGranted = grantResults.length > 0;
            // One denial is enough, so results {GRANTED, DENIED} report rejected.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                onPermissionResponseCallback.onPermissionGranted(this.requestCode);
            } else {
                onPermissionResponseCallback.onPermissionRejected(this.requestCode);
            }
            isHandled = true;
        }
        return isHandled;
    }


}
