/*
 * Turns a request object into an encrypted body. The adapter writes UTF-8 JSON into an okio
 * buffer. That JSON text is then encrypted with the network layer's current encryption type and
 * the project XXTEA key. The resulting string's UTF-8 bytes are sent as application/octet-stream.
 */
package com.ralbetec.jalnoren.packmanager.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class DefaultGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream;");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    @Override
    public RequestBody convert(T value) throws IOException {

        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the writer flushes characters still held by the OutputStreamWriter into the
        // buffer; reading the buffer before this could give truncated JSON.
        jsonWriter.close();

        byte[] content = buffer.readByteArray();

        // The encryption type is read from BBNetwork on every call, so a change there applies to
        // the next request.
        String encryptString = EncryptHelper.encrypt(BBNetwork.getDefault().getEncryptType()
                , ProjectHelper.getXxteaKey(), new String(content, StandardCharsets.UTF_8));

        return RequestBody.create(MEDIA_TYPE, encryptString.getBytes(StandardCharsets.UTF_8));
    }

    DefaultGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

}
