/*
 * Turns a request object into an encrypted octet-stream body: Gson serializes it to JSON in an
 * Okio buffer, the JSON text is encrypted with EncryptHelper using BBNetwork's encryption type and
 * ProjectHelper's key, and the resulting string's bytes become the body.
 */
package com.ralbetec.android.packmanager.net.business;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * 说明：请求转换
 */
final class BusinessXXTeaRequestConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream;charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BusinessXXTeaRequestConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }


    /**
     * Gzip-compresses the given bytes in memory, finishing the stream before reading the output so
     * the gzip trailer is included; on an exception it prints the stack trace and returns null.
     */
    private byte[] gzipWrapPostData(byte[] bArray) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            gzip.write(bArray);
            gzip.flush();
            gzip.finish();
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                gzip.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
        // buffer before this could miss characters still held by the writer.
        jsonWriter.close();

        // 用xxtea 加密传过去，后台解密
        String xxtea = EncryptHelper.encrypt(BBNetwork.getDefault().getEncryptType(), ProjectHelper.getXxteaKey(), new String(buffer.readByteArray()));

        return RequestBody.create(MEDIA_TYPE, xxtea.getBytes());
    }
}
