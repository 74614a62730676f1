/*
 * Acts as a Retrofit converter factory that wraps outgoing bodies and unwraps incoming ones. For a
 * request, the value is turned into JSON by the adapter for its type. That JSON is passed to
 * CryptoUtil.encrypt and SignUtil.sign, and both results go into an EncryptedRequest, which is
 * sent as UTF-8 JSON. For a response, the body is first read as a RespDTO, and its data string is
 * passed to CryptoUtil.decrypt. The decrypted text is then parsed into the target type. The one
 * Gson held by the factory is shared by both converters it creates.
 */
package com.jr.frame.api.util;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.jr.frame.api.dto.RespDTO;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 *
 * 自定义请求的序列化
 */
public class JsonConverterFactory extends Converter.Factory {
    private static final String TAG="JsonConverterFactory";

    public static JsonConverterFactory create() {
        return create(new Gson());
    }

     public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    private final Gson gson;
    /**
     * Rejecting a null Gson here means neither converter ever has to check it.
     */
    private JsonConverterFactory(Gson gson) {
        if (gson == null)
            throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
       // The unchecked cast works because the adapter was fetched for the same type whose values
       // this converter will receive.
       TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new RequestBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type, so this factory handles all response bodies it
        // is asked about, whatever their type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
    }




    public static class RequestBodyConverter<T> implements Converter<T,RequestBody> {
        private static  final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private final TypeAdapter<T> adapter;
        private final Gson gson;

        public RequestBodyConverter(Gson gson,TypeAdapter<T> adapter) {
                this.gson = gson;
                this.adapter=adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
         return toRequestBody(value);
        }

            public RequestBody toRequestBody(T value) throws IOException {
            // The value is serialized twice, once for encryption and once for signing, so the
            // signature is computed over the plain JSON, not over the encrypted text.
            EncryptedRequest encryptedRequest=new EncryptedRequest();
                encryptedRequest.setData(com.jr.frame.api.crypto.CryptoUtil
                .encrypt(adapter.toJson(value)));
                encryptedRequest.setSign(com.jr.frame.api.crypto.SignUtil
                     .sign(adapter.toJson(value)));
                // The envelope becomes a JSON object with keys a and b, and that object is the
                // actual request body.
                String encryptedJson=gson.toJson(encryptedRequest);

                Log.i("alooo","request中传递的json数据："+value.toString());
                Log.i("alooo","加密后的字节数组："+encryptedJson);



                RequestBody body=RequestBody.create(MEDIA_TYPE, encryptedJson);
                return body;
    }

    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to the factory that
     * created it.
     */
    public class ResponseBodyConverter<T> implements Converter<ResponseBody,T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
                return  readResponse(value);
        }

        public T readResponse(ResponseBody body) throws IOException {
            // The body is read fully into a string here, and it can only be read once.
            String responseJson= body.string();
            Log.i("devtester","解密的服务器数据："+responseJson);

            // Whatever the target type, the raw response is first parsed as a RespDTO, and only
            // its data field is used afterwards.
            RespDTO responseDTO =gson.fromJson(responseJson, RespDTO.class);
            Log.i(TAG,"需要解密的服务器数据字节数组："+responseDTO.toString());
            String string=null;
            // A data field that is not a string, or a decrypt failure, is rethrown as an
            // IOException, which Retrofit reports as a failed call.
            try {
                 string = com.jr.frame.api.crypto.CryptoUtil
                        .decrypt((String) responseDTO.data);
            }catch (Exception e){
                e.printStackTrace();
                throw new IOException(e);
            }

            // 对解密结果计算签名，结果未被使用
            com.jr.frame.api.crypto.SignUtil
                .sign(string);

            // The target type must describe the decrypted content, not the wrapper: if the
            // decrypted text is {"id":1}, a type with an id field gets 1.
            return adapter.fromJson(toReader(string));
        }

        private Reader toReader(String jsonData) {
            return new StringReader(jsonData);
        }
    }
}
