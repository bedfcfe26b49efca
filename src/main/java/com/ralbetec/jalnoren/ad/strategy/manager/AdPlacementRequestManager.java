/*
 * Keeps the ad placement configuration in an in-memory map keyed by placement id, and reads it
 * from shared preferences, from an AES-encrypted bundled asset, or from the network through
 * NetManager. getAds is the main entry point: a worker thread loads a stored or bundled config,
 * the UI thread decides whether to fetch a fresh one, and the result goes back to the listener on
 * a worker thread. A fetched config is normalised by handleAllPlacement, mirrored into memory,
 * announced to one-shot observers, and persisted, in that order. The cache map, the observer list
 * and the hasReturnResult flag are shared by all of these threads through a single process-wide
 * instance.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IThirdAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdErrorFeatures;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacementResponse;
import com.ralbetec.jalnoren.ad.core.bean.ConfigSettingInfo;
import com.ralbetec.jalnoren.ad.core.bean.SelfMediaAppInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.ConvertUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.EncryptUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.FileUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.ProcessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.VipDataCheckProcess;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdMemoryLimitManager;
import com.ralbetec.jalnoren.ad.strategy.server.NetManager;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AdPlacementRequestManager {
    private static final String TAG = "Config";
    private static AdPlacementRequestManager mInstance;
    /**
     * Lookup table from placement id to placement, read by getAdPlacementInCache and replaced
     * wholesale by saveAllPlacemenToMemroy, so it always reflects the last config loaded from any
     * source.
     */
    private ConcurrentHashMap<String, AdPlacement> adPlacementHashMap;
    /**
     * Cleared at the start of each getAds UI step and set only when a listener receives a non-null
     * config, so isHasReturnResult tells other threads whether the latest round produced a result.
     */
    private volatile boolean hasReturnResult = false;


    /**
     * New entries are written first, then placements missing from the new config are removed
     * from the cache. Entries with a null or empty id are skipped; a duplicate id keeps the last
     * entry. adAllPlacement must be non-null, and a null throws before the map is touched.
     */
    private void saveAllPlacemenToMemroy(AdAllPlacement adAllPlacement) {
        Map<String, AdPlacement> fresh = new HashMap<>();
        List<AdPlacement> list = adAllPlacement.getPlaces();
        if (list != null && !list.isEmpty()) {
            for (AdPlacement adPlacement : list) {
                if (!(adPlacement == null || TextUtils.isEmpty(adPlacement.getPlacementId()))) {
                    fresh.put(adPlacement.getPlacementId(), adPlacement);
                }
            }
        }
        // Through Map: ConcurrentHashMap.keySet() binds to the KeySetView overload (API 24+),
        // missing below API 24.
        Map<String, AdPlacement> current = this.adPlacementHashMap;
        // Example: cache {A, B} and new places [B', C] give {A, B', C} after putAll, then {B', C}
        // after retainAll; because writes come before removals, a reader on another thread never
        // sees B missing midway.
        current.putAll(fresh);
        current.keySet().retainAll(fresh.keySet());
    }

    private final String SP_ALL_PLACEMENT_KEY = "ALL_PLACEMENT_KEY";
    private Context mContext = null;

    private AdPlacementRequestManager(Context context) {
        this.mContext = context;
        this.adPlacementHashMap = new ConcurrentHashMap<>();
        this.mPlacementObserver = new CopyOnWriteArrayList<>();
    }

    /**
     * The Context from the first call is kept for the singleton's lifetime; contexts passed on
     * later calls are ignored.
     */
    public static synchronized AdPlacementRequestManager getInstance(Context context) {
        AdPlacementRequestManager adPlacementRequestManager;
        synchronized (AdPlacementRequestManager.class) {
            if (mInstance == null) {
                synchronized (AdPlacementRequestManager.class) {
                    if (mInstance == null) {
                        mInstance = new AdPlacementRequestManager(context);
                    }
                }
            }
            adPlacementRequestManager = mInstance;
        }
        return adPlacementRequestManager;
    }

    /**
     * Serialises the whole config to JSON under the same key that getAdAllPlacementFromSP reads; a
     * serialisation or storage failure is only printed, so callers cannot tell whether the write
     * happened.
     */
    public void saveAllPlacementToSP(Context context, AdAllPlacement adAllPlacement) {
        try {
            final String placemenJson = JsonUtil.toJson(adAllPlacement);
            SPUtil.putStringCritical(context, "babybusadsdk", "ALL_PLACEMENT_KEY", placemenJson);
            LogUtil.i(TAG, () -> "saveAllPlacementToSP:" + placemenJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes an empty string rather than removing the key, which getAdAllPlacementFromSP treats
     * the same as "nothing stored" and answers with null.
     */
    public void cleanAllPlacementForSP(Context context) {
        try {
            SPUtil.putString(context, "babybusadsdk", "ALL_PLACEMENT_KEY", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty entry, unparsable JSON or any exception; on success it also
     * overwrites the in-memory cache, so every caller of this method refreshes adPlacementHashMap
     * as a side effect. Unlike the assets path it does not run handleAllPlacement on the parsed
     * result.
     */
    public AdAllPlacement getAdAllPlacementFromSP() {
        try {
            String allPlacementStr = SPUtil.getString(mContext, "babybusadsdk", "ALL_PLACEMENT_KEY", "");
            if (!TextUtils.isEmpty(allPlacementStr)) {
                LogUtil.i(TAG, () -> "getAdAllPlacementFromSP:" + allPlacementStr);
                AdAllPlacement adAllPlacement = JsonUtil.fromJson(allPlacementStr, new TypeToken<AdAllPlacement>() {
                }.getType());
                saveAllPlacemenToMemroy(adAllPlacement);
                return adAllPlacement;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fallback source used by getAds when nothing is stored; returns null if the asset is empty,
     * decryption or parsing fails, or the decrypted JSON has no "data" object.
     */
    public AdAllPlacement getAdAllPlacementFromAssets() {
        try {
            String AdsConfigJsonString = FileUtil.readStringFromAssets(mContext, "AdsConfig_Oversea.json");
            String decryptJsonString = null;
            if (!TextUtils.isEmpty(AdsConfigJsonString)) {
                String key = "YOUR_AES_KEY_16B";
                // The asset text is Base64-decoded and then AES-decrypted in ECB mode with PKCS5
                // padding; no IV is passed, as ECB uses none.
                byte[] decryptByte = EncryptUtils.decryptBase64AES(AdsConfigJsonString.getBytes(), key.getBytes(), "AES/ECB/PKCS5Padding", null);

                decryptJsonString = new String(decryptByte);
                String logJsonString = decryptJsonString;
                LogUtil.e(TAG, () -> "local config:" + logJsonString);
            }
            if (!TextUtils.isEmpty(decryptJsonString)) {
                JSONObject jsonObject = new JSONObject(decryptJsonString).optJSONObject("data");
                if (jsonObject != null) {
                    AdAllPlacement adAllPlacement = JsonUtil.fromJson(jsonObject.toString(), new TypeToken<AdAllPlacement>() {
                    }.getType());
                    // Normalisation must run before the map is filled so that cached placements
                    // already carry unit ids, provider types and the derived flags.
                    handleAllPlacement(adAllPlacement);
                    saveAllPlacemenToMemroy(adAllPlacement);
                    return adAllPlacement;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the live map, not a copy, so callers see and can change the shared cache.
     */
    public ConcurrentHashMap<String, AdPlacement> getAdPlacementHashMap() {
        return adPlacementHashMap;
    }

    public AdPlacement getAdPlacementInCache(String placementId) {
        return this.adPlacementHashMap.get(placementId);
    }



    /**
     * Both maps are TreeMaps keyed by the parsed integer id, so entries come out in numeric order:
     * ids "10" and "9" are iterated as 9 then 10. A null input or an empty list yields two empty
     * maps, never null.
     */
    public Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>> getAvailablePlacementIdList(AdAllPlacement dataBeans) {
        Map<Integer, BPlacementConfig> configIdMap = new TreeMap<>();
        Map<Integer, AdPlacement> placementIdMap = new TreeMap<>();
        Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>> result = new Pair<>(configIdMap, placementIdMap);
        if (dataBeans == null) {
            return result;
        }
        List<AdPlacement> datas = dataBeans.getPlaces();
        if (datas != null && !datas.isEmpty()) {
            // The check is made against the current in-memory cache, not against dataBeans; when
            // it returns true both maps stay empty and the memory and stored configs are wiped.
            boolean adDataForVIPStatusAndReportSharjah = VipDataCheckProcess.getInstance().checkAdDataForVIPStatusAndReportSharjah(adPlacementHashMap);
            if (adDataForVIPStatusAndReportSharjah) {
                clearAdPlacement();
                cleanAllPlacementForSP(mContext);
            } else {
                for (AdPlacement item : datas) {
                    if (item != null && !TextUtils.isEmpty(item.getPlacementId())) {
                        String placementId = item.getPlacementId();
                        try {
                            // The id is parsed before either put, so a non-numeric id such as
                            // "abc" throws here and is left out of both maps rather than only one.
                            configIdMap.put(Integer.parseInt(placementId), new BPlacementConfig(item));
                            placementIdMap.put(Integer.parseInt(placementId), item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }

        return result;
    }

    /**
     * Each of these getters re-reads and re-parses the stored JSON on every call and refreshes the
     * memory cache as it does so; they return null when nothing is stored.
     */
    public CopyOnWriteArrayList<ConfigSettingInfo> getConfigInfos() {
        AdAllPlacement adAllPlacement = getAdAllPlacementFromSP();
        if (adAllPlacement != null) {
            return adAllPlacement.getConfigInfos();
        }
        return null;
    }

    public CopyOnWriteArrayList<SelfMediaAppInfo> getAppInfo() {

        AdAllPlacement adAllPlacement = getAdAllPlacementFromSP();
        if (adAllPlacement != null) {
            return adAllPlacement.getAppInfoList();
        }
        return null;
    }

    public AdErrorFeatures getAdErrorFeatures() {

        AdAllPlacement adAllPlacement = getAdAllPlacementFromSP();
        if (adAllPlacement != null) {
            return adAllPlacement.getAdErrorFeatures();
        }
        return null;
    }


    /**
     * Returns 0 when no config is stored, so 0 cannot be told apart from a stored value of 0.
     */
    public int getCrashLatestVerID() {

        AdAllPlacement adAllPlacement = getAdAllPlacementFromSP();
        if (adAllPlacement != null) {
            return adAllPlacement.getCrashLatestVerID();
        }
        return 0;
    }

    /**
     * 处理 placement ，设置相关默认开关
     */
    public void handleAllPlacement(AdAllPlacement dataBeans) {


        // dataBeans must be non-null, and each listed placement is dereferenced without a null
        // check; only null ad units are skipped.
        List<AdPlacement> datas = dataBeans.getPlaces();
        if (datas != null && !datas.isEmpty()) {
            for (AdPlacement item : datas) {
                item.setTrafficPlatFormID(dataBeans.getTrafficPlatFormID());
                List<AdPlacement.AdUnit> adUnitList = item.getAdUnitList();
                if (adUnitList != null && !adUnitList.isEmpty()) {
                    boolean existGroMoreAd = false;
                    boolean existDeviceAdSourceEcpmAd = false;
                    for (AdPlacement.AdUnit adUnit : adUnitList) {
                        if (adUnit == null) {
                            continue;
                        }
                        adUnit.setPlacementId(item.getPlacementId());
                        //设置平台类型
                        adUnit.setAdProviderType(ConvertUtil.convertAdVertiserIdToAdProviderType(adUnit.getAdVertiserID()));
                        //由styleID规范为统一的hybridType
                        adUnit.setHybridType(ConvertUtil.convertStyleIdToHybridType(adUnit.getAdProviderType(), item.getFormat(), adUnit.getStyleID()));
                        // Only a non-bidding AdMob unit that reports device ad source eCPM sets
                        // this flag; one such unit is enough for the whole placement.
                        if (adUnit.getAdProviderType() == AdProviderType.ADMOB && adUnit.isDeviceAdSourceEcpm() && !adUnit.isBidding()) {
                            existDeviceAdSourceEcpmAd = true;
                        }
                        if (adUnit.getAdProviderType() == AdProviderType.GROMORE) {
                            existGroMoreAd = true;
                        }

                        if (AdProviderType.OWN == adUnit.getAdProviderType()) {
                            List<AdPlacement.AdUnit.AdOwnData> dataList = adUnit.getAdOwnDataList();
                            String unitId;
                            if (dataList != null && !dataList.isEmpty()) {
                                String data = JsonUtil.toJson(dataList);
                                // Own-ad units get a five-character id from the MD5 of their data
                                // list, so identical data yields the same id across loads, and all
                                // get a fixed cache time of 1440.
                                unitId = MD5.md5(data).substring(0, 5);

                            } else {
                                // With no own-ad data the id comes from a random UUID, so it
                                // differs on every call to this method.
                                unitId = MD5.md5(UUID.randomUUID().toString()).substring(0, 5);
                            }
                            adUnit.setUnitId(unitId);
                            adUnit.setCacheTime(1440F);
                        } else if (AdProviderType.WEMEDIA == adUnit.getAdProviderType()) {
                            // The id is hashed from the unit's toString output, so it stays stable
                            // only while that text does.
                            adUnit.setUnitId(MD5.md5(adUnit.toString()).substring(0, 5));
                            adUnit.setCacheTime(1440F);
                        }
                    }
                    // Both flags are written only for placements that have at least one ad unit;
                    // placements with an empty or null unit list keep whatever values they had.
                    item.setExistGroMoreAd(existGroMoreAd);
                    item.setExistDeviceAdSourceEcpmAd(existDeviceAdSourceEcpmAd);
                }
            }
        }
    }

    private CopyOnWriteArrayList<Runnable> mPlacementObserver;

    /**
     * Duplicates are detected with contains, so the same Runnable instance is registered once; a
     * null runnable is ignored.
     */
    public void addObserver(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        if (!mPlacementObserver.contains(runnable)) {
            mPlacementObserver.add(runnable);
        }
    }

    /**
     * Observers are one-shot: each runs once and is then removed; iteration walks the list's
     * snapshot, so removal inside the loop does not disturb it.
     */
    public void notifyObservers() {

        for (Runnable observer : mPlacementObserver) {
            if (observer != null) {
                observer.run();
                deleteObserver(observer);
            }
        }
    }


    /**
     * Drops every pending observer without running it; processResult calls this before reporting,
     * so observers not fired by a fresh config are discarded.
     */
    public void cleanObserver() {
        if (null != mPlacementObserver && !mPlacementObserver.isEmpty()) {
            for (Runnable observer : mPlacementObserver) {
                if (observer != null) {
                    deleteObserver(observer);
                }
            }
        }
    }

    public void clearAdPlacement() {
        if (adPlacementHashMap != null) {
            adPlacementHashMap.clear();
        }
    }

    /**
     * Removal uses equals on the Runnable, so it matches the same instance that addObserver
     * stored.
     */
    public void deleteObserver(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        mPlacementObserver.remove(runnable);
    }

    public enum GetAdsStrategy {
        SUB_PS_LOAD_WAIT, // 子进程无缓存情况下，阻塞
        SUB_PS_LOAD_IMMEDIATE_LOCAL // 子进程无缓存情况下，使用本地配置
    }

    public void getAds(PlacementLoadListener listener, IThirdAnalyticsEventRecorder analyticsRecorder) {
        getAds(GetAdsStrategy.SUB_PS_LOAD_WAIT, listener, analyticsRecorder);
    }

    /**
     * Runs in three hops: a worker thread loads the stored or bundled config, the UI thread
     * decides whether to hit the network, and processResult reports to the listener on a worker
     * thread. Analytics events are logged only in the main process.
     */
    public void getAds(GetAdsStrategy strategy, PlacementLoadListener listener, IThirdAnalyticsEventRecorder analyticsEventRecorder) {
        ThreadHelper.postWorkThread(new Runnable() {
            final int SUCCESS_NEWEST_CACHE = 1; // 成功使用最新的缓存
            final int SUCCESS_LAST_CACHE = 2; // 成功使用已有的缓存
            final int SUCCESS_LOCAL_CACHE = 3; // 成功使用本地的缓存
            final int FAILED_CACHE = -1; // 使用缓存失败
            int status = SUCCESS_LOCAL_CACHE;

            @Override
            public void run() {
                AdAllPlacement oldStrategy = AdPlacementRequestManager.getInstance(mContext).getAdAllPlacementFromSP();
                // Only a non-main process using SUB_PS_LOAD_WAIT waits: it sleeps 5000 ms and
                // reads the preferences once more, blocking this worker thread meanwhile; an
                // interrupt only cuts the wait short.
                if (null == oldStrategy && !ProcessUtils.isMainProcess(BBAdPlatform.getInstance().getContext()) && strategy == GetAdsStrategy.SUB_PS_LOAD_WAIT) {
                    try {
                        LogUtil.e(() -> "非主进程，未获取到配置。可能是首次启动，与主进程同时启动造成，线程延迟5秒后再次读取");
                        Thread.sleep(5000);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    oldStrategy = AdPlacementRequestManager.getInstance(mContext).getAdAllPlacementFromSP();
                }
                // The stored config wins; the bundled asset is read only if shared preferences
                // held nothing, even after the wait.
                if (null == oldStrategy) {
                    oldStrategy = AdPlacementRequestManager.getInstance(mContext).getAdAllPlacementFromAssets();
                    if (oldStrategy != null && oldStrategy.getTrafficPlatFormID() != 0) {
                        status = SUCCESS_LOCAL_CACHE;
                    }
                } else {
                    status = SUCCESS_LAST_CACHE;
                }

                final AdAllPlacement finalOldStrategy = oldStrategy;
                ThreadHelper.postUiThread(new Runnable() {
                    private void fail() {
                        analyzeCallback(FAILED_CACHE);
                        processResult(null);
                    }

                    private void success(final AdAllPlacement cache, int status) {
                        analyzeCallback(status);
                        processResult(cache);
                    }

                    private void analyzeCallback(int status) {
                        if (ProcessUtils.isMainProcess(BBAdPlatform.getInstance().getContext())) {
                            if (analyticsEventRecorder != null) {
                                if (status == SUCCESS_NEWEST_CACHE) {
                                    analyticsEventRecorder.logEvent("AD_NEWEST_CACHE_0B9302022AD");
                                } else if (status == SUCCESS_LAST_CACHE) {
                                    analyticsEventRecorder.logEvent("AD_LAST_CACHE_0B9302022AE");
                                } else if (status == SUCCESS_LOCAL_CACHE) {
                                    analyticsEventRecorder.logEvent("AD_LOCAL_CACHE_0B9302022AF");
                                } else {
                                    analyticsEventRecorder.logEvent("AD_NONE_CACHE_0B9302022AG");
                                }
                            }
                        }
                    }

                    // Posts to a worker thread so listener callbacks never run on the UI thread; a
                    // null cache always maps to the "400" error code.
                    private void processResult(final AdAllPlacement cache) {
                        ThreadHelper.postWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                cleanObserver();
                                if (listener == null) {
                                    return;
                                }
                                if (cache != null) {
                                    hasReturnResult = true;
                                    listener.success(cache);
                                } else {
                                    listener.fail(ErrorCode.getErrorCode("400"));
                                }
                            }
                        });
                    }


                    @Override
                    public void run() {
                        // Reset before any path can report, so a result from an earlier getAds
                        // round is not counted for this one.
                        hasReturnResult = false;
                        // Non-main processes never fetch from the network; they report the stored
                        // or bundled config, or fail when neither exists.
                        if (!ProcessUtils.isMainProcess(BBAdPlatform.getInstance().getContext())) {
                            if (null != finalOldStrategy) {
                                LogUtil.i(TAG, () -> "!ProcessUtils.isMainProcess() success :" + JsonUtil.toJson(finalOldStrategy));
                                success(finalOldStrategy, status);
                            } else {
                                LogUtil.i(TAG, () -> "!ProcessUtils.isMainProcess() fail");
                                fail();
                            }
                            return;
                        }
                        // Offline, the main process behaves like a non-main process and reports
                        // the previously loaded config with its status.
                        boolean isNetActive = NetworkUtils.isNetActive();
                        if (!isNetActive) {
                            if (null != finalOldStrategy) {
                                success(finalOldStrategy, status);
                            } else {
                                fail();
                            }
                            return;
                        }
                        if (analyticsEventRecorder != null) {
                            analyticsEventRecorder.logEvent("AD_REQUEST_0B9302022AA");
                        }
                        if (ProcessUtils.isMainProcess(BBAdPlatform.getInstance().getContext())) {
                            AdStatManager.getInstance().addAdTrackingInfoFromGetAds(0);
                        }
                        // The request callback may fire on another thread; status is a field of
                        // the outer Runnable, so a successful response overwrites the value set
                        // before the request.
                        NetManager.getInstance().getAds(analyticsEventRecorder, new NetManager.IGetPlacesCallback() {
                            @Override
                            public void onSuccess(AdPlacementResponse response) {
                                LogUtil.i(TAG, () -> "getAds onSuccess");
                                AdAllPlacement cache = null;
                                if (null != response && null != response.getData()) {
                                    if (analyticsEventRecorder != null) {
                                        analyticsEventRecorder.logEvent("AD_REQUEST_SUCCESS_0B9302022AB");
                                    }
                                    status = SUCCESS_NEWEST_CACHE;
                                    if (ProcessUtils.isMainProcess(BBAdPlatform.getInstance().getContext())) {
                                        AdStatManager.getInstance().addAdTrackingInfoFromGetAds(1);
                                    }
                                    // Order matters: limits reset, units normalised, memory cache
                                    // replaced, then observers run against the new cache before it
                                    // is persisted and onSpUpdated fires.
                                    AdMemoryLimitManager.getInstance().reset();
                                    cache = response.getData();
                                    handleAllPlacement(cache);
                                    saveAllPlacemenToMemroy(cache);
                                    notifyObservers();
                                    saveAllPlacementToSP(mContext, cache);
                                    if (listener != null) {
                                        listener.onSpUpdated();
                                    }
                                } else {
                                    if (analyticsEventRecorder != null) {
                                        analyticsEventRecorder.logEvent("AD_REQUEST_FAIL_0B9302022AC");
                                    }
                                }
                                // A response without data falls back to the previously loaded
                                // config, keeping its earlier status code, or fails if there was
                                // none.
                                if (null != cache) {
                                    success(cache, status);
                                } else if (null != finalOldStrategy) {
                                    success(finalOldStrategy, status);
                                } else {
                                    fail();
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                LogUtil.i(TAG, () -> "getAds onFail" + error);
                                if (ProcessUtils.isMainProcess(BBAdPlatform.getInstance().getContext())) {
                                    AdStatManager.getInstance().addAdTrackingInfoFromGetAds(2);
                                }
                                if (analyticsEventRecorder != null) {
                                    analyticsEventRecorder.logEvent("AD_REQUEST_FAIL_0B9302022AC");
                                }
                                // A failed request falls back the same way, so the listener gets
                                // the stored or bundled config when one exists.
                                if (null != finalOldStrategy) {
                                    success(finalOldStrategy, status);
                                } else {
                                    fail();
                                }
                            }
                        });
                    }
                });
            }

        });
    }

    /**
     * Callbacks from getAds arrive on a worker thread; exactly one of success or fail is called
     * per getAds run.
     */
    public interface PlacementLoadListener {
        void success(AdAllPlacement cache);

        /**
         * 超时回调
         */
        void overTimeSuccess(AdAllPlacement defaultPlacement);

        void fail(AdError error);

        /**
         * Called only after a fresh network config has been cached in memory and written to shared
         * preferences, before success is delivered; the default does nothing.
         */
        default void onSpUpdated() {
        }
    }

    /**
     * Reads the volatile flag, so a value written by a worker thread is visible here without extra
     * locking.
     */
    public boolean isHasReturnResult() {
        return hasReturnResult;
    }

}
