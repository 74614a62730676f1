/*
 * Unchecked error holding a code and message; wrapping only a cause leaves code zero and message
 * null.
 */
package com.jr.frame.api.util;

public class ApiException2 extends RuntimeException{
    public int code;
    public String message;

    public ApiException2(Throwable e)  {
        super(e);
    }

    public ApiException2(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
