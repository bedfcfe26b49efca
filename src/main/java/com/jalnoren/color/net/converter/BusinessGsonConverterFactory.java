/*
 * Retrofit converter factory that handles only endpoints whose @Headers annotation has an entry
 * containing the full class name of ColoringBusinessAesHeader. For such endpoints it gets a Gson
 * adapter for the declared type from KidsGsonUtil's shared Gson and wraps it in the AES request or
 * response converter. For all other endpoints it returns null, so Retrofit tries the next
 * converter factory in its list. Request and response handling check the same header in the same
 * way.
 */
package com.jalnoren.color.net.converter;

import com.jalnoren.color.net.ColoringBusinessAesHeader;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * 自定义的gson转换器,根据[@ColoringBusinessAesHeader]判断是否需要对当前数据用aes加密算法进行加密
 */
public final class BusinessGsonConverterFactory extends BaseConverterFactory {

    /**
     * 创建转换器工厂实例
     */
    public static BusinessGsonConverterFactory create() {
        return new BusinessGsonConverterFactory();
    }

    private BusinessGsonConverterFactory() {
    }

    /**
     * Scans only the method annotations, not the parameter annotations; the first matching header
     * entry decides.
     */
    @Override
    public Converter<?, RequestBody> requestConverter(Type type,
                                                      Annotation[] parameterAnnotations,
                                                      Annotation[] methodAnnotations,
                                                      Retrofit retrofit) {
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] headerArray = ((Headers) annotation).value();
                for (String header : headerArray) {
                    // Uses a substring match, so the class name may appear anywhere in the header
                    // text, name or value.
                    if (header.contains(ColoringBusinessAesHeader.class.getName())) {
                        Gson gson = KidsGsonUtil.getGson();
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonRequestBodyAesConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type,
                                                        Annotation[] annotations,
                                                        Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] headerArray = ((Headers) annotation).value();
                for (String header : headerArray) {
                    if (header.contains(ColoringBusinessAesHeader.class.getName())) {
                        Gson gson = KidsGsonUtil.getGson();
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonResponseBodyAesConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

}
