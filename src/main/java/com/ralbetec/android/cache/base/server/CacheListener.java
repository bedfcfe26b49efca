package com.ralbetec.android.cache.base.server;

import java.io.File;

/**
 * Progress of one cached source. onCacheProgress comes once at the end with the finished file's
 * path (a path still ending in ".download" means the download did not finish).
 */
public interface CacheListener {

    void onPlayUrlReady(String playUrl, boolean isHlsVideo);

    void onFailure(String errorMsg);

    void onCacheAvailable(File cacheFile, String cacheNameParameter, String url, int percentsAvailable, boolean isHlsVideo);

    void onCacheProgress(String dirPathRoot, String cachePath, long fileLength, boolean isHlsVideo);
}
