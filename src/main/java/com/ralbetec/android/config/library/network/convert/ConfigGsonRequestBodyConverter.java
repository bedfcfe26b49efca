/*
 * Turns a request object into an encrypted JSON body for Retrofit. Gson's adapter writes the value
 * as UTF-8 JSON into an in-memory buffer. That text is then encrypted with the network module's
 * current encrypt type and the project XXTEA key, and the encrypted string's UTF-8 bytes become
 * the body.
 */
package com.ralbetec.android.config.library.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

/**
 * Writes the value as JSON and encrypts the whole text with the project XXTEA key, the reverse of
 * ConfigGsonResponseBodyConverter.
 */
final class ConfigGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final Charset UTF_8 = StandardCharsets.UTF_8;
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    ConfigGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), UTF_8));
        adapter.write(jsonWriter, value);
        // Closing the writer flushes the OutputStreamWriter into the buffer, so the buffer holds
        // the whole JSON text before it is read.
        jsonWriter.close();
        // The encrypt type is read from BBNetwork's default instance on every call.
        String data = EncryptHelper.encrypt(BBNetwork.getDefault().getEncryptType(), ProjectHelper.getXxteaKey(), buffer.readUtf8());
        return RequestBody.create(MEDIA_TYPE, data.getBytes(UTF_8));
    }
}
