/*
 * Turns a request object into an encrypted JSON request body. The value is serialized through the
 * Gson adapter into an in-memory buffer. It is then encrypted with the process-wide encryption
 * type and the project XXTEA key. Under XXTEA a missing key or a non-Base64 result aborts the call
 * with an IOException.
 */
package com.ralbetec.jalnoren.android.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class BusinessGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final Charset UTF_8 = StandardCharsets.UTF_8;
    /**
     * The content type stays JSON even though the bytes sent are the output of
     * EncryptHelper.encrypt rather than the plain JSON.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=" + UTF_8.name());
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BusinessGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }


    private byte[] gzipWrapPostData(byte[] plain) {
        GZIPOutputStream gzip = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(baos);
            gzip.write(plain);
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
        L.d("asd", "req convert: ");
        Buffer buffer = new Buffer();
        // The writer targets the okio buffer's stream, so the JSON accumulates in memory as UTF-8.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
        // buffer before this could lose characters still held by the writer.
        jsonWriter.close();

        //对字符串加密
        EncryptTypeEnum encryptTypeEnum = BBNetwork.getDefault().getEncryptType();
        String xxteaKey = ProjectHelper.getXxteaKey();

        // This check runs before encryption, so an XXTEA request with an empty or null key fails
        // as an IOException instead of reaching EncryptHelper.
        if (encryptTypeEnum == EncryptTypeEnum.XXTEA && TextUtils.isEmpty(xxteaKey)) {
            throw new IOException("Doing request body convert, but xxtea key is empty");
        }

        // readByteArray drains the buffer, and the JSON is decoded back to a String because the
        // encryption helper takes text.
        String rawReq = new String(buffer.readByteArray(), UTF_8);
        String encryptData = EncryptHelper.encrypt(encryptTypeEnum, xxteaKey, rawReq);

        // Under XXTEA the encrypted result must pass the Base64 check or the call fails with an
        // IOException; other encryption types skip this check.
        if (encryptTypeEnum == EncryptTypeEnum.XXTEA) {
            boolean valid = ProjectHelper.isBase64(encryptData);
            if (!valid) {
                throw new IOException("Doing request body convert, but encryptData is invalid base64 str");
            }
        }

        // The encrypted text is sent as its UTF-8 bytes.
        byte[] originalReq = encryptData.getBytes(UTF_8);
        return RequestBody.create(MEDIA_TYPE, originalReq);
    }
}
