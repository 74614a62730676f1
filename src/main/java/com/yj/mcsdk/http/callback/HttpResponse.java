package com.yj.mcsdk.http.callback;

/**
 * A server's answer: its HTTP status and its body, read as B (E is the type of an error body).
 */
public class HttpResponse<B, E> {
    private final int code;
    private final B body;

    public HttpResponse(int code, B body) {
        this.code = code;
        this.body = body;
    }

    public B getBody() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public boolean isSuccess() {
        return isSuccessful();
    }
}
