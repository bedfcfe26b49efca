package com.ralbetec.android.productprivacy.base.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.productprivacy.base.http.header.PrivacyHtmlXXTeaHeader;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public final class PrivacyHtmlConverterFactory extends BaseConverterFactory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static PrivacyHtmlConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static PrivacyHtmlConverterFactory create(Gson gson) {
        // Rejects null here, so the failure points at the caller and not at the first conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new PrivacyHtmlConverterFactory(gson);
    }

    private final Gson gson;

    private PrivacyHtmlConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations,
                                                      Annotation[] methodAnnotations, Retrofit retrofit) {
        // The marker is read from the method annotations, not the parameter ones, and the first
        // matching @Headers entry wins.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] keyValues = ((Headers) annotation).value();
                for (String keyValue : keyValues) {
                    // This is a substring match, so the "dynamic-header:" prefix in the header
                    // value does not prevent a match.
                    if (keyValue.contains(PrivacyHtmlXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new PrivacyHtmlRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Null means this factory declines, and Retrofit keeps looking for another converter.
        return null;
    }

    @Override public Converter<ResponseBody, ?> responseConverter(Type type,
                                                                  Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] keyValues = ((Headers) annotation).value();
                for (String keyValue : keyValues) {
                    if (keyValue.contains(PrivacyHtmlXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new PrivacyHtmlResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Null for unmarked methods, so other factories can handle their responses.
        return null;
    }
}
