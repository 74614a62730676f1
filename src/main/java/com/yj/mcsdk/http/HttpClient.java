package com.yj.mcsdk.http;

import android.os.Handler;
import android.os.Looper;

import com.yj.mcsdk.http.callback.HttpCallback;
import com.yj.mcsdk.http.callback.HttpResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP client, handing on to OkHttp: a POST of a text body with query parameters and
 * a tag, sent synchronously or with a callback; requests are cancelled by their tag.
 */
public class HttpClient {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static RequestBuilder post(String url) {
        return new RequestBuilder(url);
    }

    public static void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static class RequestBuilder {
        private final HttpUrl.Builder url;
        private String body = "";
        private Object tag;

        RequestBuilder(String url) {
            this.url = HttpUrl.get(url).newBuilder();
        }

        public RequestBuilder body(HttpRequest request) {
            this.body = request.body;
            return this;
        }

        public RequestBuilder param(String name, String value) {
            url.addQueryParameter(name, value);
            return this;
        }

        public RequestBuilder addParam(String name, String value) {
            return param(name, value);
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        private Call newCall() {
            return client.newCall(new Request.Builder().url(url.build()).tag(tag)
                    .post(RequestBody.create(TEXT, body)).build());
        }

        /**
         * Sends the request on this thread; null when it could not be sent.
         */
        @SuppressWarnings("unchecked")
        public <B, E> HttpResponse<B, E> execute(Class<B> bodyType, Class<E> errorType) {
            try (Response response = newCall().execute()) {
                return new HttpResponse<>(response.code(), (B) response.body().string());
            } catch (IOException e) {
                return null;
            }
        }

        public void execute(final HttpCallback<String> callback) {
            newCall().enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final HttpResponse<String, String> answer =
                            new HttpResponse<>(response.code(), response.body().string());
                    response.close();
                    main.post(() -> callback.onResponse(answer));
                }

                @Override
                public void onFailure(Call call, final IOException e) {
                    main.post(() -> callback.onException(e));
                }
            });
        }
    }
}
