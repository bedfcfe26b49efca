/*
 * Counts how often each placement, and each of its sources, was shown in the current hour and day.
 * The counts are stored as JSON in preferences, with a memory copy. addShowCount reads storage,
 * zeroes any counts whose hour or day has passed, adds one and writes back, then refreshes the
 * memory map; the getters read either storage or that map. Day and hour boundaries follow the
 * device's local calendar.
 */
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
    /**
     * Keyed by the bare placement id, not by the preference key.
     */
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

    /**
     * Counts one show of the placement and of its source. Counts of an earlier hour or day (as
     * told by the last show time of any source) start again from zero.
     */
    public synchronized void addShowCount(String placementId, String unitId) {
        if (placementId == null) {
            return;
        }
        // Always reads storage rather than the memory copy, so the update starts from what was
        // last written. The method is synchronized so that two shows at once cannot read the same
        // counts and lose an increment.
        PlacementImpressionBean bean = getPlacementImpressionInfo(placementId);
        if (bean == null) {
            bean = new PlacementImpressionBean();
        }
        if (bean.adSourceImpressInfoMap == null) {
            bean.adSourceImpressInfoMap = new java.util.HashMap<>();
        }
        long now = System.currentTimeMillis();
        // The placement's last show is the latest showTime among its sources. With no sources it
        // stays 0, which sameDay and sameHour treat as never shown, so the placement counts start
        // from zero.
        long lastShow = 0;
        for (PlacementImpressionBean.AdSourceImpressionInfo info : bean.adSourceImpressInfoMap.values()) {
            lastShow = Math.max(lastShow, info.showTime);
        }
        if (!sameDay(lastShow, now)) {
            bean.dayShowCount = 0;
        }
        // Example: a last show at 10:59 and now 11:01 on the same day resets hourShowCount but
        // keeps dayShowCount. A last show at 23:59 and now 00:01 resets both.
        if (!sameHour(lastShow, now)) {
            bean.hourShowCount = 0;
        }
        // Every source is checked against its own show time, not just the one shown now, so
        // sources that are not shown now do not carry an earlier hour's or day's counts into this
        // write.
        for (PlacementImpressionBean.AdSourceImpressionInfo info : bean.adSourceImpressInfoMap.values()) {
            if (!sameDay(info.showTime, now)) {
                info.dayShowCount = 0;
            }
            if (!sameHour(info.showTime, now)) {
                info.hourShowCount = 0;
            }
        }
        bean.hourShowCount++;
        bean.dayShowCount++;
        if (unitId != null) {
            PlacementImpressionBean.AdSourceImpressionInfo info = bean.adSourceImpressInfoMap.get(unitId);
            if (info == null) {
                info = new PlacementImpressionBean.AdSourceImpressionInfo();
                bean.adSourceImpressInfoMap.put(unitId, info);
            }
            info.hourShowCount++;
            info.dayShowCount++;
            // The next call compares against this show time, both for this source and, as the
            // latest time, for the placement.
            info.showTime = now;
        }
        SPUtil.putString(mContext, SPUtil.SPU_NAME, KEY + placementId, JsonUtil.toJson(bean));
        mCache.put(placementId, bean);
    }

    private static boolean sameDay(long a, long b) {
        // a > 0 makes a time of 0 (never shown) never match, so counts compared against it reset.
        return a > 0 && startOf(a, java.util.Calendar.HOUR_OF_DAY) == startOf(b, java.util.Calendar.HOUR_OF_DAY);
    }

    private static boolean sameHour(long a, long b) {
        return a > 0 && startOf(a, java.util.Calendar.MINUTE) == startOf(b, java.util.Calendar.MINUTE);
    }

    /**
     * The time with the given field and every smaller one cleared (local time).
     */
    private static long startOf(long time, int fromField) {
        // Calendar.getInstance uses the device's default time zone, so a change of zone moves the
        // hour and day boundaries.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // For a day, the hour is cleared too, which gives local midnight; for an hour, only the
        // minutes and smaller fields are cleared. Example: 14:37:12.500 becomes 14:00:00.000 for
        // an hour, and 00:00:00.000 of the same date for a day.
        if (fromField == java.util.Calendar.HOUR_OF_DAY) {
            calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        }
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
