package com.weltazo.mengplus.manager.api;

import com.weltazo.mengplus.common.utils.LogUtils;

/**
 * Logs a failed request: the backend's code and message, or the network error.
 */
public class ExceptionHandler {

    public static void handleException(Throwable e) {
        LogUtils.log("Network", "error>>" + e);
    }
}
