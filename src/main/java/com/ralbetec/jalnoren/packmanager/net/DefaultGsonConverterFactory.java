/*
 * Retrofit converter factory that serves only API methods whose @Headers values contain a
 * configured class name. It gives those methods converters that encrypt request JSON and decrypt
 * response JSON. For any other method both factory methods return null, which lets Retrofit move
 * on to the next registered factory. The class name is kept as the fully qualified name from
 * Class.getName, and matching is a substring test on each header string.
 */
package com.ralbetec.jalnoren.packmanager.net;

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
 * 从header中取出对应的类名称，
 * 判断是否是需要加密的
 */

public final class DefaultGsonConverterFactory extends Converter.Factory {

    /**
     * The supplied Gson provides the type adapters and, for requests, the JSON writer.
     */
    public static DefaultGsonConverterFactory create(Gson gson, Class className) {
        return new DefaultGsonConverterFactory(gson,className);
    }

    public static DefaultGsonConverterFactory createWithDefaultGson(Class className) {
        return create(new Gson(),className);
    }

    private final Gson gson;
    private final String className;

    private DefaultGsonConverterFactory(Gson gson,Class className) {
        this.gson = gson;
        this.className = className.getName();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations
            , Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only method annotations are scanned here; parameter annotations are ignored. The break
        // leaves just the inner header loop, so any further @Headers annotation is checked as
        // well.
        Converter converter = null;
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    if (header.contains(className)) {
                        // The adapter is resolved for the declared body type of the matched
                        // method.
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        converter = new DefaultGsonRequestBodyConverter<>(gson, adapter);
                        break;
                    }
                }
            }
        }
        return converter;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Here the annotations argument holds the method's annotations, so the same @Headers match
        // decides the response converter.
        Converter converter = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    if (header.contains(className)) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        converter = new DefaultGsonResponseBodyConverter<>(adapter);
                        break;
                    }
                }
            }
        }
        return converter;
    }

}
