/*
 * Holds one shared OkHttpClient.Builder with the network settings and hands out OkHttpClient
 * instances built from it, one per cache category picked from the current CacheMode. Each setter
 * changes the shared builder under the instance lock and empties the per-category map, so the next
 * getOkHttpClient call rebuilds from the new settings. Built clients come from copies of the
 * shared builder with category-specific interceptors added, so those interceptors never reach the
 * shared builder. getInstance gives the process-wide object, and fromClonedBuilder gives a
 * separate one with its own client map and Cache field.
 */
package com.ralbetec.jalnoren.network;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.interceptor.CacheInterceptor;
import com.ralbetec.jalnoren.network.interceptor.CommonHeaderInterceptor;
import com.ralbetec.jalnoren.network.interceptor.NoCacheInterceptor;
import com.ralbetec.jalnoren.network.interceptor.SpecialCacheHeaderInterceptor;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.OkHttpClientByCloned;
import okhttp3.internal.io.FileSystem;

/**
 * 请求基类，每个请求都在此基础上进行请求
 */
class HttpClient {
    /**
     * Double-checked locking in getInstance relies on volatile so other threads see a fully
     * constructed object.
     */
    private static volatile HttpClient instance;
    /**
     * Base settings shared by all categories; only the copies made in getOkHttpClient receive
     * category interceptors.
     */
    private final OkHttpClient.Builder builder;
    /**
     * Disk cache for category 1, created on first need and not reset by clearClientCache, so
     * clients rebuilt after a settings change reuse the same Cache object.
     */
    private Cache cache;
    /**
     * Keyed by the boxed category number 0 to 3; a ConcurrentHashMap so getOkHttpClient can read
     * it without taking the lock.
     */
    private final Map clientCache;

    /**
     * Default setup with 10-second read, write and connect timeouts.
     */
    private HttpClient() {
        this.builder = new OkHttpClient.Builder();
        this.builder.readTimeout(10L, TimeUnit.SECONDS);
        this.builder.writeTimeout(10L, TimeUnit.SECONDS);
        this.builder.connectTimeout(10L, TimeUnit.SECONDS);
        this.clientCache = new ConcurrentHashMap();
    }

    /**
     * Uses the given builder as is, without the 10-second defaults.
     */
    private HttpClient(OkHttpClient.Builder builder) {
        this.builder = builder;
        this.clientCache = new ConcurrentHashMap();
    }

    /**
     * Adds the interceptor only if neither this instance nor any interceptor of the same class
     * name is already in the list; otherwise it returns without change. For example, if the shared
     * builder already holds a CommonHeaderInterceptor added through addInterceptor, a fresh one is
     * skipped, so headers are not added twice. Null is ignored.
     */
    private void addInterceptorOnce(OkHttpClient.Builder builder, Interceptor interceptor) {
        if (interceptor != null) {
            if (!builder.interceptors().contains(interceptor)) {
                Iterator iterator = builder.interceptors().iterator();

                // The loop ends either by appending once the iterator is exhausted or by meeting a
                // same-class entry, which leaves the builder unchanged.
                do {
                    if (!iterator.hasNext()) {
                        builder.addInterceptor(interceptor);
                        return;
                    }
                } while(!((Interceptor)iterator.next()).getClass().getName().equals(interceptor.getClass().getName()));

            }
        }
    }

    /**
     * Same class-name rule as addInterceptorOnce, applied to the network interceptor list.
     */
    private void addNetworkInterceptorOnce(OkHttpClient.Builder builder, Interceptor interceptor) {
        if (interceptor != null) {
            if (!builder.networkInterceptors().contains(interceptor)) {
                Iterator iterator = builder.networkInterceptors().iterator();

                do {
                    if (!iterator.hasNext()) {
                        builder.addNetworkInterceptor(interceptor);
                        return;
                    }
                } while(!((Interceptor)iterator.next()).getClass().getName().equals(interceptor.getClass().getName()));

            }
        }
    }

    private void clearClientCache() {
        this.clientCache.clear();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized(HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    /**
     * Returns a new, non-singleton HttpClient over the builder from
     * OkHttpClientByCloned.getBuilder(); it starts with an empty client map and no Cache object of
     * its own.
     */
    public static HttpClient fromClonedBuilder() {
        OkHttpClient.Builder clonedBuilder = OkHttpClientByCloned.getBuilder();
        return new HttpClient(clonedBuilder);
    }

    /**
     * Same duplicate rule as addInterceptorOnce but on the shared builder; the client map is
     * cleared only when the interceptor is actually added, so a duplicate keeps the clients
     * already built.
     */
    public synchronized HttpClient addInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return this;
        } else if (this.builder.interceptors().contains(interceptor)) {
            return this;
        } else {
            Iterator iterator = this.builder.interceptors().iterator();

            Interceptor existing;
            do {
                if (!iterator.hasNext()) {
                    this.builder.addInterceptor(interceptor);
                    this.clearClientCache();
                    return this;
                }

                existing = (Interceptor)iterator.next();
            } while(!existing.getClass().getName().equals(interceptor.getClass().getName()));

            return this;
        }
    }

    /**
     * Each setter changes the shared builder and clears the built clients; an OkHttpClient already
     * handed out keeps its old settings.
     */
    public synchronized HttpClient connectTimeout(long timeout, TimeUnit unit) {
        this.builder.connectTimeout(timeout, unit);
        this.clearClientCache();
        return this;
    }

