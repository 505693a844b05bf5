/*
 * Entry point for runtime permission requests. with() returns a Builder that collects permissions
 * and a callback. request() hands them to a PermissionFragment attached to the activity under a
 * fixed tag, and reuses that fragment if it is already there. Calls made off the main thread are
 * posted to the UI thread first, because fragment transactions must run there. PermissionFragment
 * also calls isGranted to decide which permissions still need asking.
 */
package com.jalvirex.framework.support.grand;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

/**
 * 权限处理, 用以简化权限申请操作
 */
public class TKPermission {
    private static final String TAG = "TKPermission";

    public static Builder with(@NonNull Activity activity) {
        return new Builder(activity);
    }

    public static boolean isGranted(String permission, Context context) {
        // Before API 23 permissions are granted at install time, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        // Apps targeting below M use PermissionChecker, which also reflects the app-op state a
        // user can revoke in settings.
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    public static class Builder {
        /**
         * Defaults to an empty array, so request() without permissions() makes the fragment call
         * onGrant at once.
         */
        private String[] permissions = new String[0];
        private IPermissionCallback callback = null;
        private Activity mActivity;

        public Builder(@NonNull Activity activity) {
            this.mActivity = activity;
        }

        public Builder permissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder callback(IPermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public void request() {
            //如果不在主线程
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPermissionFragment(mActivity).requestPermissions(permissions, callback);
                    }
                });
            } else {
                getPermissionFragment(mActivity).requestPermissions(permissions, callback);
            }
        }

        /**
         * Stores the callback on the builder, so a later plain request() reuses it.
         */
        public void request(IPermissionCallback callback) {
            callback(callback);
            request();
        }

        private PermissionFragment getPermissionFragment(Activity activity) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            // A fixed tag makes every request on this activity find the same fragment.
            String fragmentTag = TAG;
            PermissionFragment permissionFragment = (PermissionFragment) fragmentManager.findFragmentByTag(fragmentTag);
            if (permissionFragment == null) {
                permissionFragment = new PermissionFragment();
                fragmentManager.beginTransaction().add(permissionFragment, fragmentTag).commit();
                // Runs the add now so the fragment is attached, with its activity set by onAttach,
                // before requestPermissions uses it; commit alone is deferred.
                fragmentManager.executePendingTransactions();
            }
            return permissionFragment;
        }
    }
}
