/*
 * Retrofit converter factory that picks XXTEA-based converters only for service methods whose
 * @Headers include a value naming JianMuXXTeaHeader's class. Returning null in every other case
 * lets Retrofit fall through to the next registered factory.
 */
package com.ralbetec.jalnoren.jianmu.network.converter;

import com.ralbetec.jalnoren.jianmu.network.header.JianMuXXTeaHeader;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public class JianMuConverterFactory extends BaseConverterFactory {

    /**
     * Private, so instances come only from create().
     */
    private JianMuConverterFactory() {
    }

    public static JianMuConverterFactory create() {
        return new JianMuConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation annotation : methodAnnotations) {
            // Only method annotations are scanned, so a header on a parameter does not select this
            // converter.
            if (annotation instanceof Headers) {
                String[] headerArray = ((Headers) annotation).value();
                for (String value : headerArray) {
                    // Substring match: FRAMEWORK_XXTEA_HEAD_STR qualifies because it embeds the
                    // fully qualified class name.
                    if (value.contains(JianMuXXTeaHeader.class.getName())) {
                        return JianMuRequestBodyConverter.INSTANCE;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] headerArray = ((Headers) annotation).value();
                for (String value : headerArray) {
                    // Identity check against String.class: a method returning Observable<String>
                    // passes String here, while any other body type gets null even with the
                    // header.
                    if (value.contains(JianMuXXTeaHeader.class.getName()) && type == String.class) {
                        return JianMuResponseBodyConverters.StringResponseBodyConverter.INSTANCE;
                    }
                }
            }
        }
        return null;
    }

}
