package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The placements' show counts (PlacementImpressionBean), stored in the "babybusadsdk"
 * preferences as JSON under "AdLimitManager_<placementId>", and kept in memory once read.
 */
public class AdLimitManager {
    private static final String KEY = "AdLimitManager_";
    private static volatile AdLimitManager sInstance;

    private final Context mContext;
    private final ConcurrentHashMap<String, PlacementImpressionBean> mCache = new ConcurrentHashMap<>();

    private AdLimitManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AdLimitManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdLimitManager.class) {
                if (sInstance == null) {
                    sInstance = new AdLimitManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the stored counts (null when the placement has none) and refreshes the memory copy.
     */
    public PlacementImpressionBean getPlacementImpressionInfo(String placementId) {
        if (placementId == null) {
            return null;
        }
        String json = SPUtil.getString(mContext, SPUtil.SPU_NAME, KEY + placementId, "");
        PlacementImpressionBean bean;
        try {
            bean = JsonUtil.fromJson(json, PlacementImpressionBean.class);
        } catch (Exception e) {
            bean = null;
        }
        if (bean == null) {
            mCache.remove(placementId);
        } else {
            mCache.put(placementId, bean);
        }
        return bean;
    }

    /**
     * The memory copy; read from storage the first time.
     */
    public PlacementImpressionBean getPlacementImpressionInfoFromCache(String placementId) {
        if (placementId == null) {
            return null;
        }
        PlacementImpressionBean bean = mCache.get(placementId);
        return bean != null ? bean : getPlacementImpressionInfo(placementId);
    }
}
