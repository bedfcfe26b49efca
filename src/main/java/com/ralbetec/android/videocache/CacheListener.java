package com.ralbetec.android.videocache;

import java.io.File;

/**
 * Cache progress of one source: the file being written (or the finished file at 100).
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String cacheName, String url, int percentsAvailable);
}
