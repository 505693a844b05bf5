/*
 * Stand-in for CheckRequestPermissionsListener of the SoulPermission library
 * (com.qw.soul.permission), which no registry serves. Written from this app's callers: the outcome
 * of checking (and asking for) a group of permissions.
 */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {
    /** Every permission asked for is granted. */
    void onAllPermissionOk(Permission[] allPermissions);

    /** The permissions left refused. */
    void onPermissionDenied(Permission[] refusedPermissions);
}
