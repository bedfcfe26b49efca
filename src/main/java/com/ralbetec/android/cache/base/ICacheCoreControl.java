/*
 * Package-private contract behind BBCacheModule's registry: it registers controls, looks them up
 * by type, and pauses, resumes or releases all of them together.
 */
package com.ralbetec.android.cache.base;

import com.ralbetec.android.cache.base.interfaces.CacheControl;

/**
 * Title: ICacheCoreControl
 */
interface ICacheCoreControl {
    void addControl(CacheControl cacheControl);

    boolean hasControl(CacheControl cacheControl);

    CacheControl getControl(int type);

    void pause();

    void resume();

    void release();
}
