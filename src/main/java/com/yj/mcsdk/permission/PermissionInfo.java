package com.yj.mcsdk.permission;

/**
 * The answer to a permission request.
 */
public class PermissionInfo {
    public final boolean granted;

    public PermissionInfo(boolean granted) {
        this.granted = granted;
    }
}
