/*
 * Turns a request value into a compressed, encrypted body. The value is written as JSON with the
 * Gson TypeAdapter, and that text is encrypted with the network's default encryption type and the
 * project's XXTEA key. The encrypted string is then gzipped and sent with an application/json
 * UTF-8 media type. The steps run convert, then EncryptHelper.encrypt, then gzipWrapPostData, then
 * RequestBody.create.
 */
package com.ralbetec.android.analysis.sharjah.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.android.analysis.sharjah.util.SharjahProjectHelper;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class SharjahGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; " +
            "charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    SharjahGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * The whole payload is compressed in memory. finish() must run before toByteArray() so the
     * gzip trailer is in the byte array. On an exception the trace is printed and null is
     * returned, and the finally block still closes the stream.
     */
    private byte[] gzipWrapPostData(byte[] postData) {
        GZIPOutputStream gzip = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(baos);
            gzip.write(postData);

            gzip.flush();
            gzip.finish();

            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // JSON goes through a UTF-8 writer into an Okio buffer. Closing the JsonWriter flushes the
        // writer, so readByteArray sees the complete JSON.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        jsonWriter.close();

        // The encryption type comes from BBNetwork's default instance rather than from
        // SharjahAESHeader, so it follows the global network setting.
        String encryptData = EncryptHelper.encrypt(BBNetwork.getDefault().getEncryptType(),
                SharjahProjectHelper.getXxteaKey(),
                new String(buffer.readByteArray()));
        byte[] gzipByte = gzipWrapPostData(encryptData.getBytes());

        return RequestBody.create(MEDIA_TYPE, gzipByte);
    }
}
