/*
 * Response converter for account endpoints. It reads the whole body as text, decrypts it using the
 * default client's encrypt type and the project XXTEA key, logs only the decrypted length, and
 * parses the result with the Gson adapter.
 */
package com.ralbetec.android.account.base.newrok.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class AccountGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    AccountGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // value.string() reads the body fully and closes it, so the body can be consumed only once
        // here.
        String data = EncryptHelper.decrypt(BBNetwork.getDefault().getEncryptType(), ProjectHelper.getXxteaKey(), value.string());
        // only the size is logged, the decrypted account data may hold credentials
        L.d("account", new Object[]{"data length: " + (data != null ? data.length() : 0)});
        return adapter.fromJson(data);
    }
}
