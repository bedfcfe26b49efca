/*
 * Reads the whole response body as one string and decrypts it with the same encrypt type and
 * project key the request converter uses. It then parses the resulting JSON with the Gson adapter
 * for the target type.
 */
package com.ralbetec.android.productprivacy.base.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class PrivacyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    PrivacyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        String key = ProjectHelper.getXxteaKey();
        // value.string() reads and consumes the body, so the body cannot be read again after this.
        String json = EncryptHelper.decrypt(BBNetwork.getDefault().getEncryptType(), key, value.string());
        return adapter.fromJson(json);
    }
}
