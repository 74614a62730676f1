package com.yj.mcsdk.permission;

import java.util.List;

/**
 * The answer to PermissionHelper.request: the permissions that were refused, empty when all are held.
 */
public interface PermissionCallback2 {
    void onResult(List<PermissionInfo> rejects);
}