    public synchronized HttpClient cookieJar(CookieJar cookieJar) {
        this.builder.cookieJar(cookieJar);
        this.clearClientCache();
        return this;
    }

    /**
     * A null factory leaves both the builder and the built clients unchanged.
     */
    public synchronized HttpClient eventListenerFactory(EventListener.Factory factory) {
        if (factory == null) {
            return this;
        } else {
            this.builder.eventListenerFactory(factory);
            this.clearClientCache();
            return this;
        }
    }

    public OkHttpClient getOkHttpClient() {
        CacheMode cacheMode = CacheClient.getInstance().getCacheMode();
        // 按缓存模式区分OkHttpClient：1 默认缓存，2 不缓存，3 自定义缓存
        int clientType;
        // DEFAULT maps to 1 (disk cache), NO_CACHE to 2, and the other listed modes to 3; any
        // other value falls to 0, which gets only the common header interceptor.
        switch (cacheMode) {
            case DEFAULT:
                clientType = 1;
                break;
            case NO_CACHE:
                clientType = 2;
                break;
            case FIRSTREMOTE:
            case ONLYREMOTE:
            case FIRSTREMOTEWITHCACHECHECK:
            case FIRSTCACHE:
            case ONLYCACHE:
            case CACHEANDREMOTE:
            case CACHEANDREMOTEDISTINCT:
            case SPECIALCACHE:
                clientType = 3;
                break;
            default:
                clientType = 0;
        }

        // Lock-free fast path. The lookup is repeated inside the lock so two threads that miss at
        // the same time build only one client per category.
        OkHttpClient client = (OkHttpClient)this.clientCache.get(clientType);
        if (client != null) {
            return client;
        }

        synchronized(this) {
            client = (OkHttpClient)this.clientCache.get(clientType);
            if (client == null) {
                // build().newBuilder() copies the shared settings, so interceptors added below
                // stay off the shared builder and off the other categories.
                OkHttpClient.Builder clientBuilder = this.builder.build().newBuilder();
                if (clientType != 1) {
                    if (clientType != 2) {
                        if (clientType == 3) {
                            this.addNetworkInterceptorOnce(clientBuilder, new NoCacheInterceptor());
                            this.addInterceptorOnce(clientBuilder, new SpecialCacheHeaderInterceptor());
                        }
                    } else {
                        this.addNetworkInterceptorOnce(clientBuilder, new NoCacheInterceptor());
                    }
                } else {
                    createCache: {
                        if (this.cache == null) {
                            // The directory sits under the app cache dir and has the same path for
                            // every HttpClient instance.
                            File file = new File(BBModuleManager.getContext().getCacheDir(), "rxHttpCacheData");
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            FileSystem fileSystem = CacheClient.getInstance().getFileSystem();
                            if (fileSystem == null) {
                                // The size is at least 5 MiB: a configured 1 MiB gives 5242880
                                // bytes, while 20 MiB stays 20 MiB.
                                this.cache = new Cache(file, Math.max(5242880L, BBNetwork.getDefault().getCacheSize()));
                            } else {
                                // 通过反射使用自定义FileSystem创建Cache，失败时退回默认Cache
                                try {
                                    // A custom FileSystem is passed through Cache's declared
                                    // three-argument constructor, reached by reflection; break
                                    // createCache skips the rest of the block when that succeeds.
                                    Constructor constructor = Cache.class.getDeclaredConstructor(File.class, Long.TYPE, FileSystem.class);
                                    constructor.setAccessible(true);
                                    this.cache = (Cache)constructor.newInstance(file, Math.max(5242880L, BBNetwork.getDefault().getCacheSize()), fileSystem);
                                    if (this.cache != null) {
                                        break createCache;
                                    }
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InstantiationException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (this.cache == null) {
                                        this.cache = new Cache(file, Math.max(5242880L, BBNetwork.getDefault().getCacheSize()));
                                    }

                                }
                            }
                        }
                    }

                    // Category 1 gets CacheInterceptor with the default cache time together with
                    // the disk cache.
                    this.addNetworkInterceptorOnce(clientBuilder, new CacheInterceptor(CacheClient.getInstance().getDefaultCacheTime()));
                    clientBuilder.cache(this.cache);
                }

                // Every category, 0 included, gets the common header interceptor, unless an
                // interceptor of its class is already present.
                this.addInterceptorOnce(clientBuilder, new CommonHeaderInterceptor());
                client = clientBuilder.build();
                // Stored under its category, so later calls reuse it until a setter clears the
                // map.
                this.clientCache.put(clientType, client);
            }
        }

        return client;
    }

    public synchronized HttpClient hostnameVerifier(HostnameVerifier verifier) {
        this.builder.hostnameVerifier(verifier);
        this.clearClientCache();
        return this;
    }

    public synchronized HttpClient readTimeout(long timeout, TimeUnit unit) {
        this.builder.readTimeout(timeout, unit);
        this.clearClientCache();
        return this;
    }

    public synchronized HttpClient sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
        this.builder.sslSocketFactory(factory, trustManager);
        this.clearClientCache();
        return this;
    }

    public synchronized HttpClient writeTimeout(long timeout, TimeUnit unit) {
        this.builder.writeTimeout(timeout, unit);
        this.clearClientCache();
        return this;
    }
}
