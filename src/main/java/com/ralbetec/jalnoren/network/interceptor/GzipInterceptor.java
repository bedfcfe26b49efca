/*
 * Compresses bodies of non-GET requests whose Content-Encoding header is gzip, and leaves GET and
 * bodiless requests untouched. The X-Gzip-Base64 header chooses between raw gzip bytes and a
 * Base64 text of them. snapshotBody produces the compressed body once into memory, so the rebuilt
 * request carries an exact length and can be written again.
 */
package com.ralbetec.jalnoren.network.interceptor;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * description： Post Gzip拦截器
 */

public class GzipInterceptor implements Interceptor {

    /**
     * Runs body.writeTo once into a buffer. The returned body reports that buffer's size as its
     * length and writes a copy of its bytes on each call, so a retry resends identical data.
     */
    private RequestBody snapshotBody(final RequestBody body) throws IOException {
        final Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(buffer.snapshot());
            }
        };
    }

    /**
     * Length is -1 because the compressed size is unknown until written. When the flag is true,
     * the body is gzipped into a memory buffer and the Base64 of those bytes, without line breaks,
     * is written. Otherwise the gzip output streams straight into the sink. Closing the gzip sink
     * in finally completes the gzip stream before its bytes are read.
     */
    private RequestBody gzipBody(final RequestBody body, final boolean gzip) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                if (gzip) {
                    Buffer buffer = new Buffer();
                    BufferedSink bufferedSink = Okio.buffer(new GzipSink(buffer));
                    try {
                        body.writeTo(bufferedSink);
                    } finally {
                        bufferedSink.close();
                    }
                    sink.write(Base64.encode(buffer.readByteArray(), Base64.NO_WRAP));
                } else {
                    BufferedSink bufferedSink = Okio.buffer(new GzipSink(sink));
                    try {
                        body.writeTo(bufferedSink);
                    } finally {
                        bufferedSink.close();
                    }
                }
            }
        };
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        if (original.body() == null || "GET".equalsIgnoreCase(original.method())) {
            return chain.proceed(original);
        }
        boolean base64Encoded = "true".equalsIgnoreCase(original.header("X-Gzip-Base64"));
        String contentEncoding = original.header("Content-Encoding");
        if ("gzip".equalsIgnoreCase(contentEncoding)) {

            Request request = original.newBuilder().method(original.method(),
                    snapshotBody(gzipBody(original.body(), base64Encoded))).build();
            return chain.proceed(request);
        } else {
            return chain.proceed(original);
        }
    }


}
