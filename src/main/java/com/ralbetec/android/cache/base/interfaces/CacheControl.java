package com.ralbetec.android.cache.base.interfaces;

import com.ralbetec.android.cache.base.server.CacheListener;
import com.ralbetec.android.cache.base.server.HttpProxyCacheServer;

import java.io.File;

/**
 * One caching strategy registered in BBCacheModule; getType is 1 for Mp4, 2 for Hls.
 */
public interface CacheControl {

    int getType();

    HttpProxyCacheServer.Builder getBuilder(boolean isHlsUrl);

    /**
     * Starts caching url under cacheName; the listener is told the url to play at once.
     */
    void registerCacheListener(CacheListener listener, String cacheName, String url, boolean isHlsUrl);

    void unregisterCacheListener(CacheListener listener);

    void touchFileSafely(File file);

    void deleteCacheFile(String videoUrl, String uid);

    void pause();

    void resume();

    void onDestroy();
}
