/*
 * Decrypts a whole response body with the same encryption type and key the request converter uses,
 * then parses the plaintext JSON with the given adapter.
 */
package com.ralbetec.jalnoren.packmanager.net;

import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class DefaultGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;

    DefaultGsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // value.string() reads the entire body into memory before decryption.
        String decryptString = EncryptHelper.decrypt(BBNetwork.getDefault().getEncryptType()
                ,ProjectHelper.getXxteaKey(), value.string());
        return adapter.fromJson(decryptString);
    }

}
