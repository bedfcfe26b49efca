/*
 * Retrofit converter factory that claims only endpoints marked with the account XXTEA header. A
 * method matches when one of its Headers annotations has a value containing the fully qualified
 * class name of AccountXXTeaHeader. Matched methods get Gson-based request and response converters
 * built from the adapter for the target type. Unmatched methods get null, which lets Retrofit try
 * the next factory.
 */
package com.ralbetec.android.account.base.newrok.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.account.base.header.AccountXXTeaHeader;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public final class AccountConverterFactory extends BaseConverterFactory {

    private final Gson gson;

    public static AccountConverterFactory create() {
        return create(new Gson());
    }

    public static AccountConverterFactory create(Gson gson) {
        // Fails fast on a null Gson, so no converter is ever built around a null instance.
        if (gson == null) throw new NullPointerException("gson == null");
        return new AccountConverterFactory(gson);
    }

    private AccountConverterFactory(Gson gson) {
        this.gson = gson;
    }


    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies are matched on the method annotations rather than on the parameter
        // annotations, because Headers sits on the method.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                boolean isXxtea = false;
                String[] headerValues = ((Headers) annotation).value();
                for (String value : headerValues) {
                    // This is a substring match, so the class name may appear anywhere inside a
                    // header value.
                    if (value.contains(AccountXXTeaHeader.class.getName())) {
                        isXxtea = true;
                        break;
                    }
                }
                if (isXxtea) {
                    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                    return new AccountGsonRequestBodyConverter<>(gson, adapter);
                }
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Mirrors the request-side check. A Headers annotation without the marker is skipped, and
        // the loop moves on to the next annotation.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                boolean isXxtea = false;
                String[] headerValues = ((Headers) annotation).value();
                for (String value : headerValues) {
                    if (value.contains(AccountXXTeaHeader.class.getName())) {
                        isXxtea = true;
                        break;
                    }
                }
                if (isXxtea) {
                    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                    return new AccountGsonResponseBodyConverter<>(gson, adapter);
                }
            }
        }
        return null;
    }

}
