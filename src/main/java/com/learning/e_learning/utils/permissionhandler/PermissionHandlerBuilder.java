/*
 * Builds a PermissionHandler through a fixed chain of step interfaces, all implemented by one
 * PermissionSteps object that returns itself from every step. The return types force the order:
 * context, any number of permissions, noMorePermission, the callback, then one of activity or
 * fragment, then optional messages and build. Values collect in PermissionSteps fields, and the
 * handler constructor reads them through the getters.
 */
package com.learning.e_learning.utils.permissionhandler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionHandlerBuilder {

    /**
     * Each call starts a fresh set of steps, so separate builders never share collected values.
     */
    public static ContextStep newBuilder() {
        return new PermissionSteps();
    }


    public interface ContextStep {

        PermissionListStep with(final Context context);
    }


    /**
     * Permissions accumulate in call order without removing duplicates; noMorePermission may be
     * called with none added, in which case the handler reports granted at once.
     */
    public interface PermissionListStep {

        PermissionListStep forPermission(final String permission);

        PermissionListStep forCameraPermission();

        PermissionListStep forStoragePermission();

        PermissionListStep forLocationPermission();

        CallBackStep noMorePermission();

    }

    public interface CallBackStep {

        VisibleViewComponentStep listenWith(final OnPermissionResponseCallback permissionResponseCallback);
    }

    /**
     * Each method returns BuildStep, which offers neither method, so only one host can be chosen
     * through the chain; the handler uses it to make the system request.
     */
    public interface VisibleViewComponentStep {

        BuildStep fromActivity(final Activity activity);

        BuildStep fromFragment(final Fragment fragment);
    }

    /**
     * showPermissionMessage may be called more than once; the last message wins, and without it
     * the system request starts with no dialog.
     */
    public interface BuildStep {

        BuildStep showPermissionMessage(final String permissionMessage);

        BuildStep showPermissionMessage(@StringRes final int permissionMessage);

        PermissionHandler build();
    }

    public static class PermissionSteps implements
            ContextStep,
            PermissionListStep,
            CallBackStep,
            VisibleViewComponentStep,
            BuildStep {

        /**
         * Filled step by step as the chain advances; nothing is validated before build reads them.
         */
        private Context context;
        private List<String> permissions;
        private OnPermissionResponseCallback permissionResponseCallback;
        private Activity activity;
        private Fragment fragment;
        private String permissionMessage;

        private PermissionSteps() {
            permissions = new ArrayList<>();
        }

        @Override
        public PermissionListStep with(Context context) {
            this.context = context;
            return this;
        }

        @Override
        public PermissionListStep forPermission(String permission) {
            this.permissions.add(permission);
            return this;
        }

        @Override
        public PermissionListStep forCameraPermission() {
            this.permissions.add(Manifest.permission.CAMERA);
            return this;
        }

        /**
         * Adds two entries, so a storage request asks for both read and write access in one system
         * request.
         */
        @Override
        public PermissionListStep forStoragePermission() {
            this.permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            this.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return this;
        }

        @Override
        public PermissionListStep forLocationPermission() {
            this.permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            return this;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Package-private and returns the live list rather than a copy; the handler copies it when
         * constructed.
         */
        List<String> getPermissions() {
            return permissions;
        }

        public OnPermissionResponseCallback getPermissionResponseCallback() {
            return permissionResponseCallback;
        }

        @Override
        public CallBackStep noMorePermission() {
            return this;
        }

        @Override
        public VisibleViewComponentStep listenWith(final OnPermissionResponseCallback permissionResponseCallback) {
            this.permissionResponseCallback = permissionResponseCallback;
            return this;
        }

        public Activity getActivity() {
            return activity;
        }

        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public BuildStep fromActivity(final Activity activity) {
            this.activity = activity;
            return this;
        }

        @Override
        public BuildStep fromFragment(final Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        @Override
        public BuildStep showPermissionMessage(final String permissionMessage) {
            this.permissionMessage = permissionMessage;
            return this;
        }

        /**
         * Resolves the string resource with the context given in with, which the step order
         * guarantees was set earlier; an unknown id throws here rather than when the dialog would
         * be shown.
         */
        @Override
        public BuildStep showPermissionMessage(int permissionMessage) {
            return showPermissionMessage(context.getString(permissionMessage));
        }

        @Override
        public PermissionHandler build() {
            return new PermissionHandler(this);
        }

        public String getPermissionMessage() {
            return permissionMessage;
        }
    }
}
