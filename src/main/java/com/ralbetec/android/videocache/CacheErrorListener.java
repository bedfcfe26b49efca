package com.ralbetec.android.videocache;

/**
 * Told when the source of a proxied url cannot be read.
 */
public interface CacheErrorListener {
    void onError(Throwable e);
}
