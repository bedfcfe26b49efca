/*
 * Encrypts a request body value with the project's XXTEA key and sends the result as plain text.
 */
package com.ralbetec.jalnoren.jianmu.network.converter;

import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class JianMuRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private final static MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    /**
     * Shared stateless instance handed out by JianMuConverterFactory; the constructor is private.
     */
    static final JianMuRequestBodyConverter<Object> INSTANCE = new JianMuRequestBodyConverter<>();

    @Override
    public RequestBody convert(T value) throws IOException {
        // String.valueOf turns any value into text first, so a null value is encrypted as "null";
        // the cipher type comes from BBNetwork's default configuration.
        String secertParam = EncryptHelper.encrypt(BBNetwork.getDefault().getEncryptType(), ProjectHelper.getXxteaKey(), String.valueOf(value));
        return RequestBody.create(MEDIA_TYPE, secertParam.getBytes());
    }

    private JianMuRequestBodyConverter() {
    }

}
