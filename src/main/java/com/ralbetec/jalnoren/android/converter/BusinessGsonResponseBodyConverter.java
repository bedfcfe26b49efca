/*
 * Decrypts a response body with the same encryption type and key the request side uses. It parses
 * the plain JSON with the Gson adapter. A result that is a BaseResponse is then passed through
 * every registered response validation before it is returned.
 */
package com.ralbetec.jalnoren.android.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class BusinessGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BusinessGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // value.string() reads the whole body into memory before decryption.
        String uncryptString = EncryptHelper.decrypt(BBNetwork.getDefault().getEncryptType(), ProjectHelper.getXxteaKey(), value.string());
        L.d("bbnetwork", "data: " + uncryptString);
        T t = adapter.fromJson(uncryptString);
        // Results of other types skip validation entirely.
        if (t instanceof BaseResponse) {
            ResponseValidations.getInstance().validateAll((BaseResponse) t);
        }
        return t;
    }
}
