/*
 * Lazily builds one shared OkHttp client through a double-checked singleton, so every caller of
 * getInstance().getClient() reuses the same client and its connection pool and timeouts.
 */
package com.ralbetec.jalnoren.android.download.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttpClient管理类
 */
public class OkHttpClientManager {

    private OkHttpClient client;

    /**
     * Volatile so that a thread seeing a non-null reference also sees a fully constructed manager
     * under double-checked locking.
     */
    private static volatile OkHttpClientManager instance;

    private OkHttpClientManager() {

        // Connecting waits up to 15 s, reading and writing up to 30 s each, and OkHttp retries
        // failed connections.
        client = new OkHttpClient.Builder()
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public static OkHttpClientManager getInstance() {
        if (instance == null)
            synchronized (OkHttpClientManager.class) {
                // This second check inside the lock stops two threads that both passed the outer
                // check from each building a manager.
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

}
