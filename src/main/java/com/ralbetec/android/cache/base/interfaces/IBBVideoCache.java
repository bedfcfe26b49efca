/*
 * Declares the video cache module's operations for callers: getting a proxy builder, pausing,
 * resuming, releasing, registering and unregistering cache listeners, touching cache files and
 * deleting one source's cached file.
 */
package com.ralbetec.android.cache.base.interfaces;

import com.ralbetec.android.cache.base.server.CacheListener;
import com.ralbetec.android.cache.base.server.HttpProxyCacheServer;

import java.io.File;

/**
 * What the video cache module offers its callers.
 */
public interface IBBVideoCache {

    HttpProxyCacheServer.Builder getBuilder(boolean isHlsUrl);

    void pause();

    void resume();

    void release();

    /**
     * Releases every registered cache control.
     */
    void onDestroy();

    /**
     * The url comes before the module name here, while CacheControl.registerCacheListener takes
     * the cache name first and then the url.
     */
    void registerCacheListener(CacheListener listener, String url, String moduleName, boolean isHlsUrl);

    void unregisterCacheListener(CacheListener listener);

    void touchFileSafely(File file);

    void deleteCacheFile(String videoUrl, String uid);
}
