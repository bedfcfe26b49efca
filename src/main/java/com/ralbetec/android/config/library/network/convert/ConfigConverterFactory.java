/*
 * Picks Retrofit request and response converters for a service method by reading its @Headers
 * values. A value containing ConfigXXTeaHeader's full class name selects the ConfigGson
 * converters. A value containing ConfigNestedProjuctXXTeaHeader's name selects the nested-product
 * converters. Any other method gets null, so Retrofit moves on to the next registered factory.
 * Every converter gets a TypeAdapter for the declared type from the same Gson instance.
 */
package com.ralbetec.android.config.library.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.config.library.head.ConfigNestedProjuctXXTeaHeader;
import com.ralbetec.android.config.library.head.ConfigXXTeaHeader;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Iterator;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public final class ConfigConverterFactory extends BaseConverterFactory {
    /**
     * Uses a default Gson configuration.
     */
    public static ConfigConverterFactory create() {
        return create(new Gson());
    }
    public static ConfigConverterFactory create(Gson gson) {
        // A null Gson is rejected at creation time, not when the first converter is needed.
        if (gson == null) throw new NullPointerException("gson == null");
        return new ConfigConverterFactory(gson);
    }

    private final Gson gson;

    private ConfigConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only methodAnnotations are scanned, because @Headers sits on the service method. The
        // first header value that matches either marker wins.
        for (Annotation head : methodAnnotations) {
            if (head instanceof Headers) {
                final Headers headers = (Headers) head;
                Iterator<String> iterator = Arrays.asList(headers.value()).iterator();
                while (iterator.hasNext())
                {
                    String tmpHead = iterator.next();
                    // Matching uses the full qualified name, so "head.ConfigXXTeaHeader" is not a
                    // substring of the nested marker's name and the two checks stay distinct.
                    if (tmpHead.contains(ConfigXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new ConfigGsonRequestBodyConverter<>(gson, adapter);
                    }
                    if (tmpHead.contains(ConfigNestedProjuctXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new ConfigNestedProductRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Null means this factory does not handle the method.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // For response converters Retrofit passes the method annotations as annotations, so the
        // same @Headers scan applies.
        for (Annotation head : annotations) {
            if (head instanceof Headers) {
                final Headers headers = (Headers) head;
                Iterator<String> iterator = Arrays.asList(headers.value()).iterator();
                while (iterator.hasNext())
                {
                    String tmpHead = iterator.next();
                    if (tmpHead.contains(ConfigXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new ConfigGsonResponseBodyConverter<>(gson, adapter);
                    }
                    if (tmpHead.contains(ConfigNestedProjuctXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new ConfigNestedProductResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }
}
