/*
 * Reads the whole response body as a string, decrypts it with the same EncryptHelper type and
 * ProjectHelper key used for requests, logs the decrypted text under the bbnetwork tag and parses
 * it as JSON with the adapter for the declared type.
 */
package com.ralbetec.android.packmanager.net.business;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 说明：返回转换
 */
final class BusinessXXTeaResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BusinessXXTeaResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // XXTea解密

        String str = value.string();
        // Decryption must come before parsing because the raw body is ciphertext, not JSON.
        String xx = EncryptHelper.decrypt(BBNetwork.getDefault().getEncryptType(), ProjectHelper.getXxteaKey(), str);
        L.d("bbnetwork", new Object[]{"Response Data: " + xx});
        return adapter.fromJson(xx);
    }
}
