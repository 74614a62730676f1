/*
 * Assembles a multipart/form-data request body from named file and text parts, kept in the order
 * they are added, for HttpCallBase.RequestBuilder.body(RequestBody).
 */
package com.yj.mcsdk.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A multipart form body (multipart/form-data): files and text fields, for uploads.
 */
public class MultipartBuilder {
    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public static MultipartBuilder create() {
        return new MultipartBuilder();
    }

    /**
     * The part's file name is the file's own name and its type is application/octet-stream; the
     * file's content is read when the body is written.
     */
    public MultipartBuilder addPart(String name, File file) {
        builder.addFormDataPart(name, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public MultipartBuilder addPart(String name, String value) {
        builder.addFormDataPart(name, value);
        return this;
    }

    public RequestBody build() {
        return builder.build();
    }
}
