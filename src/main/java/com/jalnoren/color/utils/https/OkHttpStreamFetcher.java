/*
 * Fetches an image for Glide over OkHttp without blocking. loadData copies the GlideUrl's address
 * and headers into a request and enqueues it. OkHttp later calls onFailure or onResponse on its
 * own thread, and both pass the outcome to the callback that loadData saved. The response body is
 * kept so cleanup can close it after Glide has read the stream, and the call is kept so cancel can
 * stop it.
 */
package com.jalnoren.color.utils.https;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide 通过 OkHttp3 下载一张图片：按 GlideUrl 的地址和头部发起请求，把响应体的流交给 Glide
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {

    private final OkHttpClient client;
    private final GlideUrl url;
    private ResponseBody responseBody;
    private DataCallback<? super InputStream> callback;
    /**
     * Volatile because cancel may run on a different thread from the one that ran loadData; cancel
     * reads it once into a local, so the null check and the cancel use the same value.
     */
    private volatile Call call;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }
        this.callback = callback;
        call = client.newCall(requestBuilder.build());
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        responseBody = response.body();
        // A non-2xx status such as 404, or a missing body, ends in an HttpException that carries
        // the status message and code.
        if (response.isSuccessful() && responseBody != null) {
            callback.onDataReady(responseBody.byteStream());
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        if (responseBody != null) {
            // Closing the body also closes the stream handed to Glide in onResponse, so this must
            // only happen after Glide has finished reading it.
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
