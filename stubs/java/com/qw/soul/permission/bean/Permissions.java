/*
 * Stand-in for Permissions of the SoulPermission library (com.qw.soul.permission), which no
 * registry serves. Written from this app's callers: the names of the permissions to check together.
 */
package com.qw.soul.permission.bean;

public class Permissions {
    private final String[] mNames;

    private Permissions(String[] names) {
        mNames = names;
    }

    public static Permissions build(String... names) {
        return new Permissions(names.clone());
    }

    public String[] getPermissionNames() {
        return mNames.clone();
    }
}
