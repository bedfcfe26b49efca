/*
 * Supplies Retrofit converters that encrypt request bodies and decrypt response bodies, but only
 * for service methods whose @Headers annotation holds a header string containing
 * BusinessXXTeaHeader's class name. Both lookups scan the annotations, build a Gson TypeAdapter
 * for the target type and hand it, with the shared Gson, to the matching converter; for any other
 * method they return null so Retrofit moves on to the next registered factory.
 */
package com.ralbetec.android.packmanager.net.business;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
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
 * 说明：仅用作业务区报文加密
 */
public final class BusinessXXTeaConverterFactory extends BaseConverterFactory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static BusinessXXTeaConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static BusinessXXTeaConverterFactory create(Gson gson) {
        // Rejects a null Gson up front so the converters never receive one.
        if (gson == null) throw new NullPointerException("gson == null");
        return new BusinessXXTeaConverterFactory(gson);
    }

    private final Gson gson;

    private BusinessXXTeaConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations,
                                                      Annotation[] methodAnnotations, Retrofit retrofit) {

        // The match is a substring test, so a header value such as the class name followed by a
        // colon and a value still qualifies; the first matching header wins.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] headerArray = ((Headers) annotation).value();
                for (String header : headerArray) {
                    if (header.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessXXTeaRequestConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations,
                                                        Retrofit retrofit) {
        // Response methods use the same header test, applied to the annotations Retrofit passes
        // for the method here.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] headerArray = ((Headers) annotation).value();
                for (String header : headerArray) {
                    if (header.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessXXTeaResponseConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }
}
