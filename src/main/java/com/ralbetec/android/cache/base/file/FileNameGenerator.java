package com.ralbetec.android.cache.base.file;

/**
 * Names the cache file of a source.
 */
public interface FileNameGenerator {
    String generateFileName(String type, String url);
}
