package com.ralbetec.android.cache.base.interfaces;

/**
 * Marks a holder of cache settings (the module's add* calls and CacheConfigImpl's set* calls);
 * T is the holder itself, so its calls chain.
 */
public interface CacheConfig<T> {
}
