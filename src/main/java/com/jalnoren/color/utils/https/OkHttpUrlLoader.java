/*
 * A Glide model loader that turns each GlideUrl into a stream fetcher backed by an OkHttp client.
 * The Factory creates one client per factory instance and passes it to every loader it builds, so
 * those loaders share one connection pool and configuration.
 */
package com.jalnoren.color.utils.https;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide 通过OkHttp3下载图片
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public boolean handles(GlideUrl model) {
        return false;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the cache key for this load.
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Created once per factory and reused by every loader that build returns.
         */
        private OkHttpClient client = new OkHttpClient();

        @Override
        public ModelLoader<GlideUrl, InputStream> build(
                MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }
}
