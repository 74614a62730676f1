package com.yj.mcsdk.http;

/**
 * A request's body: the text that the protocol sends.
 */
public class HttpRequest {
    public final String body;

    public HttpRequest(String body) {
        this.body = body;
    }
}
