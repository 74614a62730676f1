/*
 * Unchecked exception carrying a numeric error code and message; the constants give the code
 * values for network, timeout and server errors.
 */
package com.weltazo.mengplus.manager.api.exception;

public class ApiException2 extends RuntimeException{

    public static final int ERROR_NETWORK = -1001;
    public static final int ERROR_TIMEOUT = -1002;

    public static final int ERROR_SERVER = 1004;
    public int code;
    public String message;


    public ApiException2(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }


}
