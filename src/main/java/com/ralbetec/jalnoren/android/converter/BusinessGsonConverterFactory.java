/*
 * Retrofit converter factory that returns the business request and response converters for service
 * methods whose @Headers values mention the BusinessXXTeaHeader class name. For any other method
 * both lookups return null, so Retrofit moves on to the next registered factory. Both lookups scan
 * method annotations the same way and build a Gson TypeAdapter for the target type. The returned
 * converter shares this factory's single Gson instance.
 */
package com.ralbetec.jalnoren.android.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * 业务定义的请求和响应的数据转化走这个工厂
 * 只处理 Headers 中带有 BusinessXXTeaHeader 的接口，其它接口返回 null，不做任何操作
 */
public final class BusinessGsonConverterFactory extends BaseConverterFactory {

    /**
     * Convenience entry that uses a default-configured Gson.
     */
    public static BusinessGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static BusinessGsonConverterFactory create(Gson gson) {
        // Rejecting null here means no converter is ever built around a null Gson.
        if (gson == null) throw new NullPointerException("gson == null");
        return new BusinessGsonConverterFactory(gson);
    }

    private final Gson gson;

    private BusinessGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        L.d("asd", "GsonConverterFactory: req");
        // Only method annotations are scanned; parameter annotations play no part. The match is a
        // substring test, so any header string that contains the fully qualified class name
        // qualifies, whatever else it holds.
        for (Annotation methodAnnotation : methodAnnotations) {
            if (methodAnnotation instanceof Headers) {
                Headers headersAnnotation = (Headers) methodAnnotation;
                String[] headers = headersAnnotation.value();
                for (String header : headers) {
                    if (header.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Null tells Retrofit this factory declines the type, so the next factory in the chain is
        // consulted.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] methodAnnotations, Retrofit retrofit) {
        L.d("asd", "GsonConverterFactory: req");
        // This is the same scan as on the request side, so one marked method opts into both the
        // encrypted request body and the decrypted response together.
        for (Annotation methodAnnotation : methodAnnotations) {
            if (methodAnnotation instanceof Headers) {
                Headers headersAnnotation = (Headers) methodAnnotation;
                String[] headers = headersAnnotation.value();
                for (String header : headers) {
                    if (header.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

}
