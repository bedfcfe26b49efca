/*
 * Decrypts each response body with AES and the key given in this class, logs the result, and
 * parses it with the adapter from ConfigConverterFactory; used for methods with the nested-product
 * marker.
 */
package com.ralbetec.android.config.library.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ConfigNestedProductResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    ConfigNestedProductResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException
    {
        //解密，并且添加基础的解析
        String data = EncryptHelper.decrypt(EncryptTypeEnum.AES, "AES_KEY_PLACEHOLDER", value.string());
        L.d("config", "data: " + data);
        // Parse errors from the adapter propagate to the Retrofit call.
        return adapter.fromJson(data);
    }
}
