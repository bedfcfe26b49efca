/*
 * Keeps an in-memory cache of loaded ads, grouped by placement id plus scene and then by ad unit
 * id plus hybrid type, and picks which cached ad to show. addCache stores an AdCacheBean per unit.
 * The lookup methods walk the placement's configured units, drop unusable entries, and pass the
 * survivors to getAdCacheBeanWithPriceAndWeight, which ranks them by priority and then price,
 * breaks ties, and records a second price on the winner. Two separate tracking maps hold beans
 * that are saved once and taken once, keyed either by unit or by native ad object. Every mutating
 * or selecting path locks the singleton instance, and clearAllCacheExceptShowing prunes every map
 * down to what ShowingAdInfoManager reports as showing.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.api.BBAdPlatformStrategy;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager.BaseAdManagerKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告缓存管理
 */
public class AdCacheManager {

    private static final String TAG = "Cache";

    /**
     * Lazily created by getInstance; the synchronized getter keeps a single instance across
     * threads.
     */
    private static AdCacheManager sIntance;

    /**
     * Outer key is placement plus scene and inner key is unit id plus hybrid type, so a given unit
     * and hybrid type holds at most one AdCacheBean per placement and scene.
     */
    private volatile ConcurrentHashMap<BaseAdManagerKey, ConcurrentHashMap<Key, AdCacheBean>> cacheMap = new ConcurrentHashMap();

    /**
     * Tracking entries for native ads, keyed by the AdNativeBean object itself, so lookups depend
     * on AdNativeBean equality.
     */
    private ConcurrentHashMap<BaseAdManagerKey, ConcurrentHashMap<AdNativeBean, AdCacheBean>> cacheMapForTrackingInfoForNative = new ConcurrentHashMap<>();
    /**
     * Tracking entries for ads without a native object, keyed like cacheMap; filled and drained by
     * saveAdCacheBeanForTrackingInfo and getTrackingInfoAndRemove.
     */
    private ConcurrentHashMap<BaseAdManagerKey, ConcurrentHashMap<Key, AdCacheBean>> cacheMapForTrackingInfo = new ConcurrentHashMap<>();

    private AdCacheManager() {
    }

    /**
     * Synchronized so that two first callers cannot each build their own instance.
     */
    public static synchronized AdCacheManager getInstance() {
        if (sIntance == null) {
            sIntance = new AdCacheManager();
        }
        return sIntance;
    }

    /**
     * @param placementId 广告位
     * @param helper      baseHelper
     * @param param       param
     * @param adUnit      adunit
     * @param cacheTime   缓存时间
     * @param list        原生list
     */
    public void addCache(String placementId, String scene, BaseHelper helper, AdParam.Base param,
                         AdPlacement.AdUnit adUnit, long cacheTime, List<AdNativeBean> list) {
        // Locks the same monitor as the synchronized methods, so a store never interleaves with a
        // selection or clear.
        synchronized (this) {
            ConcurrentHashMap<Key, AdCacheBean> map = cacheMap.get(new BaseAdManagerKey(placementId, scene));
            // The entry key comes from the unit the helper already carried, if any, and only
            // otherwise from the adUnit argument. The helper is then switched to the argument. If
            // a helper still holds unit "u1" and adUnit is "u2", the bean is stored under "u1" but
            // its helper now reports "u2".
            AdPlacement.AdUnit adUnitItem = helper.getAdUnit();
            if (adUnitItem == null) {
                adUnitItem = adUnit;
            }
            // This runs after the key unit was read, so the stored key is not affected by the
            // replacement.
            helper.setAdUnit(adUnit);
            if (map == null) {
                //未索引到该广告位
                map = new ConcurrentHashMap<>();
                cacheMap.put(new BaseAdManagerKey(placementId, scene), map);
            }

            // A new bean is built on every call, and map.put replaces any earlier bean for the
            // same unit and hybrid type. updateTime is stamped with the current time at insertion.
            AdCacheBean adCacheBean = new AdCacheBean();
            adCacheBean.setParam(param);
            adCacheBean.setBaseHelper(helper);
            adCacheBean.setUpdateTime(System.currentTimeMillis());
            adCacheBean.setCacheTime(cacheTime);
            adCacheBean.setAdObjectList(list);
            // adUnitItem is dereferenced here, so either the helper's unit or the adUnit argument
            // must be non-null.
            Key key = new Key(adUnitItem.unitId, adUnitItem.getHybridType());
            map.put(key, adCacheBean);
        }
    }

