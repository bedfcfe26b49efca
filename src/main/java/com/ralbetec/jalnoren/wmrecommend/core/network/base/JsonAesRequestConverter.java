/*
 * Turns a request object into an encrypted body: Gson writes it as UTF-8 JSON into an in-memory
 * buffer, the JSON text is encrypted by WMREncryptUtil.enCodeAes, and the encrypted string's bytes
 * become an octet-stream RequestBody.
 */
package com.ralbetec.jalnoren.wmrecommend.core.network.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMREncryptUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class JsonAesRequestConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream;");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public JsonAesRequestConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8);
        // Using gson.newJsonWriter applies the Gson instance's settings, such as null handling and
        // pretty printing, to the output.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the UTF-8 writer; without it part of the JSON could still sit in the
        // writer when the buffer is read.
        jsonWriter.close();

        // readByteArray drains the buffer, and the bytes are decoded with the platform default
        // charset.
        String text = new String(buffer.readByteArray());
        byte[] enByte = WMREncryptUtil.enCodeAes(text).getBytes();
        return RequestBody.create(MEDIA_TYPE, enByte);
    }

}
