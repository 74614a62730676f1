/*
 * Holds the app's custom permission names as compile-time string constants, grouped under a nested
 * Permissions class; each name starts with the com.jr.cp package and relates to push messaging.
 */
package com.jr.cp;

/**
 * Custom permission names declared by the app.
 */
public final class PermissionConstants {
    public static final class Permissions {
        public static final String mipushReceive = "com.jr.cp.permission.MIPUSH_RECEIVE";
        public static final String pushProvider = "com.jr.cp.permission.PUSH_PROVIDER";
        public static final String pushWriteProvider = "com.jr.cp.permission.PUSH_WRITE_PROVIDER";
        public static final String pushMessage = "com.jr.cp.push.permission.MESSAGE";
        public static final String processPushMsg = "com.jr.cp.permission.PROCESS_PUSH_MSG";
    }
}
