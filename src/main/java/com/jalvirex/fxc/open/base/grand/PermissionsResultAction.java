package com.jalvirex.fxc.open.base.grand;

import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 权限申请结果：全部授予回调 onGranted，任一被拒回调 onDenied 并结束。
 */
public abstract class PermissionsResultAction {
    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void setPermissions(Set<String> permissions) {
        mPermissions.addAll(permissions);
    }

    /**
     * 收到一个权限的结果，返回本次申请是否已结束
     */
    synchronized boolean onResult(String permission, int result) {
        if (!mPermissions.remove(permission)) {
            return false;
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            mPermissions.clear();
            onDenied(permission);
            return true;
        }
        if (mPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
