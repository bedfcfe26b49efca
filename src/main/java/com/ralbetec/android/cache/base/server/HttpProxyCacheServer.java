/*
 * Wraps one lazily built videocache proxy behind the CacheControl contract. registerCacheListener
 * records each url's cache name in cacheNames, which getProxyUrl later reads, and keeps an adapter
 * per caller listener in listeners so unregisterCacheListener and onDestroy can detach it from the
 * proxy. The paused flag is checked by getProxyUrl and registerCacheListener, and while it is set
 * both hand back the source url. deleteCacheFile and the proxy's Builder share fileName, so both
 * use the same name for a source.
 */
package com.ralbetec.android.cache.base.server;

import android.content.Context;

import com.ralbetec.android.cache.base.CacheConfigImpl;
import com.ralbetec.android.cache.base.file.FileNameGenerator;
import com.ralbetec.android.cache.base.interfaces.CacheControl;
import com.ralbetec.android.cache.base.proxy.ProxyCacheUtils;
import com.ralbetec.android.cache.base.utils.CacheLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Mp4 cache control (type 1): a local proxy that plays a source while writing it to the cache
 * directory set in CacheConfigImpl. The proxy itself is com.ralbetec.android.videocache's server,
 * built on first use from the settings in force then.
 */
public class HttpProxyCacheServer implements CacheControl {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile HttpProxyCacheServer instance;

    private final Context context;
    private com.ralbetec.android.videocache.HttpProxyCacheServer proxy;
    private final Map<String, String> cacheNames = new ConcurrentHashMap<>();
    private final Map<CacheListener, com.ralbetec.android.videocache.CacheListener> listeners =
            new ConcurrentHashMap<>();
    private volatile boolean paused;

    private HttpProxyCacheServer(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static HttpProxyCacheServer getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpProxyCacheServer.class) {
                if (instance == null) {
                    instance = new HttpProxyCacheServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two first calls build only one proxy; if build throws, proxy stays null and
     * the next call tries again.
     */
    private synchronized com.ralbetec.android.videocache.HttpProxyCacheServer proxy() throws IOException {
        if (proxy == null) {
            proxy = getBuilder(false).build();
        }
        return proxy;
    }

    /**
     * The url to play: the proxy's url for the source (or its finished cache file), the source
     * itself while paused or when the proxy cannot start.
     */
    public String getProxyUrl(String url) {
        String cacheName = cacheNames.get(url);
        if (paused) {
            return url;
        }
        try {
            // A url never registered gets the MD5 of the url as its cache name, a 32-character hex
            // string.
            return proxy().getProxyUrl(cacheName != null ? cacheName : ProxyCacheUtils.computeMD5(url), url, null);
        } catch (IOException e) {
            CacheLog.log("proxy failed to start: " + e);
            return url;
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Builder getBuilder(boolean isHlsUrl) {
        // isHlsUrl is not used; each call returns a new Builder that reads CacheConfigImpl only
        // when build runs.
        return new Builder(context);
    }

    @Override
    public void registerCacheListener(final CacheListener listener, String cacheName, final String url,
                                      final boolean isHlsUrl) {
        if (paused) {
            listener.onPlayUrlReady(url, isHlsUrl);
            return;
        }
        // Recorded before the proxy starts, so getProxyUrl uses this name even when the proxy then
        // fails.
        cacheNames.put(url, cacheName);
        // Splits the proxy's progress: at 100 percent or more the finished file goes to
        // onCacheProgress with its directory, path and length, below that onCacheAvailable; for
        // example 40 gives onCacheAvailable with 40, 100 gives onCacheProgress.
        com.ralbetec.android.videocache.CacheListener adapter = (cacheFile, name, sourceUrl, percents) -> {
            if (percents >= 100) {
                listener.onCacheProgress(cacheFile.getParent(), cacheFile.getPath(), cacheFile.length(), isHlsUrl);
            } else {
                listener.onCacheAvailable(cacheFile, name, sourceUrl, percents, isHlsUrl);
            }
        };
        try {
            com.ralbetec.android.videocache.HttpProxyCacheServer server = proxy();
            // Registering the same listener again replaces its adapter and detaches the old one
            // from the proxy, so it does not hear each event twice.
            com.ralbetec.android.videocache.CacheListener previous = listeners.put(listener, adapter);
            if (previous != null) {
                server.unregisterCacheListener(previous);
            }
            server.registerCacheListener(adapter, cacheName, url);
            listener.onPlayUrlReady(server.getProxyUrl(cacheName, url,
                    e -> listener.onFailure(e.getMessage())), isHlsUrl);
        } catch (IOException e) {
            // When the proxy cannot start, the failure is reported and the source url is still
            // handed out so playback can go on.
            listener.onFailure(e.getMessage());
            listener.onPlayUrlReady(url, isHlsUrl);
        }
    }

    @Override
    public void unregisterCacheListener(CacheListener listener) {
        com.ralbetec.android.videocache.CacheListener adapter = listeners.remove(listener);
        // With no proxy built yet, nothing was registered with it, so only the map entry is
        // dropped.
        if (adapter != null && proxy != null) {
            proxy.unregisterCacheListener(adapter);
        }
    }

    @Override
    public void touchFileSafely(File file) {
        if (file != null && file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    @Override
    public void deleteCacheFile(String videoUrl, String uid) {
        // Without a configured directory it returns and deletes nothing.
        File dir = CacheConfigImpl.getInstance().getCacheDirectory();
        if (dir == null) {
            return;
        }
        // uid is passed as the cache name, so the same naming rule as the proxy's files gives the
        // same file; the ".download" sibling is the unfinished copy, and a missing file just fails
        // to delete.
        File file = new File(dir, fileName(uid, videoUrl));
        file.delete();
        new File(file.getPath() + ".download").delete();
    }

    /**
     * While paused, sources are handed out directly and nothing new is cached.
     */
    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void onDestroy() {
        // Removing entries while iterating the key set is allowed on a ConcurrentHashMap and
        // throws no ConcurrentModificationException.
        for (CacheListener listener : listeners.keySet()) {
            unregisterCacheListener(listener);
        }
        cacheNames.clear();
    }

    /**
     * The generator is read on every call, so a generator set later in CacheConfigImpl changes
     * names from then on; without one the file name is the cache name alone.
     */
    private static String fileName(String cacheName, String url) {
        FileNameGenerator generator = CacheConfigImpl.getInstance().getFileNameGenerator();
        return generator != null ? generator.generateFileName(cacheName, url) : cacheName;
    }

    /**
     * Builds the proxy from CacheConfigImpl: its directory (else the app's cache), size and file
     * count limits when set, file names from its generator (else the cache name).
     */
    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Settings are read when this runs; a size or count of zero or less leaves the videocache
         * default in place.
         */
        public com.ralbetec.android.videocache.HttpProxyCacheServer build() throws IOException {
            CacheConfigImpl config = CacheConfigImpl.getInstance();
            com.ralbetec.android.videocache.HttpProxyCacheServer.Builder builder =
                    new com.ralbetec.android.videocache.HttpProxyCacheServer.Builder(context)
                            .fileNameGenerator(HttpProxyCacheServer::fileName);
            if (config.getCacheDirectory() != null) {
                builder.cacheDirectory(config.getCacheDirectory());
            }
            if (config.getMaxCacheSize() > 0) {
                builder.maxCacheSize(config.getMaxCacheSize());
            }
            if (config.getMaxCacheFilesCount() > 0) {
                builder.maxCacheFilesCount(config.getMaxCacheFilesCount());
            }
            return builder.build();
        }
    }
}
