/*
 * Creates OkHttpDataSource instances that all share one OkHttp call factory, user agent, transfer
 * listener and optional cache control. ExoPlayer's base factory keeps the default request
 * properties and hands them to createDataSourceInternal, which passes them into each new source.
 */
package com.ralbetec.android.video.okhttp;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import okhttp3.CacheControl;
import okhttp3.Call;

public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    @NonNull
    private final Call.Factory callFactory;
    @Nullable
    private final String userAgent;
    @Nullable
    private final TransferListener transferListener;
    @Nullable
    private final CacheControl cacheControl;

    /**
     * Shorthand that leaves cache control null, so requests carry no explicit cache directive.
     */
    public OkHttpDataSourceFactory(@NonNull Call.Factory callFactory, @Nullable String userAgent, @Nullable TransferListener listener) {
        this(callFactory, userAgent, listener, (CacheControl) null);
    }

    public OkHttpDataSourceFactory(@NonNull Call.Factory callFactory, @Nullable String userAgent, @Nullable TransferListener listener, @Nullable CacheControl cacheControl) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.transferListener = listener;
        this.cacheControl = cacheControl;
    }

    @Override
    protected OkHttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new OkHttpDataSource(this.callFactory, this.userAgent, this.transferListener, this.cacheControl, defaultRequestProperties);
    }
}
