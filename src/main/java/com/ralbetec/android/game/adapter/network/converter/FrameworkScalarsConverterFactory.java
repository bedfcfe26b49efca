package com.ralbetec.android.game.adapter.network.converter;

import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The mini-program processes' converter: the framework's plain-text requests and answers (String
 * and primitive bodies) go through Retrofit's scalars converter; other types are left to the next
 * factory.
 */
public class FrameworkScalarsConverterFactory extends BaseConverterFactory {

    private final ScalarsConverterFactory scalars = ScalarsConverterFactory.create();

    private FrameworkScalarsConverterFactory() {
    }

    public static FrameworkScalarsConverterFactory create() {
        return new FrameworkScalarsConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return scalars.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return scalars.responseBodyConverter(type, annotations, retrofit);
    }
}
