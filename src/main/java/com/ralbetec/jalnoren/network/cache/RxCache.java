/*
 * Wraps a network Observable with disk caching chosen by a CacheMode, storing one file per cache
 * key under the app's cache directory. transformer and mappedTransformer return
 * ObservableTransformers that call apply. apply decides, per mode, how remote data, the saved copy
 * and errors combine. Every read and write goes through DiskCache, whose load and save are
 * synchronized on the one instance each RxCache owns. A per-call cache time of 0 means the
 * builder's default, and -1 or less means an entry never expires.
 */
package com.ralbetec.jalnoren.network.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.network.CacheClient;
import com.ralbetec.jalnoren.network.IResponse;
import com.ralbetec.jalnoren.network.cache.converter.GsonDiskConverter;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.network.exception.NoDataException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * 按缓存策略把网络数据与磁盘缓存组合起来
 */
public class RxCache {
    private final DiskCache diskCache;
    private final long cacheTime;

    private RxCache(Builder builder) {
        // The version is part of the path: version 2 gives <cacheDir>/data-cache/v2. Raising the
        // version therefore starts from an empty directory and leaves older files in place.
        File dir = new File(builder.context.getCacheDir(), "data-cache" + File.separator + "v" + builder.cacheVersion);
        this.diskCache = new DiskCache(dir, builder.diskConverter);
        this.cacheTime = builder.cacheTime;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    /**
     * @param cacheTime 缓存有效期（秒），-1 为不过期
     */
    public <T> ObservableTransformer<T, T> transformer(final CacheMode cacheMode, final String cacheKey,
                                                       final long cacheTime, final Type type) {
        // apply runs once for each upstream the transformer is composed onto, so one transformer
        // can be reused across requests.
        return upstream -> apply(upstream, cacheMode, cacheKey, cacheTime, type);
    }

    /**
     * 先用 mapped 转换网络数据，再按缓存策略处理
     */
    public <T, R> ObservableTransformer<T, R> mappedTransformer(final CacheMode cacheMode, final String cacheKey,
                                                                final long cacheTime, final Type type,
                                                                final Function<T, R> mapped) {
        // mapped runs before any caching, so the disk stores and returns the mapped type R, and
        // type must describe R.
        return upstream -> apply(upstream.map(mapped), cacheMode, cacheKey, cacheTime, type);
    }

    private <T> Observable<T> apply(Observable<T> remote, CacheMode mode, String key, long time, Type type) {
        // Without a mode or a key, nothing is read or written and the remote stream passes through
        // unchanged.
        if (mode == null || TextUtils.isEmpty(key)) {
            return remote;
        }
        // A value of 0 selects the builder's cacheTime. For example, with the builder default of
        // -1, a time of 0 never expires, while a time of 60 keeps entries for 60 seconds.
        long expire = time == 0 ? cacheTime : time;
        // Each item is saved under key before it reaches downstream. save returns false for null
        // data instead of throwing.
        Observable<T> remoteAndSave = remote.doOnNext(data -> diskCache.save(key, data));
        switch (mode) {
            case ONLYREMOTE:
                return remoteAndSave;
            case FIRSTREMOTE:
                // Only a failing remote falls back to the cache. If there is no valid cached copy,
                // the original error is passed on.
                return remoteAndSave.onErrorResumeNext(cacheOrError(key, expire, type));
            case FIRSTREMOTEWITHCACHECHECK:
                return remote.flatMap(data -> {
                    // A failed IResponse is replaced by the cached copy when one exists, and
                    // otherwise passed down as it is. In both cases nothing is saved, so a failed
                    // answer never overwrites cached data.
                    if (data instanceof IResponse && !((IResponse) data).isSuccess()) {
                        T cached = diskCache.load(type, key, expire);
                        return Observable.just(cached != null ? cached : data);
                    }
                    diskCache.save(key, data);
                    return Observable.just(data);
                }).onErrorResumeNext(cacheOrError(key, expire, type));
            case FIRSTCACHE:
                // defer reads the disk at subscription time rather than when the stream is built,
                // so each subscriber sees the file as it is then.
                return Observable.defer(() -> {
                    T cached = diskCache.load(type, key, expire);
                    // A valid cached copy ends the stream without a network request. Only a miss
                    // or an expired entry subscribes to the remote.
                    return cached != null ? Observable.just(cached) : remoteAndSave;
                });
            case ONLYCACHE:
                return Observable.defer(() -> {
                    T cached = diskCache.load(type, key, expire);
                    // This mode never touches the network. A miss or an expired entry fails with
                    // NoDataException.
                    return cached != null ? Observable.just(cached) : Observable.<T>error(new NoDataException());
                });
            case CACHEANDREMOTE:
                // concat subscribes to the remote only after the cache part completes. Subscribers
                // get the cached item and then the fresh one, or only the fresh one on a miss.
                return Observable.concat(loadCache(key, expire, type), remoteAndSave);
            case CACHEANDREMOTEDISTINCT:
                final Gson gson = new Gson();
                // Items are compared by the MD5 of their Gson JSON, so a remote result identical
                // to the cached copy is dropped and arrives only once.
                return Observable.concat(loadCache(key, expire, type), remoteAndSave)
                        .distinct(data -> MD5.md5(gson.toJson(data)));
            case SPECIALCACHE:
                return specialCache(remote, key, expire, type);
            default:
                return remote;
        }
    }

    private <T> Observable<T> loadCache(String key, long expire, Type type) {
        return Observable.defer(() -> {
            T cached = diskCache.load(type, key, expire);
            // A miss completes empty instead of failing, which lets concat move on to the remote.
            return cached != null ? Observable.just(cached) : Observable.<T>empty();
        });
    }

    private <T> Function<Throwable, ObservableSource<T>> cacheOrError(String key, long expire, Type type) {
        return error -> {
            T cached = diskCache.load(type, key, expire);
            // Passed to onErrorResumeNext, so the cache is read only after the remote has failed.
            return cached != null ? Observable.just(cached) : Observable.<T>error(error);
        };
    }

    /**
     * 网络成功且有数据时写入缓存并保存签名；服务端未返回数据（内容未变）、返回失败或请求出错时，
     * 使用本地缓存并标记为缓存数据，失败原因存入 CacheClient 的 extra
     */
    private <T> Observable<T> specialCache(Observable<T> remote, String key, long expire, Type type) {
        return remote.map(data -> {
            if (data instanceof IResponse) {
                IResponse response = (IResponse) data;
                if (response.isSuccess() && response.getData() != null) {
                    diskCache.save(key, data);
                    // The response message is what gets stored as the key's signature.
                    CacheClient.getInstance().putSign(key, response.getMessage());
                    return data;
                }
                // A success with null data, or any failure, falls back to the cache. With no
                // cached copy, the original response is emitted unchanged.
                T cached = loadMarked(key, expire, type);
                if (cached != null) {
                    // A success with null data uses the cache without recording anything. A
                    // failure records "code:errorMessage", for example "401:expired".
                    if (!response.isSuccess()) {
                        CacheClient.getInstance().putExtra(key, response.getCode() + ":" + response.getErrorMessage());
                    }
                    return cached;
                }
            }
            return data;
        }).onErrorResumeNext((Function<Throwable, ObservableSource<T>>) error -> {
            T cached = loadMarked(key, expire, type);
            if (cached == null) {
                return Observable.error(error);
            }
            // String.valueOf stores "null" when the throwable has no message.
            CacheClient.getInstance().putExtra(key, String.valueOf(error.getMessage()));
            return Observable.just(cached);
        });
    }

    private <T> T loadMarked(String key, long expire, Type type) {
        T cached = diskCache.load(type, key, expire);
        // The loaded copy is marked successful so downstream handles it like a normal answer. Any
        // failure reason is kept in CacheClient's extra instead.
        if (cached instanceof IResponse) {
            ((IResponse) cached).setSuccess(true);
        }
        return cached;
    }

    /**
     * 磁盘缓存：每个key一个文件，文件名为key的MD5
     */
    public static class DiskCache {
        private final File dir;
        private final GsonDiskConverter converter;

        DiskCache(File dir, GsonDiskConverter converter) {
            this.dir = dir;
            this.converter = converter;
        }

        /**
         * @param time 有效期（秒），小于等于-1不过期；过期返回null
         */
        public synchronized <T> T load(Type type, String key, long time) {
            // The file name is the MD5 of the key, so any key, including one containing slashes,
            // maps to one flat file in dir.
            File file = new File(dir, MD5.md5(key));
            if (!file.exists()) {
                return null;
            }
            // Age comes from the file's last-modified time. For example, a time of 60 and a file
            // written 61 seconds ago give 61000 > 60000 ms, so the result is null. The expired
            // file stays on disk.
            if (time > -1 && System.currentTimeMillis() - file.lastModified() > time * 1000) {
                return null;
            }
            // A read or parse failure is printed and treated as a miss.
            try (InputStream in = new FileInputStream(file)) {
                return converter.load(in, type);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public synchronized boolean save(String key, Object data) {
            if (data == null) {
                return false;
            }
            // The directory is created on the first save. load does not need it, because a missing
            // file is already a miss.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // FileOutputStream truncates the file, so each save replaces the whole previous entry
            // for that key.
            try (OutputStream out = new FileOutputStream(new File(dir, MD5.md5(key)))) {
                return converter.writer(out, data);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static final class Builder {
        /**
         * Must be set before build, because the constructor calls getCacheDir on it.
         */
        private Context context;
        private GsonDiskConverter diskConverter = new GsonDiskConverter();
        /**
         * Defaults to -1, so entries never expire unless a cache time is given here or on the
         * call.
         */
        private long cacheTime = -1;
        private int cacheVersion = 1;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder diskConverter(GsonDiskConverter converter) {
            this.diskConverter = converter;
            return this;
        }

        public Builder cacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder cacheVersion(int cacheVersion) {
            this.cacheVersion = cacheVersion;
            return this;
        }

        public RxCache build() {
            return new RxCache(this);
        }
    }
}
