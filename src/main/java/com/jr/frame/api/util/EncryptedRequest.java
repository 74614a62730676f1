/*
 * Request envelope that holds an encrypted payload together with its signature.
 */
package com.jr.frame.api.util;

import com.google.gson.annotations.SerializedName;

/**
 * JsonConverterFactory 内部使用
 *
 */
public class EncryptedRequest {
    /**
     * Gson writes data under key a and sign under key b, so renaming these fields leaves the JSON
     * keys unchanged.
     */
    @SerializedName("a")
    private  String data;
    @SerializedName("b")
    private  String sign;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
