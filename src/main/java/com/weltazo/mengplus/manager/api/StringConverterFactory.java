/*
 * Retrofit converter factory that handles only String-typed bodies: responses are read fully into
 * a String, and String request bodies are sent as text/plain. For any other type it returns null,
 * which tells Retrofit to try the next registered factory.
 */
package com.weltazo.mengplus.manager.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/** A converter factory which converts strings to and from plain text bodies. */
public class StringConverterFactory extends Converter.Factory {
    /**
     * Carries no charset parameter, so OkHttp encodes String bodies as UTF-8.
     */
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    /** Creates a new factory instance. */
    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                          Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override public String convert(ResponseBody value) throws IOException {
                    // string() reads the whole body into memory and closes it, so a response can
                    // be read only once.
                    return value.string();
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override public RequestBody convert(String value) throws IOException {
                    return RequestBody.create(TEXT_PLAIN, value);
                }
            };
        }
        return null;
    }
}
