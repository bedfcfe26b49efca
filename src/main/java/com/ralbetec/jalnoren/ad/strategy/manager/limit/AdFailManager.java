/*
 * Reads the stored hourly failure counts of a placement, or of one of its sources, and mirrors
 * each read into a memory map keyed by the same preference key. The cache getter answers from
 * memory and falls back to storage only on a miss. The plain getters always read storage and
 * refresh the memory copy.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.FailBean;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The failure counts of the current hour (FailBean), per placement and per placement and source,
 * stored in the "babybusadsdk" preferences as JSON under "AdFailManager_<placementId>[_<unitId>]"
 * and kept in memory once read.
 */
public class AdFailManager {
    private static final String KEY = "AdFailManager_";
    private static volatile AdFailManager sInstance;

    private final Context mContext;
    private final ConcurrentHashMap<String, FailBean> mCache = new ConcurrentHashMap<>();

    private AdFailManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AdFailManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdFailManager.class) {
                if (sInstance == null) {
                    sInstance = new AdFailManager(context);
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public FailBean getFailBeanWithPlacementId(String placementId) {
        return read(placementId == null ? null : KEY + placementId);
    }

    public FailBean getFailBeanWithPlacementIdFromCache(String placementId) {
        if (placementId == null) {
            return null;
        }
        FailBean bean = mCache.get(KEY + placementId);
        return bean != null ? bean : getFailBeanWithPlacementId(placementId);
    }

    public FailBean getFailBeanWithPlacementIdAndAdSourceId(String placementId, String unitId) {
        // The unit id is appended as it is, so a null unit id gives a key ending in "_null" rather
        // than no key.
        return read(placementId == null ? null : KEY + placementId + "_" + unitId);
    }

    private FailBean read(String key) {
        if (key == null) {
            return null;
        }
        FailBean bean;
        try {
            bean = JsonUtil.fromJson(SPUtil.getString(mContext, SPUtil.SPU_NAME, key, ""), FailBean.class);
        } catch (Exception e) {
            bean = null;
        }
        // A null result also drops the memory copy, so a later cache read goes back to storage
        // instead of returning counts that storage no longer holds.
        if (bean == null) {
            mCache.remove(key);
        } else {
            mCache.put(key, bean);
        }
        return bean;
    }
}
