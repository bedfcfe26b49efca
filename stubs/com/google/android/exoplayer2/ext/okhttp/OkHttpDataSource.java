// Stand-in for ExoPlayer's OkHttp extension (com.google.android.exoplayer:extension-okhttp), which no
// registry here serves: an HttpDataSource that reads http(s) URIs through the given OkHttpClient.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

    public static final class Factory implements HttpDataSource.Factory {
        private final Call.Factory callFactory;
        private final Map<String, String> defaultProperties = new HashMap<>();
        private String userAgent;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> properties) {
            defaultProperties.clear();
            defaultProperties.putAll(properties);
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(callFactory, userAgent, defaultProperties);
        }
    }

    private final Call.Factory callFactory;
    private final String userAgent;
    private final Map<String, String> requestProperties = new HashMap<>();
    private DataSpec dataSpec;
    private Response response;
    private InputStream stream;
    private long bytesRemaining;

    private OkHttpDataSource(Call.Factory callFactory, String userAgent, Map<String, String> defaults) {
        super(true);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.requestProperties.putAll(defaults);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        transferInitializing(dataSpec);
        // Unlike the library's OkHttpDataSource, which sends the DataSpec's HTTP method and body,
        // this stub always sends a GET and ignores httpMethod and httpBody; it also never adds the
        // Accept-Encoding: identity header the library sends when the DataSpec does not allow
        // gzip.
        Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
        Map<String, String> headers = new HashMap<>(requestProperties);
        headers.putAll(dataSpec.httpRequestHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                range += dataSpec.position + dataSpec.length - 1;
            }
            builder.header("Range", range);
        }
        try {
            response = callFactory.newCall(builder.build()).execute();
        } catch (IOException e) {
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            int code = response.code();
            Map<String, List<String>> responseHeaders = response.headers().toMultimap();
            String message = response.message();
            closeResponse();
            // The library reads the error response's body into this exception, where this stub
            // passes an empty array; it also throws for a 416 answer at a position equal to the
            // resource's size, which the library opens as an empty read.
            throw new InvalidResponseCodeException(code, message, null, responseHeaders, dataSpec, new byte[0]);
        }
        stream = body.byteStream();
        // A 200 answer to a range request carries the whole resource: skip to the position asked for.
        long skip = response.code() == 200 ? dataSpec.position : 0;
        try {
            while (skip > 0) {
                long skipped = stream.skip(skip);
                if (skipped <= 0) {
                    throw new IOException("Could not skip to the requested position");
                }
                skip -= skipped;
            }
        } catch (IOException e) {
            closeResponse();
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        long contentLength = body.contentLength();
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesRemaining = dataSpec.length;
        } else if (contentLength != -1) {
            bytesRemaining = response.code() == 200 ? contentLength - dataSpec.position : contentLength;
        } else {
            bytesRemaining = C.LENGTH_UNSET;
        }
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining);
        int read;
        try {
            read = stream.read(buffer, offset, toRead);
        } catch (IOException e) {
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= read;
        }
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public void close() {
        if (response != null) {
            closeResponse();
            transferEnded();
        }
    }

    private void closeResponse() {
        if (response != null) {
            response.close();
            response = null;
        }
        stream = null;
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    @Override
    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }
}
