/*
 * Produces RxJava ObservableTransformers that route a stream through the RxCache held by
 * CacheClient for a given mode, key and cache time, plus one that runs work on the io scheduler
 * and delivers results on the Android main thread. The WithDefaultTime variants read the key's
 * stored time from CacheClient and delegate. ioToMainWithDialog can also show a dialog when the
 * stream is subscribed.
 */
package com.ralbetec.jalnoren.network;

import android.app.Dialog;

import com.ralbetec.jalnoren.network.cache.model.CacheMode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

/**
 * Transformer
 * 自定义转换器，提供按缓存模式处理的转换以及线程切换
 */
public class Transformer {
    /**
     * For SPECIALCACHE, the key's time and the current key are written to CacheClient when this
     * method is called, not when the stream is subscribed.
     */
    public static ObservableTransformer cache(CacheMode cacheMode, String cacheKey, long cacheTime, Type type) {
        if (CacheMode.SPECIALCACHE == cacheMode) {
            CacheClient.getInstance().putCacheTime(cacheKey, cacheTime);
            CacheClient.getInstance().setCacheKey(cacheKey);
        }
        return CacheClient.getInstance().getRxCache().transformer(cacheMode, cacheKey, cacheTime, type);
    }

    /**
     * Same as cache, but delegates to mappedTransformer together with the mapping function.
     */
    public static ObservableTransformer cacheMapped(
        CacheMode cacheMode, String cacheKey, long cacheTime, Type type, Function mapped) {
        if (CacheMode.SPECIALCACHE == cacheMode) {
            CacheClient.getInstance().putCacheTime(cacheKey, cacheTime);
            CacheClient.getInstance().setCacheKey(cacheKey);
        }

        return CacheClient.getInstance().getRxCache().mappedTransformer(cacheMode, cacheKey, cacheTime, type, mapped);
    }

    /**
     * The time comes from getCacheTimeOf(cacheKey); with SPECIALCACHE, cache then writes that
     * value back under the same key.
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> cacheWithDefaultTime(CacheMode cacheMode, String cacheKey, Type type) {
        return (ObservableTransformer<T, T>) cache(cacheMode, cacheKey, CacheClient.getInstance().getCacheTimeOf(cacheKey), type);
    }

    public static ObservableTransformer cacheMappedWithDefaultTime(
        CacheMode cacheMode, String cacheKey, Type type, Function mapped) {
        return cacheMapped(cacheMode, cacheKey, CacheClient.getInstance().getCacheTimeOf(cacheKey), type, mapped);
    }

    /** Typed as its Kotlin callers use it: the stream keeps its element type. */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> ioToMain() {
        // Passing null means no dialog is shown.
        return (ObservableTransformer<T, T>) ioToMainWithDialog(null);
    }

    public static ObservableTransformer ioToMainWithDialog(Dialog dialog) {
        return new ObservableTransformer<Object, Object>() {
            @Override
            public ObservableSource apply(Observable observable) {
                // Upstream work and disposal run on io, and downstream items are delivered on the
                // main thread.
                return observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            // doOnSubscribe sits below subscribeOn, so this runs on the thread
                            // that calls subscribe; when a dialog is passed, subscribe from the
                            // main thread.
                            if (dialog != null) {
                                dialog.show();
                            }

                        }
                    }).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
