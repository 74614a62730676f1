/*
 * An event object: an int code saying what happened and optional data, which stays null when the
 * one-argument constructor is used.
 */
package com.jr.frame.common.event;

public class MessageEvent<T> {

    private final int code;
    private T data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
