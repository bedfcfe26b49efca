/*
 * Retrofit request-body converter: serialises the value with the given adapter into an in-memory
 * Okio buffer, encrypts the JSON text with AES under ColoringBusinessAesHeader.AES_KEY, and sends
 * that cipher text as the body.
 */
package com.jalnoren.color.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.jalnoren.color.helper.KidsEncryptHelper;
import com.jalnoren.color.net.ColoringBusinessAesHeader;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

/**
 * 自定义的请求体gson转换器：把请求对象转成json后用AES加密，密文作为请求体
 */
final class BusinessGsonRequestBodyAesConverter<T> implements Converter<T, RequestBody> {

    private static final Charset UTF_8 = StandardCharsets.UTF_8;
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Used only for newJsonWriter, so this Gson's writer settings shape the JSON.
     */
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BusinessGsonRequestBodyAesConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer; reading before it could yield
        // partial or empty JSON.
        jsonWriter.close();
        String encryptData = KidsEncryptHelper.encryptByType(EncryptTypeEnum.AES,
                ColoringBusinessAesHeader.AES_KEY, buffer.readUtf8());
        // The body is the encrypted string's UTF-8 bytes, labelled with the JSON media type.
        return RequestBody.create(MEDIA_TYPE, encryptData.getBytes(UTF_8));
    }
}
