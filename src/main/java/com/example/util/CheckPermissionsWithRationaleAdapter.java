/*
 * Handles the denied branch of a SoulPermission check-and-request callback, and leaves the
 * listener's other callbacks to concrete subclasses. For each refused permission it shows either a
 * short toast naming it, or an alert whose single button opens the app's permission settings
 * through SoulPermission. Both need SoulPermission's current top activity as their context, so
 * nothing is shown when there is none.
 */
package com.example.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

public abstract class CheckPermissionsWithRationaleAdapter implements CheckRequestPermissionsListener {

    private String rationaleMessage;

    private Runnable retryRunnable;

    public CheckPermissionsWithRationaleAdapter(String rationaleMessage, Runnable retryRunnable) {
        this.rationaleMessage = rationaleMessage;
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onPermissionDenied(final Permission[] refusedPermissions) {
        // The toasts and dialogs all use the top activity as their context; when it is null there
        // is nowhere to show them, so the method returns without reporting anything.
        Activity topActivity = SoulPermission.getInstance().getTopActivity();
        if (topActivity == null)
            return;
        // Feedback is given per permission, so refusing two permissions produces two toasts, two
        // dialogs, or one of each.
        for (Permission permission : refusedPermissions) {
            String permissionName = permission.getPermissionNameDesc();
            // When shouldRationale is true the permission can still be requested again, so a toast
            // is enough; otherwise the user is pointed to the settings screen instead.
            if (permission.shouldRationale()) {
                Toast.makeText(topActivity, "本次" + permissionName + "失败，如需继续，重新授权", Toast.LENGTH_SHORT).show();
            } else {
                //禁止后，需要前往设置界面
                new AlertDialog.Builder(topActivity)
                        .setTitle("提示")
                        .setMessage(permissionName + "异常，请前往设置－>权限管理，打开" + permissionName + "。")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SoulPermission.getInstance().goPermissionSettings();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }
}
