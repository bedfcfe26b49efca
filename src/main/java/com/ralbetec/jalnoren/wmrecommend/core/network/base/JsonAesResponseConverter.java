/*
 * Reads the whole response body as a string, decrypts it with WMREncryptUtil.deCodeAes, and parses
 * the plaintext JSON into the target type through the adapter; string() buffers the body fully in
 * memory and closes it.
 */
package com.ralbetec.jalnoren.wmrecommend.core.network.base;

import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMREncryptUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class JsonAesResponseConverter<T> implements Converter<ResponseBody, T> {
    public final TypeAdapter<T> adapter;

    public JsonAesResponseConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String textFromAes = WMREncryptUtil.deCodeAes(value.string());
        return adapter.fromJson(textFromAes);
    }
}
