/*
 * Supplies Retrofit with converters that encrypt request bodies and decrypt response bodies, but
 * only for service methods whose @Headers annotation has an entry containing the WMRHeader class
 * name. Both hooks scan the method annotations in the same way and build a Gson TypeAdapter for
 * the declared type. When nothing matches they return null, and Retrofit then asks the next
 * registered factory, so unmarked methods keep their normal conversion.
 */
package com.ralbetec.jalnoren.wmrecommend.core.network.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * 处理请求加密，响应解码.
 *
 */

public final class HeaderAwareConverterFactory extends Converter.Factory {

    public final Gson gson;
    public static final int DEFAULT_CODE = 0;
    /**
     * Fully qualified name, so an entry matches only if it holds the package-qualified text
     * "com.ralbetec.jalnoren.wmrecommend.core.network.base.WMRHeader"; because the check uses
     * contains, the name may appear anywhere inside the header string.
     */
    public final String headerClassName;

    public HeaderAwareConverterFactory(Gson gson) {
        this.gson = gson;
        headerClassName = WMRHeader.class.getName();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Only method annotations are examined; parameter annotations play no part in choosing the
        // converter.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                Headers header = (Headers) annotation;
                for (String headValue : header.value()) {
                    //只处理@Headers中包含WMRHeader类名的标注
                    if (headValue.contains(headerClassName)) {
                        // The raw TypeAdapter is built for the exact declared body type, so
                        // generic types such as List<Foo> keep their element type.
                        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
                        return new JsonAesRequestConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Null is Retrofit's signal that this factory declines the type.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // For responses Retrofit passes the method annotations here, so the same @Headers marker
        // selects both directions.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                Headers header = (Headers) annotation;
                for (String headValue : header.value()) {
                    //只处理@Headers中包含WMRHeader类名的标注
                    if (headValue.contains(headerClassName)) {
                        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
                        // No Gson is passed on because decoding only needs the adapter to parse
                        // the decrypted string.
                        return new JsonAesResponseConverter(adapter);
                    }
                }
            }
        }
        return null;
    }
}
