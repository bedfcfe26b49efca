package com.ralbetec.android.productprivacy.base.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * The article calls ask for the page as it is (text/html, Accept-Encoding identity): the body is
 * handed on as the HTML text that OdsManager saves.
 */
final class PrivacyHtmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    PrivacyHtmlResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override public T convert(ResponseBody value) throws IOException {
        return (T) value.string();
    }
}
