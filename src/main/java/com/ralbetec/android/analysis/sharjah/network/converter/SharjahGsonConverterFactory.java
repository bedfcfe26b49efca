/*
 * A Retrofit converter factory that chooses converters by each service method's @Headers
 * annotation. A converter is built only when a header string contains the SharjahAESHeader class
 * path. It is then created from a Gson TypeAdapter for the declared type. Request bodies go to
 * SharjahAESRequestBodyConverter and responses to SharjahAESResponseBodyConverter, both sharing
 * the one Gson passed at creation. For any other method it returns null, so Retrofit moves on to
 * the next registered converter factory.
 */
package com.ralbetec.android.analysis.sharjah.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.sharjah.network.head.SharjahAESHeader;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * 类描述：带 SharjahAESHeader 头的请求使用加密转换器
 */
public final class SharjahGsonConverterFactory extends BaseConverterFactory {

    private final Gson gson;

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static SharjahGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static SharjahGsonConverterFactory create(Gson gson) {
        // Rejecting null here means every converter built later gets a real Gson instance.
        if (gson == null) throw new NullPointerException("gson == null");
        return new SharjahGsonConverterFactory(gson);
    }

    private SharjahGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter
            (Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The request side scans methodAnnotations, where @Headers sits on the service method, and
        // ignores parameter annotations. For example,
        // @Headers(SharjahAESHeader.SHARJAH_AES_HEADER) matches, since that value is
        // "dynamic-header:" followed by the class path.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    if (header.contains(SharjahAESHeader.SHARJAH_AES_HEADER_PATH)) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new SharjahAESRequestBodyConverter<>(gson, adapter);
                    }
                }
            }

        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter
            (Type type, Annotation[] annotations, Retrofit retrofit) {
        // On the response side the method annotations arrive as annotations, so the same @Headers
        // scan applies. The first matching header decides, and the adapter is fetched only then.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    if (header.contains(SharjahAESHeader.SHARJAH_AES_HEADER_PATH)) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new SharjahAESResponseBodyConverter<>(gson, adapter);
                    }
                }
            }

        }
        return null;
    }
}
