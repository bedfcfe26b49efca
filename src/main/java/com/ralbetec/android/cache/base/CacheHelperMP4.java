/*
 * Returns HttpProxyCacheServer.getInstance(context) typed as a CacheControl, ready to pass to
 * BBCacheModule.addCacheControl.
 */
package com.ralbetec.android.cache.base;

import android.content.Context;

import com.ralbetec.android.cache.base.interfaces.CacheControl;
import com.ralbetec.android.cache.base.server.HttpProxyCacheServer;

/**
 * Title: CacheHelperMP4.java
 */

public class CacheHelperMP4 {


    public CacheControl getCacheControl(Context context) {
        return HttpProxyCacheServer.getInstance(context);
    }
}
