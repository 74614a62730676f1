package com.yj.mcsdk.permission;

/**
 * One permission in the answer to a permission request (PermissionCallback2 lists the refused ones).
 */
public class PermissionInfo {
    public final String permission;

    public PermissionInfo(String permission) {
        this.permission = permission;
    }
}
