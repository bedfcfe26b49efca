package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 缓存移除监听
 */
public interface IRemoveCacheListener<K, V> {


    /**
     * 缓存移除回调
     *
     * @param key   key
     * @param value value
     */
    void onCacheRemoved(K key, V value);

}
