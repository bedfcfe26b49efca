package com.ralbetec.android.videocache.file;

/**
 * Names the cache file of a source from its cache name and url.
 */
public interface ICacheFileNameGenerator {
    String generateFileName(String cacheName, String url);
}