    /**
     * Removes one unit's entry whatever its ad list holds. An empty unit id or placement id makes
     * it a no-op, and the inner map is kept even when it becomes empty.
     */
    public void removeCacheForce(String placementId, String scene, String adUnitId, int hybridType) {
        synchronized (this) {
            if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(placementId)) {
                return;
            }
            ConcurrentHashMap<Key, AdCacheBean> map = cacheMap.get(new BaseAdManagerKey(placementId, scene));
            if (map == null || map.isEmpty()) {
                return;
            }
            Key key = new Key(adUnitId, hybridType);
            if (map.containsKey(key)) {
                map.remove(key);
            }
        }
    }

    /**
     * Unlike removeCacheForce, this only removes an entry whose ad object list is null or empty. A
     * unit that still has ads stays cached, and only the unit id is checked for emptiness.
     */
    public void removeCacheWhenNativeBeanListIsEmpty(String placementId, String scene, String adUnitId, int hybridType) {
        synchronized (this) {
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            ConcurrentHashMap<Key, AdCacheBean> map = cacheMap.get(new BaseAdManagerKey(placementId, scene));
            if (map == null || map.isEmpty()) {
                return;
            }
            Key key = new Key(adUnitId, hybridType);
            if (map.containsKey(key)) {
                // map.get is safe here because the containsKey check and the removal both happen
                // under the instance lock.
                if (map.get(key).getAdObjectList() == null || map.get(key).getAdObjectList().isEmpty()) {
                    LogUtil.iP(placementId, TAG, () -> "AdCacheManager removeCache, adUnitId:" + adUnitId);
                    map.remove(key);
                }
            }
        }
    }

    /**
     * Rewrites priority in place on the AdUnit held by each cached helper, but only for one
     * specific provider type. setOrUnSet true gives 10 and false gives 0. Priority is compared
     * before price in getMaxPriceList, so priority 10 places that provider's units ahead of any
     * unit with priority 0–9.
     */
    public void modifyPriority(String placementId, String scene, boolean setOrUnSet) {
        synchronized (this) {
            ConcurrentHashMap<Key, AdCacheBean> map = getCacheAdCacheBeanMap(placementId, scene);
            if (map == null || map.isEmpty()) {
                return;
            }
            for (AdCacheBean adCacheBean : map.values()) {
                if (adCacheBean == null || adCacheBean.getBaseHelper() == null || adCacheBean.getBaseHelper().getAdUnit() == null) {
                    continue;
                }
                AdPlacement.AdUnit adUnit = adCacheBean.getBaseHelper().getAdUnit();
                if (adUnit != null && AdProviderType.MANGGUO.equals(adUnit.getAdProviderType())) {
                    LogUtil.iP(placementId, () -> "modifyPriority setOrUnSet:" + setOrUnSet + ", adUnit:" + adUnit);
                    adUnit.setPriority(setOrUnSet ? 10 : 0);
                }
            }
        }
    }

    /**
     * 如果广告存在，返回
     *
     * @param adUnit
     * @return
     */
    public AdCacheBean queryCacheIfExist(String placementId, @Nullable AdPlacement.AdUnit adUnit, String scene) {
        // Delegates to getCacheFromPlacementIdAndAdUnit, which returns a bean only when that exact
        // unit is cached and still passes isLoaded.
        return getCacheFromPlacementIdAndAdUnit(placementId, scene, adUnit);
    }

    /**
     * 获取广告位的缓存
     *
     * @param placementId
     * @return
     */
    @Nullable
    public AdCacheBean getCache(String placementId, String scene) {
        // Same selection as getCacheFromPlacementId with excludeBidding false, so bidding-type
        // units are considered too.
        synchronized (this) {
            return getCacheFromPlacementId(placementId, scene);
        }

    }

    /**
     * Returns the live inner map, not a copy, and takes no lock; changes the caller makes act
     * directly on the cache.
     */
    public ConcurrentHashMap<Key, AdCacheBean> getCacheAdCacheBeanMap(String placementId, String scene) {
        return cacheMap.get(new BaseAdManagerKey(placementId, scene));
    }

    /**
     * 清除某个广告位的缓存
     *
     * @param placementId
     */
    public void clearCache(String placementId, String scene) {
        // Drops all three maps' entries for this placement and scene. An empty placementId leaves
        // everything untouched.
        synchronized (this) {
            if (!TextUtils.isEmpty(placementId) && cacheMap.containsKey(new BaseAdManagerKey(placementId, scene))) {
                cacheMap.remove(new BaseAdManagerKey(placementId, scene));
            }
            if (!TextUtils.isEmpty(placementId) && cacheMapForTrackingInfoForNative.containsKey(new BaseAdManagerKey(placementId, scene))) {
                cacheMapForTrackingInfoForNative.remove(new BaseAdManagerKey(placementId, scene));
            }
            if (!TextUtils.isEmpty(placementId) && cacheMapForTrackingInfo.containsKey(new BaseAdManagerKey(placementId, scene))) {
                cacheMapForTrackingInfo.remove(new BaseAdManagerKey(placementId, scene));
            }
        }
    }

    /**
     * 主动清理缓存，但保留正在展示中的单元缓存和追踪信息
     */
    public void clearAllCacheExceptShowing() {
        // Takes a snapshot of the showing ads first, so the pruning below works on a fixed set of
        // ads to keep.
        synchronized (this) {
            Set<ShowingAdInfoManager.ShowingAdInfo> showingInfos = ShowingAdInfoManager.getInstance().snapshotShowingAdInfo();
            Set<BaseAdManagerKey> showingKeys = new HashSet<>();
            Set<String> showingCacheKeys = new HashSet<>();
            for (ShowingAdInfoManager.ShowingAdInfo info : showingInfos) {
                if (info == null) {
                    continue;
                }
                // Two granularities are kept: placement plus scene decides whether an outer entry
                // survives at all, and the full string key decides which units inside it survive.
                showingKeys.add(new BaseAdManagerKey(info.getPlacementId(), info.getScene()));
                showingCacheKeys.add(buildShowingCacheKey(info.getPlacementId(), info.getScene(), info.getAdUnitId(), info.getHybridType()));
            }
            // Native tracking gets only the placement-level set because its entries are keyed by
            // ad object, not by unit id and hybrid type.
            clearActiveCache(showingKeys, showingCacheKeys);
            clearTrackingCache(showingKeys, showingCacheKeys);
            clearNativeTrackingCache(showingKeys);
        }
    }

    /**
     * Joins the four parts with underscores into one comparable string. For example, placement
     * "p1", scene "home", unit "u9" and hybrid type 2 give "p1_home_u9_2".
     */
    private String buildShowingCacheKey(String placementId, String scene, String adUnitId, int hybridType) {
        return placementId + "_" + scene + "_" + adUnitId + "_" + hybridType;
    }

    /**
     * Removes outer entries whose placement and scene are not showing, and empty outer entries.
     * Inside the survivors it removes every unit not in the showing set, then removes the outer
     * entry if nothing is left. Removing through the entry-set iterators is supported by
     * ConcurrentHashMap.
     */
    private void clearActiveCache(Set<BaseAdManagerKey> showingKeys, Set<String> showingCacheKeys) {
        Iterator<Map.Entry<BaseAdManagerKey, ConcurrentHashMap<Key, AdCacheBean>>> iterator = cacheMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BaseAdManagerKey, ConcurrentHashMap<Key, AdCacheBean>> entry = iterator.next();
            BaseAdManagerKey key = entry.getKey();
            ConcurrentHashMap<Key, AdCacheBean> unitMap = entry.getValue();
            if (!showingKeys.contains(key)) {
                iterator.remove();
                continue;
            }
            if (unitMap == null || unitMap.isEmpty()) {
                iterator.remove();
                continue;
            }
            Iterator<Map.Entry<Key, AdCacheBean>> unitIterator = unitMap.entrySet().iterator();
            while (unitIterator.hasNext()) {
                Map.Entry<Key, AdCacheBean> unitEntry = unitIterator.next();
                Key unitKey = unitEntry.getKey();
                if (unitKey == null) {
                    unitIterator.remove();
                    continue;
                }
                // Rebuilt with the same format as the showing keys, so a cached unit survives only
                // when placement, scene, unit id and hybrid type all match a showing ad.
                String cacheKey = buildShowingCacheKey(key.placementId, key.scene, unitKey.adUnitId, unitKey.hybridType);
                if (!showingCacheKeys.contains(cacheKey)) {
                    unitIterator.remove();
                }
            }
            // A placement that is showing but has none of its cached units showing ends up empty
            // and is dropped here.
            if (unitMap.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Same pruning rules as clearActiveCache, applied to the non-native tracking map.
     */
    private void clearTrackingCache(Set<BaseAdManagerKey> showingKeys, Set<String> showingCacheKeys) {
        Iterator<Map.Entry<BaseAdManagerKey, ConcurrentHashMap<Key, AdCacheBean>>> iterator = cacheMapForTrackingInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BaseAdManagerKey, ConcurrentHashMap<Key, AdCacheBean>> entry = iterator.next();
            BaseAdManagerKey key = entry.getKey();
            ConcurrentHashMap<Key, AdCacheBean> unitMap = entry.getValue();
            if (!showingKeys.contains(key)) {
                iterator.remove();
                continue;
            }
            if (unitMap == null || unitMap.isEmpty()) {
                iterator.remove();
                continue;
            }
            Iterator<Map.Entry<Key, AdCacheBean>> unitIterator = unitMap.entrySet().iterator();
            while (unitIterator.hasNext()) {
                Map.Entry<Key, AdCacheBean> unitEntry = unitIterator.next();
                Key unitKey = unitEntry.getKey();
                if (unitKey == null) {
                    unitIterator.remove();
                    continue;
                }
                String cacheKey = buildShowingCacheKey(key.placementId, key.scene, unitKey.adUnitId, unitKey.hybridType);
                if (!showingCacheKeys.contains(cacheKey)) {
                    unitIterator.remove();
                }
            }
            if (unitMap.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Keeps or drops whole placement entries only; every native-keyed bean under a showing
     * placement and scene is kept.
     */
    private void clearNativeTrackingCache(Set<BaseAdManagerKey> showingKeys) {
        Iterator<Map.Entry<BaseAdManagerKey, ConcurrentHashMap<AdNativeBean, AdCacheBean>>> iterator = cacheMapForTrackingInfoForNative.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BaseAdManagerKey, ConcurrentHashMap<AdNativeBean, AdCacheBean>> entry = iterator.next();
            BaseAdManagerKey key = entry.getKey();
            if (!showingKeys.contains(key)) {
                iterator.remove();
            }
        }
    }

    /**
     * 保存广告对象列表和广告缓存
     *
     * @param adObject
     * @param cacheBean
     */
    public synchronized void saveAdCacheBeanForTrackingInfo(String placementId, String scene, String adUnitId, int hybridType, AdNativeBean adObject, AdCacheBean cacheBean) {
        // A null adObject routes the bean into the unit-keyed tracking map; otherwise it goes into
        // the native map keyed by that object. Callers must make the same choice when reading it
        // back with getTrackingInfoAndRemove.
        BaseAdManagerKey baseAdManagerKey = new BaseAdManagerKey(placementId, scene);
        if (adObject == null) {
            if (!cacheMapForTrackingInfo.containsKey(baseAdManagerKey)) {
                // placementId与调度的map中不存在，就新增并加入
                ConcurrentHashMap<Key, AdCacheBean> tempMap = new ConcurrentHashMap<>();
                cacheMapForTrackingInfo.put(baseAdManagerKey, tempMap);
            }
            Key key = new Key(adUnitId, hybridType);
            // put overwrites, so a second save for the same unit and hybrid type replaces the
            // earlier tracking bean.
            cacheMapForTrackingInfo.get(baseAdManagerKey).put(key, cacheBean);
        } else {
            if (!cacheMapForTrackingInfoForNative.containsKey(baseAdManagerKey)) {
                // placementId与调度的map中不存在，就新增并加入
                ConcurrentHashMap<AdNativeBean, AdCacheBean> tempMap = new ConcurrentHashMap<>();
                cacheMapForTrackingInfoForNative.put(baseAdManagerKey, tempMap);
            }
            cacheMapForTrackingInfoForNative.get(baseAdManagerKey).put(adObject, cacheBean);
        }
    }

    /**
     * Lookup and removal happen in one step, so each saved tracking bean is returned at most once.
     * It returns null when no bean is stored, and also when adObject and adUnitId are both null.
     * The branch is chosen exactly as in saveAdCacheBeanForTrackingInfo.
     */
    public synchronized AdCacheBean getTrackingInfoAndRemove(String placementId, String scene, String adUnitId, int hybridType, AdNativeBean adObject) {
        BaseAdManagerKey baseAdManagerKey = new BaseAdManagerKey(placementId, scene);
        AdCacheBean adCacheBean = null;
        if (adObject == null) {
            if (cacheMapForTrackingInfo.containsKey(baseAdManagerKey)) {
                if (adUnitId != null) {
                    Key key = new Key(adUnitId, hybridType);
                    adCacheBean = cacheMapForTrackingInfo.get(baseAdManagerKey).remove(key);
                }
            }
        } else {
            if (cacheMapForTrackingInfoForNative.containsKey(baseAdManagerKey)) {
                adCacheBean = cacheMapForTrackingInfoForNative.get(baseAdManagerKey).remove(adObject);
            }
        }
        return adCacheBean;
    }

    /**
     * 效果：1、从具体广告位执行   2、有缓存   3、过滤掉竞价广告
     *
     * @param placementId
     * @param excludeBidding : true 表示不要竞价广告
     * @return
     */
    @Nullable
    public AdCacheBean getCacheFromPlacementId(String placementId, boolean excludeBidding, String scene) {
        synchronized (this) {
            if (!TextUtils.isEmpty(placementId)) {
                // Candidates come from the placement's configured unit list, not from the cache
                // keys, so cached units missing from the current configuration are never returned.
                AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(placementId, scene);
                if (adPlacement == null) {
                    LogUtil.eP(placementId, () -> "getCacheFromPlacementId adPlacement is null");
                    return null;
                }

                ConcurrentHashMap<Key, AdCacheBean> adCacheInfoMap = cacheMap.get(new BaseAdManagerKey(placementId, scene));
                if (adCacheInfoMap == null) {
                    LogUtil.eP(placementId, () -> "getCacheFromPlacementId adCacheInfoMap is null");
                    return null;
                }
                //循环查找可用的缓存中最高价的广告源

                List<AdPlacement.AdUnit> adUnitList = new ArrayList<>();
                if (adPlacement.getAdUnitList() != null) {
                    adUnitList.addAll(adPlacement.getAdUnitList());
                }

                // availableAdCache only decides the empty or single-entry case; ranking uses
                // adUnitAdCacheBeanMap, which pairs each unit with its bean.
                List<AdCacheBean> availableAdCache = new ArrayList<>();
                Map<AdPlacement.AdUnit, AdCacheBean> adUnitAdCacheBeanMap = new HashMap<>();
                if (!adUnitList.isEmpty()) {
                    for (int i = 0; i < adUnitList.size(); i++) {
                        // A unit becomes a candidate only if all of these hold: it is not excluded
                        // as biddingType 2, it has a cache entry, its provider's fuse switch is
                        // off, and isLoaded(placementId) is true.
                        AdPlacement.AdUnit adUnit = adUnitList.get(i);
                        // 1、adUnit的非竞价缓存
                        if (adUnit != null && !(excludeBidding && adUnit.getBiddingType() == 2)) {
                            //获取缓存
                            Key key = new Key(adUnit.unitId, adUnit.getHybridType());
                            AdCacheBean adCacheInfo = null;
                            if (adCacheInfoMap.containsKey(key)) {
                                adCacheInfo = adCacheInfoMap.get(key);
                            }
                            if (adCacheInfo != null) {
                                //2、广告源 没有触发 熔断机制 is false
                                if (BBAdPlatformStrategy.getAdFuseSwitch(adUnit.getAdProviderType())) {
                                    LogUtil.i("Fuse", () -> adUnit.getAdProviderType().getName() + "触发熔断展示限制，过滤");
                                } else {
                                    // 3、判断可用 has addcache
                                    if (adCacheInfo.isLoaded(placementId)) {
                                        //有可用缓存
                                        adUnitAdCacheBeanMap.put(adUnit, adCacheInfo);
                                        availableAdCache.add(adCacheInfo);
                                    } else {
                                        LogUtil.iP(placementId, TAG, () -> "getCacheFromPlacementId adCacheInfo.isLoaded() false");
                                    }
                                }
                            }
                        }
                    }
                }
                // Returns null when no candidate survives, because
                // getAdCacheBeanWithPriceAndWeight returns null for an empty list.
                Pair<AdCacheBean, List<AdCacheBean>> result = getAdCacheBeanWithPriceAndWeight(placementId, availableAdCache, adUnitAdCacheBeanMap);
                return result != null ? result.first : null;


            } else {
                LogUtil.eP(placementId, () -> "getCacheFromPlacementId placementId empty");
                return null;
            }

        }
    }

    /**
     * 获取广告位的缓存  支持竞价广告和非竞价广告
     *
     * @return
     */
    public List<AdCacheBean> getAllCacheFromPlacementId(String placementId, boolean excludeBidding, String scene) {
        // Differs from getCacheFromPlacementId in three ways: it skips the fuse-switch filter,
        // checks isLoaded(placementId, true), and returns every usable bean in ranked order
        // instead of only the winner.
        synchronized (this) {
            if (!TextUtils.isEmpty(placementId)) {
                AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(placementId, scene);
                if (adPlacement == null) {
                    LogUtil.eP(placementId, () -> "getCacheFromPlacementId adPlacement is null");
                    return null;
                }

                ConcurrentHashMap<Key, AdCacheBean> adCacheInfoMap = cacheMap.get(new BaseAdManagerKey(placementId, scene));
                if (adCacheInfoMap == null) {
                    LogUtil.eP(placementId, () -> "getCacheFromPlacementId adCacheInfoMap is null");
                    return null;
                }
                //循环查找可用的缓存中最高价的广告源

                List<AdPlacement.AdUnit> adUnitList = new ArrayList<>();
                if (adPlacement.getAdUnitList() != null) {
                    adUnitList.addAll(adPlacement.getAdUnitList());
                }
                List<AdCacheBean> availableAdCache = new ArrayList<>();
                Map<AdPlacement.AdUnit, AdCacheBean> adUnitAdCacheBeanMap = new HashMap<>();
                if (!adUnitList.isEmpty()) {

                    for (int i = 0; i < adUnitList.size(); i++) {
                        AdPlacement.AdUnit adUnit = adUnitList.get(i);
                        // 1、adUnit的非竞价缓存
                        if (adUnit != null && !(excludeBidding && adUnit.getBiddingType() == 2)) {
                            //获取缓存
                            Key key = new Key(adUnit.unitId, adUnit.getHybridType());
                            AdCacheBean adCacheInfo = null;
                            if (adCacheInfoMap.containsKey(key)) {
                                adCacheInfo = adCacheInfoMap.get(key);
                            }
                            if (adCacheInfo != null) {
                                // 2、判断可用 has addcache
                                if (adCacheInfo.isLoaded(placementId, true)) {
                                    //有可用缓存
                                    adUnitAdCacheBeanMap.put(adUnit, adCacheInfo);
                                    availableAdCache.add(adCacheInfo);
                                } else {
                                    LogUtil.iP(placementId, TAG, () -> "getCacheFromPlacementId adCacheInfo.isLoaded() false");
                                }
                            }
                        }
                    }
                }
                // result.first is the chosen bean and result.second the list sorted by priority
                // and then price; the chosen bean is not always at index 0 of that list.
                Pair<AdCacheBean, List<AdCacheBean>> result = getAdCacheBeanWithPriceAndWeight(placementId, availableAdCache, adUnitAdCacheBeanMap);
                if (result != null) {
                    AdCacheBean highestPriceCacheBean = result.first;
                    List<AdCacheBean> allCacheList = result.second;
                    LogUtil.iP(placementId, "per", () -> "缓存里获取到最高价的是 ：" + highestPriceCacheBean.getBaseHelper().getAdUnit());
                    if (highestPriceCacheBean != null && allCacheList != null) {
                        // Swapping moves the chosen bean to the front and the previous front to
                        // its old slot. Sorted [A, B, C] with C chosen by weight becomes [C, B,
                        // A], so only index 0 is guaranteed to be the winner.
                        int maxIndex = allCacheList.indexOf(highestPriceCacheBean);
                        if (maxIndex != -1 && maxIndex != 0) {
                            Collections.swap(allCacheList, 0, maxIndex);
                            //重新排序后 输出所有的价格和精度
                            for (AdCacheBean adCacheBean : allCacheList) {
                                if (adCacheBean != null && adCacheBean.getBaseHelper() != null && adCacheBean.getBaseHelper().getAdUnit() != null) {
                                    LogUtil.iP(placementId, "per", () -> "重新排序后 adUnit:" + adCacheBean.getBaseHelper().getAdUnit());
                                }
                            }

                        }
                        return allCacheList;
                    }
                }
                // An empty list means the placement and its cache exist but nothing passed the
                // filters; null means the placement id was empty or the placement or cache map was
                // missing.
                return new ArrayList<>();


            } else {
                LogUtil.eP(placementId, () -> "getCacheFromPlacementId placementId empty");
                return null;
            }

        }
    }


    /**
     * 判断广告位配置中的缓存中是否有可用的广告，有的话获取
     *
     * @param placementId
     * @return
     */
    @Nullable
    private AdCacheBean getCacheFromPlacementId(String placementId, String scene) {
        // Fixes excludeBidding to false, so bidding-type units stay eligible.
        return getCacheFromPlacementId(placementId, false, scene);
    }

    /**
     * 判断广告位配置中的缓存中当前adUnit是否有可用的广告，有的话获取
     *
     * @param placementId
     * @return
     */
    @Nullable
    private AdCacheBean getCacheFromPlacementIdAndAdUnit(String placementId, String scene, AdPlacement.AdUnit adUnit) {
        synchronized (this) {

            // With no unit or unit id there is nothing to look up, and null is returned before any
            // map access.
            if (adUnit == null || adUnit.unitId == null) {
                return null;
            }
            // Unlike the placement-wide lookup, this neither checks the placement configuration
            // nor the fuse switch; only presence and isLoaded decide.
            ConcurrentHashMap<Key, AdCacheBean> map = cacheMap.get(new BaseAdManagerKey(placementId, scene));
            if (map != null) {
                AdCacheBean adCacheBean = map.get(new Key(adUnit.unitId, adUnit.getHybridType()));
                if (adCacheBean != null) {
                    //检查对应缓存的可用性
                    if (adCacheBean.isLoaded(placementId)) {
                        return adCacheBean;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 功能说明：在获取多个缓存的时候，找到价格最高的广告，及最高的广告源list
     *
     * @param adUnitAdCacheBeanMap
     */
    public static void getMaxPriceList(Map<AdPlacement.AdUnit, AdCacheBean> adUnitAdCacheBeanMap, List<AdPlacement.AdUnit> maxPriceAdUnitList, List<AdCacheBean> maxPriceAdCacheBeanList, List<AdCacheBean> allCacheList) {
        // Works in two phases. A single pass builds the top group (highest priority, then highest
        // price, then provider tie rule) into the two parallel lists. A sort then fills
        // allCacheList with every bean ordered by priority descending and then price descending.
        // maxPrice starts at -1 and maxPriority at 0, so a unit with priority 0 falls into the
        // equal-priority branch and wins over the -1 price.
        float maxPrice = -1f;
        int maxPriority = 0;
        AdProviderType maxPriorityProvider = null;
        //每次要获取最高价格的广告源
        for (AdPlacement.AdUnit adUnit : adUnitAdCacheBeanMap.keySet()) {
            // Strictly higher priority resets the group to this unit alone. For example,
            // A(priority 0, price 5.0), then B(10, 1.0), then C(10, 3.0): B replaces A because its
            // priority is higher, then C replaces B on price, leaving group [C].
            if (adUnit.getPriority() > maxPriority) {
                maxPrice = adUnit.getPrice();
                // 保存当前最高优先级的广告源提供商
                maxPriorityProvider = adUnit.getAdProviderType();
                maxPriority = adUnit.getPriority();

                maxPriceAdUnitList.clear();
                maxPriceAdCacheBeanList.clear();
                maxPriceAdUnitList.add(adUnit);
                maxPriceAdCacheBeanList.add(adUnitAdCacheBeanMap.get(adUnit));
            } else if (adUnit.getPriority() == maxPriority) {
                // At equal priority a strictly higher price starts a new group, while an equal
                // price falls through to the provider tie rule below.
                if (adUnit.getPrice() > maxPrice) {
                    maxPrice = adUnit.getPrice();
                    // 保存当前最高优先级的广告源提供商
                    maxPriorityProvider = adUnit.getAdProviderType();
                    maxPriority = adUnit.getPriority();

                    maxPriceAdUnitList.clear();
                    maxPriceAdCacheBeanList.clear();
                    maxPriceAdUnitList.add(adUnit);
                    maxPriceAdCacheBeanList.add(adUnitAdCacheBeanMap.get(adUnit));
                } else if (adUnit.getPrice() == maxPrice) {
                    // At equal priority and price, a unit of the one favoured provider type
                    // replaces a group that has none of that type. A unit of another type is not
                    // added to a group of that type. Same-kind units join the group, so the
                    // group's final makeup does not depend on iteration order in this respect.
                    if (maxPriorityProvider != AdProviderType.MANGGUO && adUnit.getAdProviderType() == AdProviderType.MANGGUO) {
                        // 如果最高优先级的不是MANGGUO，且当前广告的提供商是MANGGUO，则选择MANGGUO
                        maxPrice = adUnit.getPrice();
                        // 保存当前最高优先级的广告源提供商
                        maxPriorityProvider = adUnit.getAdProviderType();
                        maxPriority = adUnit.getPriority();

                        maxPriceAdUnitList.clear();
                        maxPriceAdCacheBeanList.clear();
                        maxPriceAdUnitList.add(adUnit);
                        maxPriceAdCacheBeanList.add(adUnitAdCacheBeanMap.get(adUnit));
                    } else if ((maxPriorityProvider != AdProviderType.MANGGUO && adUnit.getAdProviderType() != AdProviderType.MANGGUO) ||
                            (maxPriorityProvider == AdProviderType.MANGGUO && adUnit.getAdProviderType() == AdProviderType.MANGGUO)) {
                        // 如果两者都不是MANGGUO，或者两者都是MANGGUO，则添加当前广告
                        maxPriceAdUnitList.add(adUnit);
                        maxPriceAdCacheBeanList.add(adUnitAdCacheBeanMap.get(adUnit));
                    }
                }
            }
        }
        // The keys come from a HashMap, so their order here is unspecified and only the sort fixes
        // it. Units that compare equal keep that unspecified relative order.
        List<AdPlacement.AdUnit> adUnitList = new ArrayList<>();
        adUnitList.addAll(adUnitAdCacheBeanMap.keySet());
        Collections.sort(adUnitList, new Comparator<AdPlacement.AdUnit>() {
            @Override
            public int compare(AdPlacement.AdUnit o1, AdPlacement.AdUnit o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                int result = o2.getPriority() - o1.getPriority();
                // Priority difference outweighs price, and price is scaled by 100000 and
                // truncated. For prices 3.0 and 1.0 the term is (1.0-3.0)*100000 = -200000, so 3.0
                // sorts first. Prices closer than 0.00001 compare equal.
                return (result * 1000000 + (int) ((o2.getPrice() - o1.getPrice()) * 100000));
            }
        });
        for (AdPlacement.AdUnit adUnit : adUnitList) {
            if (adUnit != null) {
                allCacheList.add(adUnitAdCacheBeanMap.get(adUnit));
            }
        }
    }


    /*
     * 功能说明：获取AdCacheBean的最高价与其所有组成数据，如果最高价的有多个，则用权重来取值
     */
    @Nullable
    private Pair<AdCacheBean, List<AdCacheBean>> getAdCacheBeanWithPriceAndWeight(String placementId, List<AdCacheBean> availableAdCache, Map<AdPlacement.AdUnit, AdCacheBean> adUnitAdCacheBeanMap) {
        // An empty list only logs and then falls through to the final return null.
        if (availableAdCache.isEmpty()) {
            LogUtil.iP(placementId, TAG, () -> "getAdCacheBeanWithPriceAndWeight availableAdCache.isEmpty()");
        } else if (availableAdCache.size() == 1) {
            if (availableAdCache.get(0) != null && availableAdCache.get(0).getBaseHelper() != null && availableAdCache.get(0).getBaseHelper().getAdUnit() != null) {
                LogUtil.iP(placementId, TAG, () -> "getAdCacheBeanWithPriceAndWeight availableAdCache.size() == 1,adUnit:" + availableAdCache.get(0).getBaseHelper().getAdUnit());

            }
            // With a single candidate no ranking is done and no second price is set; the pair
            // reuses availableAdCache as its list.
            return new Pair<>(availableAdCache.get(0), availableAdCache);
        } else {
            List<AdPlacement.AdUnit> maxPriceAdUnitList = new ArrayList<>();
            List<AdCacheBean> maxPriceAdCacheBeanList = new ArrayList<>();
            List<AdCacheBean> allCacheList = new ArrayList<>();

            //找到价格最高的广告源的list
            getMaxPriceList(adUnitAdCacheBeanMap, maxPriceAdUnitList, maxPriceAdCacheBeanList, allCacheList);
            if (LogUtil.isDebug()) {
                for (AdCacheBean adCacheBean : allCacheList) {
                    if (adCacheBean != null && adCacheBean.getBaseHelper() != null && adCacheBean.getBaseHelper().getAdUnit() != null) {
                        LogUtil.iP(placementId, "per", () -> "getAdCacheBeanWithPriceAndWeight high price adUnit:" + adCacheBean.getBaseHelper().getAdUnit());
                    }
                }
            }

            // allCacheList.get(0)表示价格最高的
            AdCacheBean adCacheBean = allCacheList.get(0);
            if (adCacheBean != null) {
                if (maxPriceAdCacheBeanList.indexOf(adCacheBean) != -1) {
                    //如果最高价只有1个，第二价取排序后的第二个
                    if (maxPriceAdCacheBeanList.size() == 1) {
                        // With one top-priced bean, the second price is the price of the next
                        // sorted unit, or 0 when that unit's helper or AdUnit is missing.
                        if (allCacheList.size() > 1) {
                            //说明列表大于等于第二价
                            AdCacheBean adCacheBeanSecond = allCacheList.get(1);
                            adCacheBean.setSecondPrice(adCacheBeanSecond != null && adCacheBeanSecond.getBaseHelper() != null && adCacheBeanSecond.getBaseHelper().getAdUnit() != null ?
                                    adCacheBeanSecond.getBaseHelper().getAdUnit().getPrice() : 0);
                        }
                        return new Pair<>(adCacheBean, allCacheList);
                    } else {
                        //最高价有多个
                        //优先选择竞价类型为2的广告源，没有则按权重选取
                        boolean isBidding = false;
                        // Among tied beans, the first one whose unit has biddingType 2 wins
                        // outright. A bean with no helper or unit throws inside the try and is
                        // skipped by the catch.
                        for (AdCacheBean abb : maxPriceAdCacheBeanList) {
                            try {
                                if (abb.getBaseHelper().getAdUnit().getBiddingType() == 2) {
                                    isBidding = true;
                                    adCacheBean = abb;
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!isBidding) {
                            // With no biddingType 2 bean in the tie, the winner is drawn by weight
                            // from the tied units.
                            adCacheBean = getAdCacheWithWeight(placementId, maxPriceAdUnitList, maxPriceAdCacheBeanList);
                        }
                        //这里处理第二价，第一个：如果待输出的列表大于首选的列表并且首选的列表的size大于第二价了，就给第二价赋值，否则第二价为空
                        AdCacheBean adCacheBeanSecond = null;
                        int preListSize = allCacheList.size();
                        int subListSize = maxPriceAdCacheBeanList.size();
                        // With more beans than the tie group, the second price is taken from the
                        // first bean after the group. Sorted [A 5.0, B 5.0, C 3.0] with group [A,
                        // B] gives index 2, so C's 3.0. If all three were tied at 5.0, preListSize
                        // equals subListSize, index 1 is used, and the second price is 5.0.
                        if (preListSize > subListSize && subListSize > 1) {
                            //说明列表大于等于第二价
                            adCacheBeanSecond = allCacheList.get(subListSize);
                        } else {
                            //说明列表小于第二价
                            if (preListSize > 1) {
                                adCacheBeanSecond = allCacheList.get(1);
                            }
                        }
                        adCacheBean.setSecondPrice(adCacheBeanSecond != null && adCacheBeanSecond.getBaseHelper() != null && adCacheBeanSecond.getBaseHelper().getAdUnit() != null ?
                                adCacheBeanSecond.getBaseHelper().getAdUnit().getPrice() : 0);

                        return new Pair<>(adCacheBean, allCacheList);

                    }
                }
                //排序后的第一个不在最高价列表中，直接使用它，第二价取排序后的第二个
                if (allCacheList.size() > 1) {
                    AdCacheBean adCacheBeanSecond = allCacheList.get(1);
                    adCacheBean.setSecondPrice(adCacheBeanSecond != null && adCacheBeanSecond.getBaseHelper() != null && adCacheBeanSecond.getBaseHelper().getAdUnit() != null ?
                            adCacheBeanSecond.getBaseHelper().getAdUnit().getPrice() : 0);
                }
                return new Pair<>(adCacheBean, allCacheList);
            }
        }


        return null;
    }


    /**
     * WeightHelper draws a unit from the tied list, and its index selects the bean in the parallel
     * list. getMaxPriceList always adds to both lists together, so equal indexes refer to the same
     * unit. Returns null when the drawn unit cannot be matched.
     */
    public static AdCacheBean getAdCacheWithWeight(String placementId, List<AdPlacement.AdUnit> maxPriceAdUnitList, List<AdCacheBean> maxPriceAdCacheBeanList) {
        WeightHelper<AdPlacement.AdUnit> adUnitWeightHelper = new WeightHelper<>();
        AdPlacement.AdUnit adUnit = adUnitWeightHelper.getRandomWithWeight(maxPriceAdUnitList);
        //找到的adUnit在原始列表中的索引
        int index = maxPriceAdUnitList.indexOf(adUnit);
        // Guards the case where the draw returns nothing found in the list (index -1), or the
        // lists differ in length.
        if (index > -1 && maxPriceAdCacheBeanList.size() > index) {
            //它们索引一一对应，也就是adCache也是对应的
            AdCacheBean adCacheBean = maxPriceAdCacheBeanList.get(index);
            LogUtil.iP(placementId, TAG, () -> "getAdCacheWithWeight adUnit:" + adCacheBean);
            return adCacheBean; // 返回找到的缓存
        } else {
            // 如果没有找到合适的adUnit，记录日志并返回null
            LogUtil.iP(placementId, TAG, () -> "getAdCacheWithWeight adUnit is null,index:" + index + ",availablAdCache.size():" + maxPriceAdCacheBeanList.size());
        }
        return null;
    }

    /**
     * Inner-map key: the same unit id with different hybrid types gives separate cache entries.
     */
    public static class Key {

        public String adUnitId;
        public int hybridType;

        public Key(String adUnitId, int hybridType) {
            this.adUnitId = adUnitId;
            this.hybridType = hybridType;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Key key = (Key) o;

            // Compares unit ids with Objects.equals, so two keys with a null id and the same
            // hybrid type are equal.
            return hybridType == key.hybridType && Objects.equals(adUnitId, key.adUnitId);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, as HashMap and ConcurrentHashMap
            // lookups require.
            return Objects.hash(adUnitId, hybridType);
        }

    }


}
