/*
 * Turns an encrypted HTTP response body into plain text. The whole body is read as a string and
 * decrypted with BBNetwork's configured encryption type and the project's XXTEA key.
 */
package com.ralbetec.jalnoren.jianmu.network.converter;

import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Response converters for the services under JianMuXXTeaHeader: the body is opened the way
 * JianMuRequestBodyConverter sealed the request.
 */
final class JianMuResponseBodyConverters {

    static final class StringResponseBodyConverter implements Converter<ResponseBody, String> {
        /**
         * The converter holds no state, so one shared instance serves every response.
         */
        static final StringResponseBodyConverter INSTANCE = new StringResponseBodyConverter();

        @Override
        public String convert(ResponseBody value) throws IOException {
            try {
                return EncryptHelper.decrypt(BBNetwork.getDefault().getEncryptType(), ProjectHelper.getXxteaKey(), value.string());
            } finally {
                // Closing in finally releases the body even when reading or decrypting throws.
                value.close();
            }
        }
    }

    private JianMuResponseBodyConverters() {
    }
}
