/*
 * Retrofit converter factory that AES-encrypts request bodies and decrypts response bodies. It
 * does this only for service methods whose @Headers values contain PackageBusinessAesHeader's
 * fully qualified class name. For any other method it returns null, so Retrofit asks the next
 * registered factory. The check is a substring match, so a value naming PackageBusinessAesHeaderV2
 * also matches, because that name contains the shorter one. Decrypted responses go back as text
 * for String return types and are parsed with Gson otherwise.
 */
package com.ralbetec.android.protocolagent.implementation.base.network;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public class PackageScalarsConvertFactory extends BaseConverterFactory {

    private static final String KEY="YOUR_16_BYTE_KEY";

    private final static MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");


    private Gson gson = new Gson();

    public static Converter.Factory create() {
        return new PackageScalarsConvertFactory();
    }
    //发送请求
    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation annotation : methodAnnotations){
            // 仅对 Headers 注解中带有 PackageBusinessAesHeader 类名的请求进行加密
            if (annotation instanceof Headers){
                String[] values = ((Headers) annotation).value();
                for (String value : values){
                    // Only request parameters on matching methods are encrypted; their values are
                    // treated as Strings.
                    if (value.contains(PackageBusinessAesHeader.class.getName())){
                        return new RequestStringBodyConverter();
                    }
                }
            }

        }
        return null;
    }

    //获取请求数据
    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] values = ((Headers)annotation).value();
                for (String value : values) {
                    if (value.contains(PackageBusinessAesHeader.class.getName())) {
                        // A String return type gets the decrypted text unchanged (null adapter).
                        // Any other type is parsed from the decrypted JSON by Gson's adapter for
                        // that type.
                        if (TypeToken.get(type).getRawType() == String.class) {
                            return new ResponseBodyConverter(null);

                        }
                        return new ResponseBodyConverter(gson.getAdapter(TypeToken.get(type)));
                    }
                }
            }
        }
        return null;
    }



    static class RequestStringBodyConverter implements Converter<String, RequestBody>{
        @Override
        public RequestBody convert(@NonNull String value) throws IOException {
            //在这里将要发送的数据加密并转换成字节数组后发送
            String encrypt= EncryptHelper.encryptAes(value, KEY);
            // The ciphertext string is sent as its UTF-8 bytes with a text/plain content type.
            return RequestBody.create(MEDIA_TYPE,encrypt.getBytes(StandardCharsets.UTF_8));
        }
    }

    static class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

        private final TypeAdapter<T> adapter;

        ResponseBodyConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public T convert(@NonNull ResponseBody value) throws IOException {
            // value.string() reads and closes the whole body, so it can be decrypted only once.
            // The decrypted text is also logged.
            String response=EncryptHelper.decryptAes(value.string(),KEY);
            L.d("bbnetwork", new Object[]{"Response Data: " + response});
            // With no adapter, T is expected to be String, so the cast returns the decrypted text
            // as is.
            return adapter != null ? adapter.fromJson(response) : (T) response;
        }
    }
}
