/*
 * A response envelope with public mutable fields: a status code, a message and a payload.
 */
package com.jr.frame.api.dto;

public class RespDTO<T> {
    public int code;
    public String msg;
    public T data;
}
