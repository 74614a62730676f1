package com.yj.mcsdk.permission;

public interface PermissionCallback {
    boolean onResult(PermissionInfo info);
}
