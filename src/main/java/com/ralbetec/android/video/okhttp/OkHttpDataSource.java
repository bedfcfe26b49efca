package com.ralbetec.android.video.okhttp;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.NetworkUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpDataSource implements HttpDataSource {

    static {
        // Runs once when the class loads, adding this module's name to the modules reported by
        // ExoPlayer's library info.
        ExoPlayerLibraryInfo.registerModule("goog.exo.okhttp");
    }

    private DataSource assetDataSource;
    private DataSource encryptionDataSource;
    private DataSource fileDataSource;
    /**
     * Delegate serving the current open; while it is non-null the HTTP fields are not used, until
     * the next HTTP open clears it.
     */
    private DataSource localDataSource;
    /**
     * Built on first use with the module's context and then kept for later opens, like the other
     * lazy delegates below.
     */
    private DataSource getAssetDataSource() {
        if (assetDataSource == null) {
            assetDataSource = new AssetDataSource(BBModuleManager.getContext());
        }
        return assetDataSource;
    }

    private DataSource getFileDataSource() {
        if (fileDataSource == null) {
            fileDataSource = new FileDataSource();
        }
        return fileDataSource;
    }

    private DataSource getEncryptionDataSource() {
        if (encryptionDataSource == null) {
            encryptionDataSource = new VideoEncryptionDataSource();
        }
        return encryptionDataSource;
    }

    private boolean isUsingLocalSource() {
        return localDataSource != null;
    }

    @NonNull
    private final Call.Factory callFactory;
    @NonNull
    private final HttpDataSource.RequestProperties requestProperties;

    @Nullable
    private final String userAgent;
    @Nullable
    private final TransferListener transferListener;
    @Nullable
    private final CacheControl cacheControl;
    /**
     * Headers supplied by the factory; buildRequest applies them before the per-instance
     * requestProperties, so per-instance values win for the same name.
     */
    @Nullable
    private final RequestProperties defaultRequestProperties;
    private DataSpec dataSpec;
    private Response response;
    private InputStream inputStream;
    private boolean opened;
    /**
     * Expected body length after any skip, or -1 when unknown; readInternal reports end of data
     * once bytesRead reaches it.
     */
    private long bytesToRead;
    private long bytesRead;
    private long bytesSkipped;
    /**
     * Bytes to discard before the first read, nonzero only when the server answered 200 to a
     * request with a nonzero position.
     */
    private long bytesToSkip;
    /**
     * Shared skip buffer taken with getAndSet(null), so two instances skipping at once never share
     * one array; a source that finds it taken allocates its own.
     */
    private static final AtomicReference<byte[]> reusableBuffer = new AtomicReference();

    /**
     * A null call factory fails here via checkNotNull; every other argument may be null, which
     * turns its feature off.
     */
    public OkHttpDataSource(@NonNull Call.Factory callFactory, @Nullable String userAgent, @Nullable TransferListener listener, @Nullable CacheControl cacheControl, @Nullable HttpDataSource.RequestProperties defaultRequestProperties) {
        this.callFactory = Assertions.checkNotNull(callFactory);
        this.userAgent = userAgent;
        this.transferListener = listener;
        this.cacheControl = cacheControl;
        this.defaultRequestProperties = defaultRequestProperties;
        this.requestProperties = new HttpDataSource.RequestProperties();
    }

    // Listeners are only taken through the constructor.
    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    @SuppressLint("MissingPermission")
    public long open(DataSpec dataSpec) throws OkHttpDataSource.HttpDataSourceException {
        String scheme = dataSpec.uri.getScheme();
        try {
            // Paths under /android_asset/ go to the asset source even when given as file URIs; any
            // other local path is read as a plain file.
            if (Util.isLocalFileUri(dataSpec.uri)) {
                if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                    localDataSource = getAssetDataSource();
                } else {
                    localDataSource = getFileDataSource();
                }
                return localDataSource.open(dataSpec);
            } else if ("asset".equals(scheme)) {
                localDataSource = getAssetDataSource();
                return localDataSource.open(dataSpec);
            } else if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                // 如果断网状态，播放本地缓存
                String[] params = dataSpec.uri.toString().split("/");
                String fileName = URLDecoder.decode(params[params.length - 1], "utf-8");
                if (fileName.startsWith("file://")) {
                    File playFile = new File(fileName.replaceFirst("file://", ""));
                    // A non-null key means the file starts with the encryption marker; without
                    // one, control falls through to the HTTP request even while offline.
                    byte[] key = VideoEncryptionDataSource.readKeyFromFile(playFile);
                    if (key != null) {
                        L.log("==OkHttpDataSource==断网情况下，播放本地地址，直接解密===");
                        localDataSource = getEncryptionDataSource();
                        return localDataSource.open(dataSpec);
                    }
                }
            }
        } catch (Exception e) {
            // Offline-route failures, such as the encryption source refusing a non-loopback URI,
            // are only logged, and the method goes on to the HTTP request.
            e.printStackTrace();
            // A local file or asset has no HTTP path to fall back to; the offline cache lookup does.
            if (Util.isLocalFileUri(dataSpec.uri) || "asset".equals(scheme)) {
                throw new HttpDataSource.HttpDataSourceException(e instanceof IOException ? (IOException) e : new IOException(e), dataSpec, 1);
            }
        }
        // Cleared so that a delegate chosen by an earlier open, or set just before a failed
        // offline open, does not capture reads meant for this HTTP request.
        localDataSource = null;
        this.dataSpec = dataSpec;
        // Counters restart on every open; bytesToSkip and bytesToRead are recomputed from the
        // response below.
        this.bytesRead = 0L;
        this.bytesSkipped = 0L;
        Request request = this.buildRequest(dataSpec);

        try {
            // Executes synchronously on the calling thread; network errors become an open-type
            // HttpDataSourceException naming the URI.
            this.response = this.callFactory.newCall(request).execute();
            this.inputStream = this.response.body().byteStream();
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException("Unable to connect to " + dataSpec.uri.toString(), e, dataSpec, 1);
        }

        int responseCode = this.response.code();
        // Any non-2xx status closes the body before throwing; a 416 (range not satisfiable) also
        // carries a DataSourceException as its cause.
        if (!this.response.isSuccessful()) {
            Map headers = this.response.headers().toMultimap();
            String message = this.response.message();
            this.closeResponse();
            InvalidResponseCodeException exception = new InvalidResponseCodeException(responseCode, message,
                    responseCode == 416 ? new DataSourceException(2008) : null, headers, dataSpec, Util.EMPTY_BYTE_ARRAY);

            throw exception;
        } else {
            MediaType mediaType = this.response.body().contentType();
            String contentType = mediaType != null ? mediaType.toString() : null;

            // A 200 means the whole body came back despite any Range header, so the position is
            // skipped by hand; e.g. position 1000 with a 200 sets the skip to 1000, while a 206
            // leaves it at 0.
            long bytesToSkip = responseCode == 200 && dataSpec.position != 0L ? dataSpec.position : 0L;
            this.bytesToSkip = bytesToSkip;
            // An explicit DataSpec length wins; otherwise the count is Content-Length minus the
            // skip, e.g. 5000 - 1000 = 4000, or -1 when the server sends no length.
            if (dataSpec.length != -1L) {
                this.bytesToRead = this.dataSpec.length;
            } else {
                long contentLength = this.response.body().contentLength();
                this.bytesToRead = contentLength != -1L ? contentLength - this.bytesToSkip : -1L;
            }

            // Set only after a successful response, so close calls onTransferEnd and closeResponse
            // only for opens that got this far.
            this.opened = true;
            if (this.transferListener != null) {
                this.transferListener.onTransferStart(this, dataSpec, true);
            }

            return this.bytesToRead;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws OkHttpDataSource.HttpDataSourceException {
        // Delegate reads keep the delegate's own end-of-data convention; their IOExceptions are
        // rewrapped as read-type HttpDataSourceExceptions.
        if (isUsingLocalSource()) {
            try {
                return localDataSource.read(buffer, offset, readLength);
            } catch (IOException e) {
                throw new HttpDataSource.HttpDataSourceException(e, dataSpec, 2);
            }
        }
        try {
            // Pending skip bytes are drained first, so the caller's first byte is the one at the
            // requested position.
            this.skipInternal();
            return this.readInternal(buffer, offset, readLength);
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException(e, this.dataSpec, 2);
        }
    }

    @Override
    public Uri getUri() {
        // The HTTP route reports the URL of the request that produced the response, which can
        // differ from the DataSpec URI after OkHttp follows redirects.
        if (isUsingLocalSource()) {
            return localDataSource != null ? localDataSource.getUri() : null;
        }
        return this.response == null ? null : Uri.parse(this.response.request().url().toString());
    }

    @Override
    public void close() throws OkHttpDataSource.HttpDataSourceException {
        // The delegate is dropped even if its close throws, so the next open starts with no route
        // chosen; a throw here skips the HTTP cleanup below.
        if (localDataSource != null) {
            try {
                localDataSource.close();
            } catch (IOException e) {
                throw new HttpDataSource.HttpDataSourceException(e, dataSpec, 3);
            } finally {
                localDataSource = null;
            }
        }
        // Guarded by opened, so a second close, or one after a failed open, neither repeats
        // onTransferEnd nor touches a null response.
        if (this.opened) {
            this.opened = false;
            if (this.transferListener != null) {
                this.transferListener.onTransferEnd(this, this.dataSpec, true);
            }

            this.closeResponse();
        }

    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        if (isUsingLocalSource()) {
            // Delegate sources have no headers, so an empty map is returned; the HTTP route
            // returns null before any response exists.
            return new HashMap<>();
        }
        return this.response == null ? null : this.response.headers().toMultimap();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        // Changes take effect only at the next open, when buildRequest copies a snapshot.
        this.requestProperties.set(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        this.requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        this.requestProperties.clear();
    }

    @Override
    public int getResponseCode() {
        // -1 means there is no HTTP status: either a delegate serves the data or no response
        // exists yet.
        if (isUsingLocalSource() || this.response == null) {
            return -1;
        }
        return this.response.code();
    }

    private Request buildRequest(DataSpec dataSpec) {
        long position = dataSpec.position;
        long length = dataSpec.length;
        // Flag 1 is the DataSpec gzip flag; without it, identity encoding is requested so byte
        // positions and lengths refer to the raw body.
        boolean allowGzip = dataSpec.isFlagSet(1);
        HttpUrl url = HttpUrl.parse(dataSpec.uri.toString());
        Request.Builder builder = (new Request.Builder()).url(url);
        if (this.cacheControl != null) {
            builder.cacheControl(this.cacheControl);
        }

        Iterator requestBuilder;
        Map.Entry byteEntry;
        // header() replaces earlier values of the same name, so defaults go first and per-instance
        // properties then override them.
        if (this.defaultRequestProperties != null) {
            requestBuilder = this.defaultRequestProperties.getSnapshot().entrySet().iterator();

            while (requestBuilder.hasNext()) {
                byteEntry = (Map.Entry) requestBuilder.next();
                builder.header((String) byteEntry.getKey(), (String) byteEntry.getValue());
            }
        }

        requestBuilder = this.requestProperties.getSnapshot().entrySet().iterator();

        while (requestBuilder.hasNext()) {
            byteEntry = (Map.Entry) requestBuilder.next();
            builder.header((String) byteEntry.getKey(), (String) byteEntry.getValue());
        }

        // Range is sent only when part of the resource is wanted: position 100 with length 50
        // gives bytes=100-149, position 100 with unknown length gives bytes=100-, and position 0
        // with unknown length sends none.
        if (position != 0L || length != -1L) {
            String rangeRequest = "bytes=" + position + "-";
            if (length != -1L) {
                rangeRequest = rangeRequest + (position + length - 1L);
            }

            builder.addHeader("Range", rangeRequest);
        }

        if (this.userAgent != null) {
            builder.addHeader("User-Agent", this.userAgent);
        }

        if (!allowGzip) {
            builder.addHeader("Accept-Encoding", "identity");
        }

        byte[] body = dataSpec.httpBody;
        // A non-null body turns the request into a POST with no content type; otherwise the
        // builder's default GET is kept.
        if (body != null) {
            builder.post(RequestBody.create((MediaType) null, body));
        }

        return builder.build();
    }

    /**
     * Requires a stored response; it is reached only after one was set. Closing the body ends the
     * stream read from it.
     */
    private void closeResponse() {
        this.response.body().close();
        this.response = null;
        this.inputStream = null;
    }

    /**
     * Never reads past bytesToRead: with 4000 expected and 3990 read, a request for 4096 is cut to
     * 10 and the next call returns -1. A stream ending before a known length throws EOFException;
     * with an unknown length, stream end is just -1.
     */
    private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        } else {
            if (this.bytesToRead != -1L) {
                long bytesRemaining = this.bytesToRead - this.bytesRead;
                if (bytesRemaining == 0L) {
                    return -1;
                }

                readLength = (int) Math.min((long) readLength, bytesRemaining);
            }

            int read = this.inputStream.read(buffer, offset, readLength);
            if (read == -1) {
                if (this.bytesToRead != -1L) {
                    throw new EOFException();
                } else {
                    return -1;
                }
            } else {
                this.bytesRead += (long) read;
                if (this.transferListener != null) {
                    this.transferListener.onBytesTransferred(this, this.dataSpec, true, read);
                }

                return read;
            }
        }
    }

    /**
     * Called on every read but does work only until bytesSkipped reaches bytesToSkip; skipped
     * bytes are reported to the listener, and an interrupt between chunks aborts with
     * InterruptedIOException.
     */
    private void skipInternal() throws IOException {
        if (this.bytesSkipped != this.bytesToSkip) {
            byte[] skipBuffer = reusableBuffer.getAndSet(null);
            if (skipBuffer == null) {
                skipBuffer = new byte[4096];
            }

            while (this.bytesSkipped != this.bytesToSkip) {
                // Each chunk is at most the buffer size; e.g. 1000 bytes left with a 4096 buffer
                // asks for 1000 in one read.
                int chunkLength = (int) Math.min(this.bytesToSkip - this.bytesSkipped, (long) skipBuffer.length);
                int read = this.inputStream.read(skipBuffer, 0, chunkLength);
                if (Thread.interrupted()) {
                    throw new InterruptedIOException();
                }

                if (read == -1) {
                    throw new EOFException();
                }

                this.bytesSkipped += (long) read;
                if (this.transferListener != null) {
                    this.transferListener.onBytesTransferred(this, this.dataSpec, true, read);
                }
            }

            // The buffer goes back to the shared slot only after a complete skip; if an exception
            // ends the skip, the next skip allocates a new buffer.
            reusableBuffer.set(skipBuffer);
        }

    }

}
