package com.ralbetec.android.game.muiltprocess.interfaces;

/**
 * A mini-program left its process slot (the slot was reused for another mini-program).
 */
public interface IRemoveCacheListener<K, V> {

    void removeCache(K key, V value);
}
