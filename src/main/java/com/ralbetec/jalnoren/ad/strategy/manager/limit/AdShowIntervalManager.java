package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;

/**
 * The pause after a show: a placement (or one of its sources) shown less than its interval ago
 * may not load again. The last show times are stored in the "babybusadsdk" preferences under
 * "AdShowIntervalManager_<placementId>[_<unitId>]" (epoch ms).
 */
public class AdShowIntervalManager {
    private static final String KEY = "AdShowIntervalManager_";
    private static volatile AdShowIntervalManager sInstance;

    public static AdShowIntervalManager getInstance() {
        if (sInstance == null) {
            synchronized (AdShowIntervalManager.class) {
                if (sInstance == null) {
                    sInstance = new AdShowIntervalManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isPlacementInShowInterval(Context context, String placementId, long intervalMs) {
        return isInInterval(context, KEY + placementId, intervalMs);
    }

    public boolean isAdUnitInShowInterval(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        if (adUnit == null) {
            return false;
        }
        return isInInterval(context, KEY + placementId + "_" + adUnit.getUnitId(), adUnit.getShowIntervalMs());
    }

    private boolean isInInterval(Context context, String key, long intervalMs) {
        if (context == null || intervalMs <= 0) {
            return false;
        }
        long lastShow = SPUtil.getLong(context, SPUtil.SPU_NAME, key, 0L);
        return lastShow > 0 && System.currentTimeMillis() - lastShow < intervalMs;
    }

    /**
     * Records a show now, for the placement and for its source.
     */
    public void recordShow(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        if (context == null || placementId == null) {
            return;
        }
        long now = System.currentTimeMillis();
        SPUtil.putLong(context, SPUtil.SPU_NAME, KEY + placementId, now);
        if (adUnit != null) {
            SPUtil.putLong(context, SPUtil.SPU_NAME, KEY + placementId + "_" + adUnit.getUnitId(), now);
        }
    }
}
