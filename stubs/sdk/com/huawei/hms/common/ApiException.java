/* Stand-in for Huawei's HMS push SDK (a device service, not served). */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
