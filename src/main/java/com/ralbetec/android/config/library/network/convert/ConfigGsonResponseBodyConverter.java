/*
 * Decrypts each response body using the default network client's encryption type and the project
 * key, logs the plain text, and parses it with the Gson adapter chosen by ConfigConverterFactory.
 */
package com.ralbetec.android.config.library.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ConfigGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    ConfigGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException
    {
        //解密，并且添加基础的解析
        String data = EncryptHelper.decrypt(BBNetwork.getDefault().getEncryptType(), ProjectHelper.getXxteaKey(), value.string());
        L.d("config", "data: " + data);
        return adapter.fromJson(data);
    }
}
