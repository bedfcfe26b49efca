/*
 * Serializes a request object to UTF-8 JSON with its Gson adapter, encrypts that text with
 * EncryptHelper, and sends the encrypted bytes labelled as text/html. It uses the network's
 * encrypt type and the project key. The HTML converter factory picks this converter for methods
 * whose @Headers value names the HTML header class. Such requests are also the ones the header
 * interceptor rewrites to a text/html Content-Type.
 */
package com.ralbetec.android.productprivacy.base.http.converter;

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

final class PrivacyHtmlRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Labels the encrypted body as text/html, in line with the Content-Type the interceptor adds.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/html;");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    PrivacyHtmlRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Compresses the input with GZIP into an in-memory stream and returns null if writing fails.
     * finish is needed to write the GZIP trailer before the bytes are taken.
     */
    private byte[] gzipWrapPostData(byte[] gReqPostData) {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream bout = null;
        try {
            bout = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bout);
            gzip.write(gReqPostData);
            gzip.flush();
            gzip.finish();
            return bout.toByteArray();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                gzip.close();
            } catch (Exception e) {
                e.printStackTrace();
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
        // Closing the JsonWriter pushes buffered characters from the OutputStreamWriter into the
        // Buffer, so readByteArray sees the complete JSON.
        jsonWriter.close();
        String json1 = new String(buffer.readByteArray());
        // The key and encrypt type are read fresh on every conversion instead of being stored in
        // the converter.
        String json = EncryptHelper.encrypt(BBNetwork.getDefault().getEncryptType(), ProjectHelper.getXxteaKey(), json1);
        return RequestBody.create(MEDIA_TYPE, json.getBytes());
    }
}
