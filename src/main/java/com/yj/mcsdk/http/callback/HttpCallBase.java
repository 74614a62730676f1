package com.yj.mcsdk.http.callback;

import com.yj.mcsdk.http.HttpConfig;
import com.yj.mcsdk.http.HttpRequest;
import com.yj.mcsdk.util.JsonBinder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * A request's call: sent on this thread for a response whose body is read as B (E is the type of an
 * error body), or on the work executor with the answer on the main executor. RequestBuilder makes it.
 */
public abstract class HttpCallBase {

    public abstract <B, E> HttpResponse<B, E> execute(Class<B> bodyType, Class<E> errorType);

    public abstract void execute(HttpCallback<String> callback);

    /**
     * A POST to a URL: a text body (HttpRequest) or a multipart body, query parameters and a tag
     * that HttpClient.cancel matches.
     */
    public static class RequestBuilder extends HttpCallBase {
        private final OkHttpClient client;
        private final HttpConfig config;
        private final HttpUrl.Builder url;
        private RequestBody body;
        private Object tag;

        public RequestBuilder(OkHttpClient client, HttpConfig config, String url) {
            this.client = client;
            this.config = config;
            this.url = HttpUrl.get(url).newBuilder();
        }

        public RequestBuilder body(HttpRequest request) {
            this.body = RequestBody.create(MediaType.parse("text/plain; charset=" + config.getCharset().name()),
                    request.body);
            return this;
        }

        public RequestBuilder body(RequestBody body) {
            this.body = body;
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
            RequestBody content = body != null ? body : RequestBody.create(null, new byte[0]);
            return client.newCall(new Request.Builder().url(url.build()).tag(tag).post(content).build());
        }

        private <B, E> HttpResponse<B, E> send(Class<B> bodyType) throws IOException, JSONException {
            try (Response response = newCall().execute()) {
                String text = response.body().string();
                return new HttpResponse<>(response.code(),
                        bodyType == String.class ? bodyType.cast(text) : JsonBinder.fromJson(text, bodyType));
            }
        }

        /**
         * Sends the request on this thread; null when it could not be sent or its body is not a B.
         */
        @Override
        public <B, E> HttpResponse<B, E> execute(Class<B> bodyType, Class<E> errorType) {
            try {
                return send(bodyType);
            } catch (IOException | JSONException e) {
                return null;
            }
        }

        @Override
        public void execute(final HttpCallback<String> callback) {
            config.getWorkExecutor().execute(() -> {
                try {
                    final HttpResponse<String, String> answer = send(String.class);
                    config.getMainExecutor().execute(() -> callback.onResponse(answer));
                } catch (final IOException | JSONException e) {
                    config.getMainExecutor().execute(() -> callback.onException(e));
                }
            });
        }
    }
}
