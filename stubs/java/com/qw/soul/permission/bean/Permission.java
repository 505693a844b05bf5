/*
 * Stand-in for Permission of the SoulPermission library (com.qw.soul.permission), which no registry
 * serves. Written from this app's callers: a permission after a check: whether the system
 * would still show its request dialog again (shouldRationale), and a short Chinese name for
 * messages such as "本次" + name + "失败".
 */
package com.qw.soul.permission.bean;

import android.Manifest;

public class Permission {
    private final String mName;
    private final boolean mShouldRationale;

    public Permission(String name, boolean shouldRationale) {
        mName = name;
        mShouldRationale = shouldRationale;
    }

    public boolean shouldRationale() {
        return mShouldRationale;
    }

    public String getPermissionNameDesc() {
        switch (mName) {
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_PHONE_STATE:
                return "电话权限";
            case Manifest.permission.CAMERA:
                return "相机权限";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储权限";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                return "通讯录权限";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位权限";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风权限";
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_SMS:
                return "短信权限";
            default:
                return mName.substring(mName.lastIndexOf('.') + 1) + "权限";
        }
    }
}
