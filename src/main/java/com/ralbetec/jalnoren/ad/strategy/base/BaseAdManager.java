/*
 * Coordinates ad loading for one placement and scene, and keeps the per-load state that later
 * is-loaded, show, close and destroy calls read. loadAd checks the network, then on a worker
 * thread makes a request id, merges server config into the caller's param and registers both with
 * AdPlacementManager. It then refuses to start while an earlier load is unfinished and tells older
 * mediation managers to drop their results. enterWaterfallList applies placement caps and per-unit
 * limits, splits units into normal, frame-bidding and client-side (C2S) bidding groups, and hands
 * them to a fresh mediation manager built by the subclass. Failures on any path reach the caller's
 * LoadListener on the UI thread and are also reported as tracking events.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.FailBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.limit.OwnAdLimitManager;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;
import com.ralbetec.jalnoren.ad.strategy.c2s.HeadBiddingHandler;
import com.ralbetec.jalnoren.ad.strategy.c2s.HeadBiddingRequest;
import com.ralbetec.jalnoren.ad.strategy.c2s.IHeadBiddingCallback;
import com.ralbetec.jalnoren.ad.strategy.common.AdStatusException;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdCacheManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdEventManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdShowIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillBannerBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillInterstitialBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillSplashBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillVideoPatchBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.ConfigConverter;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.SDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * T is the format-specific param type; it travels inside LoadParams, and parseConfigValue casts it
 * by placement format number.
 */
public abstract class BaseAdManager<T extends AdParam.Base> {

    protected static final String TAG = "SDK";
    private static final String TAG_BIDDING = "Bidding";

    protected String mPlacementId;
    protected String mScene;
    /**
     * Set true only when a normal-unit waterfall starts, and cleared by setLoaded or setLoadFail;
     * isLoading also asks the current mediation manager, so this flag alone does not tell whether
     * a load is in progress.
     */
    protected boolean mIsLoading;
    protected Context mApplicationContext;
    /**
     * Because the value starts empty, isLoading reports false before any waterfall has begun.
     */
    protected String mRequestId = "";//每一次加载广告都会产生，对比新RequestId和缓存的RequestId
    /**
     * Replaced by a new instance on each waterfall that passes the checks; null until the first
     * one, which is why pause, resume, isLoaded and getAvailableBAdInfo check for null first.
     */
    protected BaseMediationManager<T> mMediaionManager;
    /**
     * Maps request id to mediation manager. enterWaterfallList clears the map and then inserts
     * only the current request, so after a load starts the map holds a single entry.
     */
    protected ConcurrentHashMap<String, BaseMediationManager<T>> mHistoryMediationManager = new ConcurrentHashMap<>(5);

    /**
     * Recorded at show time through setMediaionManagerAfterShow and consumed by one close call,
     * which then nulls it.
     */
    private BaseMediationManager<T> mMediaionManagerAfterShow;

    /**
     * Set on the first failure reported through setLoadFail and reset to 0 by setLoaded.
     */
    private long mLoadFailStartTime;
    /**
     * While true, further setLoadFail calls keep the original start time instead of restarting it.
     */
    private boolean mIsInLoadFailInterval;//冷却时间判断为true
    /**
     * An Activity is swapped for its application context, so this manager, which outlives a single
     * load, keeps no Activity reference; any other context is stored as given.
     */
    public BaseAdManager(Context context, String placementId, String scene) {
        if (context instanceof Activity) {
            this.mApplicationContext = context.getApplicationContext();
        } else {
            this.mApplicationContext = context;
        }
        this.mPlacementId = placementId;
        this.mScene = scene;
    }


    /**
     * An empty or missing unit list gives reason 15 and error 504; the exception is caught in
     * enterWaterfallList, which turns it into the fail callback.
     */
    private void checkHasAdSource(List<AdPlacement.AdUnit> adUnitList, AdTrackInfo AdTrackInfo) {
        if (adUnitList == null || adUnitList.size() == 0) {
            LogUtil.iP(mPlacementId, TAG, () -> "unit list is null");
            AdTrackInfo.setReason(15);
            throw new AdStatusException(ErrorCode.getErrorCode("504"));
        }
    }

    /**
     * Checks run in a fixed order: day cap, hour cap, hourly request-failure cap, then show
     * interval; the first hit sets its reason code and throws. A limit of 0 or less turns that
     * check off, and missing disk beans count as zero. Example: capsByDay 5 with dayShowCount 5
     * throws 303 with reason 11.
     */
    private void checkLimitForAdPlacement(final String placementId, final AdPlacement adPlacement, PlacementImpressionBean placementImpressBeanFromDisk, FailBean failBeanFromDisk, AdTrackInfo adTrackInfo, boolean isShowInterval) {
        int cap_by_day = adPlacement.getCapsByDay();
        int cap_by_hour = adPlacement.getCapsByHour();
        int requestFailureLimitHour = adPlacement.getRequestFailureLimitHour();

        int hour_show_count = 0;
        int day_show_count = 0;
        if (placementImpressBeanFromDisk != null) {
            hour_show_count = placementImpressBeanFromDisk.hourShowCount;
            day_show_count = placementImpressBeanFromDisk.dayShowCount;
        }
        int hour_ad_request_count = 0;
        if (failBeanFromDisk != null) {
            hour_ad_request_count = failBeanFromDisk.hourPlacementRequestCount;
        }

        if (cap_by_day > 0 && day_show_count >= cap_by_day) {
            LogUtil.e(() -> "placement show day cap error");
            adTrackInfo.setReason(11);
            throw new AdStatusException(ErrorCode.getErrorCode("303", "placement show day cap error"));
        }

        if (cap_by_hour > 0 && hour_show_count >= cap_by_hour) {
            LogUtil.e(() -> "placement show hour cap error");
            adTrackInfo.setReason(12);
            throw new AdStatusException(ErrorCode.getErrorCode("303", "placement show hour cap error"));
        }

        if (requestFailureLimitHour > 0 && hour_ad_request_count >= requestFailureLimitHour) {
            LogUtil.e(() -> "placement requestFail hour cap error");
            adTrackInfo.setReason(19);
            throw new AdStatusException(ErrorCode.getErrorCode("303", "placement requestFail hour cap error"));
        }
        // Equivalent to isShowInterval || !isPreLoad: the is-loaded path passes true so pacing is
        // always checked there, while a preload skips pacing and an ordinary load checks it.
        boolean isNeedCheckShowInterval;
        if (isShowInterval) {
            isNeedCheckShowInterval = true;
        } else if (!adTrackInfo.isPreLoad()) {
            isNeedCheckShowInterval = true;
        } else {
            isNeedCheckShowInterval = false;
        }
        // Pacing fails with 304 rather than 303; checkLimitForIsLoaded relies on that code to keep
        // the cache for pacing but clear it for hard caps.
        if (isNeedCheckShowInterval && AdShowIntervalManager.getInstance().isPlacementInShowInterval(mApplicationContext, placementId, adPlacement.getShowIntervalLimitMs())) {
            LogUtil.e(() -> "placement showInterval error");
            adTrackInfo.setReason(13);
            throw new AdStatusException(ErrorCode.getErrorCode("304", "placement showInterval error"));
        }
    }

    /**
     * Places every unit of adSourceList in exactly one of the two output lists; for units that are
     * limited, isRequestLimit has already reported a unit load-fail event.
     */
    private void checkLimitForAdUnit(AdPlacement adPlacement, List<AdPlacement.AdUnit> adSourceList, final List<AdPlacement.AdUnit> availableAdUnitList, final List<AdPlacement.AdUnit> unavailableAdUnitList, PlacementImpressionBean placementImpressBeanFromDisk, AdTrackInfo AdTrackInfo) {
        for (AdPlacement.AdUnit au : adSourceList) {
            if (isRequestLimit(adPlacement, AdTrackInfo.getPlacementId(), AdTrackInfo, placementImpressBeanFromDisk, au)) {
                unavailableAdUnitList.add(au);
            } else {
                availableAdUnitList.add(au);
            }
        }
    }


    /**
     * 读取配置入瀑布流
     */
    private void enterWaterfallList(Context context, String placementId, String requestId, AdPlacement adPlacement, AdTrackInfo adTrackInfo, LoadParams loadParams) {
        // Both lists are assigned only inside the try block; each catch returns, so after the
        // block they are always set.
        final List<AdPlacement.AdUnit> availableAdUnitList;
        final List<AdPlacement.AdUnit> unavailableAdUnitList;
        CopyOnWriteArrayList<AdPlacement.AdUnit> adUnitList = adPlacement.getAdUnitList();
        PlacementImpressionBean placementImpressBeanFromDisk = null;
        FailBean failBeanFromDisk = null;
        try {
            // checkHasAdSource runs before the beans are read, so an empty unit list reaches the
            // catch below with both beans still null and logs zero counts.
            checkHasAdSource(adUnitList, adTrackInfo);
            placementImpressBeanFromDisk = AdLimitManager.getInstance(context).getPlacementImpressionInfo(placementId);
            failBeanFromDisk = AdFailManager.getInstance(context).getFailBeanWithPlacementId(placementId);
            checkLimitForAdPlacement(placementId, adPlacement, placementImpressBeanFromDisk, failBeanFromDisk, adTrackInfo, false);
            availableAdUnitList = new ArrayList<>();
            unavailableAdUnitList = new ArrayList<>();
            checkLimitForAdUnit(adPlacement, adUnitList, availableAdUnitList, unavailableAdUnitList, placementImpressBeanFromDisk, adTrackInfo);
        } catch (AdStatusException e) {
            // The counts are read again here only for the cap log, because the exception may have
            // been thrown before or after the beans were loaded.
            int hour_show_count = 0;
            int day_show_count = 0;
            if (placementImpressBeanFromDisk != null) {
                hour_show_count = placementImpressBeanFromDisk.hourShowCount;
                day_show_count = placementImpressBeanFromDisk.dayShowCount;
            }
            int hour_ad_request_count = 0;
            if (failBeanFromDisk != null) {
                hour_ad_request_count = failBeanFromDisk.hourPlacementRequestCount;
            }
            CommonSDKUtil.adPacementLogWhenCap(placementId, adTrackInfo, e.reason, adPlacement, hour_show_count, day_show_count, hour_ad_request_count);
            onCallbackFail(adTrackInfo, e, loadParams);
            return;
        } catch (Throwable throwable) {
            onCallbackFail(adTrackInfo, throwable, loadParams);
            return;
        }
        // Every unit was limited: report 505 with reason 16 and start no request.
        if (availableAdUnitList.size() == 0) {
            AdError adError = ErrorCode.getErrorCode("505");
            adTrackInfo.setReason(16);
            onCallbackFail(adTrackInfo, adError, loadParams);
            return;
        }

        // Marked as loading and tracked as event 101 only after all checks pass, so rejected loads
        // never produce this event.
        adTrackInfo.setLoad(true);
        AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(101, adTrackInfo);
        List<AdPlacement.AdUnit> biddingApUnitFrame = new ArrayList<>();//轮询竞价的广告源
        List<AdPlacement.AdUnit> biddingAdUnitC2S = new ArrayList<>();//c2s竞价的广告源
        List<AdPlacement.AdUnit> normalAdUnitList = new ArrayList<>();//普通的广告源

        // Bidding types 0 and 1 go to the normal waterfall. Type 2 goes either to C2S or to frame
        // bidding, depending on the param class, provider and hybrid type. A unit with any other
        // type joins no list and is not requested. The win and result flags are reset because the
        // same AdUnit objects live on the shared placement and would otherwise carry flags from an
        // earlier round.
        for (AdPlacement.AdUnit adUnit : availableAdUnitList) {
            if (adUnit == null) {
                continue;
            }
            if (adUnit.getBiddingType() == 0 || adUnit.getBiddingType() == 1) {
                adUnit.setBiddingWin(false);
                normalAdUnitList.add(adUnit);
            } else if (adUnit.getBiddingType() == 2) {
                adUnit.setHasSendBiddingResult(false);
                adUnit.setBiddingWin(false);
                if (AdParam.isPriceC2SMode(loadParams.getParam().getClass(), adUnit.getAdProviderType(), adUnit.getHybridType())) {
                    biddingAdUnitC2S.add(adUnit);
                } else {
                    biddingApUnitFrame.add(adUnit);
                }
            }
        }

        // A new manager is created for every load; mRequestId changes only here, after the checks,
        // so a load rejected earlier leaves isLoading looking at the previous request's manager.
        mMediaionManager = createFormatMediationManager(loadParams);
        //更新Id
        mRequestId = requestId;
        // Older managers were already told to cancel in loadAd, so dropping them here leaves the
        // map tracking only the request now running.
        mHistoryMediationManager.clear();
        mHistoryMediationManager.put(mRequestId, mMediaionManager);
        LogUtil.iP(mPlacementId, TAG, () -> "BaseAdManager requestId:" + requestId + ",BaseMediationManager:" + System.identityHashCode(mMediaionManager));
        // init runs before the request id is stamped on the placement and units, and each unit in
        // the placement gets the id, including units that were limited.
        mMediaionManager.init(placementId, mRequestId, adPlacement, loadParams.isPreload(), mScene);
        adPlacement.setRequestId(mRequestId);
        if (adPlacement.getAdUnitList() != null) {
            for (AdPlacement.AdUnit adUnit : adPlacement.getAdUnitList()) {
                if (adUnit != null) {
                    adUnit.setRequestId(mRequestId);
                }
            }
        }
        // Header bidding starts when either bidding group is non-empty; it receives the
        // frame-bidding and normal lists, while the C2S units go separately through
        // requestPriceC2S below.
        if (!biddingApUnitFrame.isEmpty() || !biddingAdUnitC2S.isEmpty()) {
            mMediaionManager.startToRequestHBAd(adPlacement, biddingApUnitFrame, normalAdUnitList);
        }
        // mIsLoading becomes true only when there are normal units; a load made only of bidding
        // units leaves it false, and isLoading then relies on the manager's hasFinishLoad.
        if (!normalAdUnitList.isEmpty()) {
            mIsLoading = true;
            mMediaionManager.startToRequestAd(placementId, adPlacement, normalAdUnitList);
        }
        if (!biddingAdUnitC2S.isEmpty()) {
            requestPriceC2S(adPlacement, biddingAdUnitC2S, loadParams);
        }
    }

    /**
     * preLoadNext follows the placement unless the caller's API setting takes priority; showLogo
     * always follows the placement.
     */
    private void getParamFromAdPlacement(AdParam.Base base, AdPlacement adPlacement) {
        if (base == null || adPlacement == null) {
            return;
        }
        if (!base.isPreLoadNextApiPriority()) {
            base.setPreLoadNext(adPlacement.isPreLoad());
        }
        base.setShowLogo(adPlacement.isShowLogo());
        parseConfigValue(base, adPlacement);
    }

    /**
     * 单个广告源的频次限制,返回 true 时广告源被风控
     */
    private boolean isRequestLimit(AdPlacement adPlacement, String placementId, AdTrackInfo adTrackInfo, PlacementImpressionBean placementImpressBeanFromDisk, AdPlacement.AdUnit adUnit) {
        TrackingInfoUtil.fillTrackingInfoInIsRequestLimit(adPlacement, adTrackInfo, adUnit);
        // The fail bean is looked up per unit on every call, while the impression bean is the one
        // read once for the whole placement.
        FailBean failBean = AdFailManager.getInstance(BBAdPlatform.getInstance().getContext()).getFailBeanWithPlacementIdAndAdSourceId(placementId, adUnit.getUnitId());
        PlacementImpressionBean.AdSourceImpressionInfo adSourceImpressInfo = null;
        if (placementImpressBeanFromDisk != null) {
            adSourceImpressInfo = placementImpressBeanFromDisk.getAdSourceImpressInfo(adUnit.unitId);
        }
        int hour_show_count = 0;
        int day_show_count = 0;
        long show_time = 0;
        int hour_ad_request_count = 0;
        int hour_ad_show_count = 0;
        if (adSourceImpressInfo != null) {
            hour_show_count = adSourceImpressInfo.hourShowCount;
            day_show_count = adSourceImpressInfo.dayShowCount;
            show_time = adSourceImpressInfo.showTime;
        }
        if (failBean != null) {
            hour_ad_request_count = failBean.hourSourceRequestCount;
            hour_ad_show_count = failBean.hourSourceShowCount;
        }
        // Because && binds tighter than ||, this rejects a null provider, or a provider other than
        // OWN and WEMEDIA that has an empty unit id; OWN and WEMEDIA units may have an empty unit
        // id.
        if (adUnit.getAdProviderType() == null || (!AdProviderType.OWN.equals(adUnit.getAdProviderType()) && adUnit.getAdProviderType() != AdProviderType.WEMEDIA) && TextUtils.isEmpty(adUnit.getUnitId())) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "adProviderType or unitId is null", adUnit, hour_show_count, day_show_count, hour_ad_request_count, hour_ad_show_count);
            AdError adError = ErrorCode.getErrorCode("300");
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 1, adError, 0);
            return true;
        }
        // Limits of 0 or less are off, as at placement level. Example: capsByHour 3 and
        // hourShowCount 3 limits the unit with reason 3.
        if (adUnit.capsByDay > 0 && day_show_count >= adUnit.capsByDay) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByDay", adUnit, hour_show_count, day_show_count, hour_ad_request_count, hour_ad_show_count);
            AdError adError = ErrorCode.getErrorCode("303", "adUnit Out of capsByDay");
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 2, adError, 0);
            return true;
        }
        if (adUnit.capsByHour > 0 && hour_show_count >= adUnit.capsByHour) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByHour", adUnit, hour_show_count, day_show_count, hour_ad_request_count, hour_ad_show_count);
            AdError adError = ErrorCode.getErrorCode("303", "adUnit Out of capsByHour");

            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 3, adError, 0);
            return true;
        }
        if (adUnit.requestFailureLimitHour > 0 && hour_ad_request_count >= adUnit.requestFailureLimitHour) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByHour RequestFailure", adUnit, hour_show_count, day_show_count, hour_ad_request_count, hour_ad_show_count);
            AdError adError = ErrorCode.getErrorCode("303", "adUnit Out of capsByHour RequestFailure");
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 7, adError, 0);
            return true;
        }

        if (adUnit.showFailureLimitHour > 0 && hour_ad_show_count >= adUnit.showFailureLimitHour) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByHour ShowFailure", adUnit, hour_show_count, day_show_count, hour_ad_request_count, hour_ad_show_count);
            AdError adError = ErrorCode.getErrorCode("303", "adUnit Out of capsByHour ShowFailure");
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 8, adError, 0);
            return true;
        }


        // show_time 0 means never shown and skips the check. Example: last shown 10,000 ms ago
        // with getShowIntervalMs 30,000 gives 10,000 < 30,000, so the unit is limited with reason
        // 4.
        if (show_time > 0 && System.currentTimeMillis() - show_time < adUnit.getShowIntervalMs()) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit in showInterval pacing", adUnit, hour_show_count, day_show_count, hour_ad_request_count, hour_ad_show_count);
            AdError adError = ErrorCode.getErrorCode("304", "adUnit in showInterval pacing");

            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 4, adError, 0);
            return true;
        }
        // Like the placement check, this is skipped for preloads.
        if (!adTrackInfo.isPreLoad() && AdShowIntervalManager.getInstance().isAdUnitInShowInterval(mApplicationContext, placementId, adUnit)) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit In ShowInterval", adUnit, hour_show_count, day_show_count, hour_ad_request_count, hour_ad_show_count);
            AdError adError = ErrorCode.getErrorCode("304", "AdUnit In ShowInterval");

            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 4, adError, 0);
            return true;
        }
        if (AdProviderType.OWN.equals(adUnit.getAdProviderType())) {
            // The house ads in their dates make the unit's filter list the limits below read.
            OwnAdLimitManager.getInstance().chooseOwnAdInValidDate(mApplicationContext, placementId, adUnit);
            // The three house-ad checks (show limit, daily show limit, click limit) all report
            // reason 6, with different messages.
            if (OwnAdLimitManager.getInstance().isOwnAdInShowLimit(mApplicationContext, placementId, adUnit)) {
                CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "OwnAdLimitManager Out of ShowInLimit", adUnit, hour_show_count, day_show_count, hour_ad_request_count, hour_ad_show_count);
                AdError adError = ErrorCode.getErrorCode("303", "OwnAdLimitManager Out of ShowInLimit");

                AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 6, adError, 0);
                return true;
            }
            if (OwnAdLimitManager.getInstance().isOwnAdShowDailyInLimit(mApplicationContext, placementId, adUnit)) {
                CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "OwnAdLimitManager Out of ShowDailyInLimit", adUnit, hour_show_count, day_show_count, hour_ad_request_count, hour_ad_show_count);
                AdError adError = ErrorCode.getErrorCode("303", "OwnAdLimitManager Out of ShowDailyInLimit");

                AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 6, adError, 0);
                return true;
            }
            if (OwnAdLimitManager.getInstance().isOwnAdInClickLimit(mApplicationContext, placementId, adUnit)) {
                CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "OwnAdLimitManager Out of ClickInLimit", adUnit, hour_show_count, day_show_count, hour_ad_request_count, hour_ad_show_count);
                AdError adError = ErrorCode.getErrorCode("303", "OwnAdLimitManager Out of ClickInLimit");

                AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 6, adError, 0);
                return true;
            }

            // Runs only when none of the house-ad limits hit.
            OwnAdLimitManager.getInstance().chooseOwnAdInValidData(mApplicationContext, placementId, adUnit);
        }
        return false;
    }

    /**
     * 加载失败回调
     */
    private void onCallbackFail(AdTrackInfo adTrackInfo, AdError adError, LoadParams loadParams) {
        StackTraceUtil.printStack(mPlacementId);
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                onCallbackInternalError(loadParams, adError);
            }
        });
        adTrackInfo.setLoad(false);
        AdEventManager.onSdkLoadFail(adTrackInfo, adError);
    }

    /**
     * 加载失败回调
     */
    private void onCallbackFail(AdTrackInfo adTrackInfo, Throwable throwable, LoadParams loadParams) {
        // An AdStatusException already holds the error chosen by the failing check; anything else
        // is wrapped as code 100 with its stack trace as text.
        AdError adError;
        if (throwable instanceof AdStatusException) {
            adError = ((AdStatusException) throwable).adError;
        } else {
            adError = ErrorCode.getErrorCode("100", "100", StackTraceUtil.getString(throwable));
        }
        onCallbackFail(adTrackInfo, adError, loadParams);
    }

    /**
     * 解析后台返回的配置数值
     */
    private void parseConfigValue(AdParam.Base base, AdPlacement adPlacement) {
        // The case number is the placement format, and each case casts base to the matching param
        // subtype. A parse failure or a wrong cast is caught and printed, which can leave the
        // param only partly updated. Config values are in seconds and are multiplied by 1000.
        // Example: a banner highPriceAutoRefresh of 30 becomes 30000 ms.
        try {
            switch (adPlacement.getFormat()) {
                case 0:
                    AdFillBannerBean bannerBean = ConfigConverter.getAdFillBannerBean(adPlacement.getConfigValue());
                    if (bannerBean == null) {
                        break;
                    }
                    // The refresh flag comes from the placement's interval, not from the banner
                    // bean, so a banner with interval 0 is set not to refresh even when the bean
                    // parses.
                    boolean isAutoRefresh = adPlacement.getAutoRefreshIntervalMs() > 0;
                    ((AdParam.Banner) base).setRefresh(isAutoRefresh);
                    List<AdPlacement.AdUnit> unitList = adPlacement.getAdUnitList();
                    if (unitList == null || unitList.isEmpty()) {
                        break;
                    }
                    for (AdPlacement.AdUnit unit : unitList) {
                        if (unit == null) {
                            continue;
                        }
                        int brushTimeMs;
                        if (adPlacement.getAutoRefreshIntervalMs() > 0) {
                            unit.setRefreshInterval(adPlacement.getAutoRefreshIntervalMs());
                        }
                        // A value of 0 or less leaves the unit's earlier high-price refresh time
                        // as it was; highPrice and midPrice are always overwritten.
                        brushTimeMs = bannerBean.highPriceAutoRefresh * 1000;
                        if (brushTimeMs > 0) {
                            unit.setHighPriceAutoRefresh(brushTimeMs);
                        }
                        unit.setHighPrice(bannerBean.highPrice);
                        brushTimeMs = bannerBean.midPriceAutoRefresh * 1000;
                        if (brushTimeMs > 0) {
                            unit.setMidPriceAutoRefresh(brushTimeMs);
                        }
                        unit.setMidPrice(bannerBean.midPrice);
                    }
                    break;
                case 1:
                    AdFillSplashBean splashBean = ConfigConverter.getAdFillSplashBean(adPlacement.getConfigValue());
                    if (splashBean == null) {
                        break;
                    }
                    // Example: showTime 5 gives a 5000 ms splash timeout; 0 or less keeps the
                    // param's existing timeout.
                    int timeOutMs = splashBean.showTime * 1000;
                    if (timeOutMs > 0) {
                        ((AdParam.Splash) base).setTimeOut(timeOutMs);
                    }
                    ((AdParam.Splash) base).setHuaweiNativeFullScreenClick(splashBean.isFullScreenClick == 1);
                    break;
                case 2:
                    AdFillInterstitialBean interstitialBean = ConfigConverter.getAdFillInterstitialBean(adPlacement.getConfigValue());
                    if (interstitialBean == null) {
                        break;
                    }
                    if (interstitialBean.showTime > 0) {
                        ((AdParam.Interstitial) base).setTimeOut(interstitialBean.showTime * 1000);
                    }
                    ((AdParam.Interstitial) base).setAutoClose(interstitialBean.closeType == 1);
                    ((AdParam.Interstitial) base).setHuaweiNativeFullScreenClick(interstitialBean.isFullViewClick == 1);
                    break;
                case 3:
                    // Cases 3, 4, 5 and 7 call the converter but use none of its result here, so
                    // those formats' params are not changed.
                    ConfigConverter.getAdFillFullVideoBean(adPlacement.getConfigValue());
                    break;
                case 4:
                    ConfigConverter.getAdFillRewardedVideoBean(adPlacement.getConfigValue());
                    break;
                case 5:
                    ConfigConverter.getAdFillNativeBean(adPlacement.getConfigValue());
                    break;
                case 6:
                    AdFillVideoPatchBean videoPatchBean = ConfigConverter.getAdFillVideoPatchBean(adPlacement.getConfigValue());
                    if (videoPatchBean == null) {
                        break;
                    }
                    int brushTimeMs;
                    // Picture and video show times are set only when positive, whereas
                    // skipShowTime is multiplied and set in every case, so 0 is written through.
                    brushTimeMs = videoPatchBean.picShowTime;
                    if (brushTimeMs > 0) {
                        ((AdParam.VideoPatch) base).setPicShowTime(brushTimeMs * 1000);
                    }
                    ((AdParam.VideoPatch) base).setPicIsSkip(videoPatchBean.picIsSkip == 1);
                    brushTimeMs = videoPatchBean.videoShowTime;
                    if (brushTimeMs > 0) {
                        ((AdParam.VideoPatch) base).setVideoShowTime(brushTimeMs * 1000);
                    }
                    ((AdParam.VideoPatch) base).setVideoIsSkip(videoPatchBean.videoIsSkip == 1);
                    ((AdParam.VideoPatch) base).setMute(videoPatchBean.isSound == 1);
                    ((AdParam.VideoPatch) base).setSkipShowTime(videoPatchBean.skipButtonTime * 1000);
                    ((AdParam.VideoPatch) base).setHuaweiNativeFullScreenClick(videoPatchBean.isFullViewClick == 1);
                    break;
                case 7:
                    ConfigConverter.getAdFillFloatingBannerBean(adPlacement.getConfigValue());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第一阶段 需要发送竞价请求的广告源，单独发送出现价格
    private void sendBiddingGetPrice(AdPlacement.AdUnit adUnit, AdPlacement adPlacement, LoadParams loadParams) {
        if (adUnit == null) {
            return;
        }
        if (adUnit.getBiddingType() != 2) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingGetPrice is not biddingType: " + adUnit);
            return;
        }
        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingGetPrice:adUnit" + adUnit);
        //事件回调
        AdTrackInfo adTrackInfo = TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, adPlacement, adUnit.getAdProviderType(), "", 0, false, adUnit.getHybridType(), adUnit);
        AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext()).addAdTrackInfo(11, adTrackInfo);
    }


    //丢弃竞价广告源
    private void sendBiddingGetPriceLoss(AdPlacement.AdUnit adUnit, AdPlacement adPlacement, LoadParams loadParams, int lossReason) {
        if (adUnit == null) {
            return;
        }

        if (adUnit.getBiddingType() != 2) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingGetPriceLoss is not biddingType: " + adUnit);
            return;
        }
        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingGetPriceLoss:adUnit:" + adUnit + ",lossReason:" + AdBiddingResult.getLossReson(lossReason));
        //事件回调
        AdTrackInfo adTrackInfo = TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, adPlacement, adUnit.getAdProviderType(), "", 0, false, adUnit.getHybridType(), adUnit);
        adTrackInfo.setLossReason(lossReason);
        AdError adError = ErrorCode.getErrorCode("317", adUnit.getBiddingErrorMsg());
        adTrackInfo.setAdError(adError);
        AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext()).addAdTrackInfo(13, adTrackInfo);
    }

    //获取出价成功的广告源
    private void sendBiddingGetPriceSuccess(AdPlacement.AdUnit adUnit, AdPlacement adPlacement, LoadParams loadParams) {
        if (adUnit == null) {
            return;
        }
        if (adUnit.getBiddingType() != 2) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingGetPriceSuccess is not biddingType: " + adUnit);
            return;
        }
        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingGetPriceSuccess:adUnit:" + adUnit);
        //事件回调
        AdTrackInfo adTrackInfo = TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, adPlacement, adUnit.getAdProviderType(), "", 0, false, adUnit.getHybridType(), adUnit);
        adTrackInfo.setPrice(adUnit.getPrice());
        adTrackInfo.setFromHB(true);
        AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext()).addAdTrackInfo(12, adTrackInfo);
    }

    /**
     * 当原先缓存的广告源，再次调用isLoaded时，检测该广告源的placement和合单层是不是被风控
     */
    public boolean checkLimitForIsLoaded(AdCacheBean adCacheBean) {
        if (adCacheBean == null || adCacheBean.getBaseHelper() == null || adCacheBean.getBaseHelper().getTrackingInfo() == null) {
            return false;
        }
        AdTrackInfo trackingInfo = adCacheBean.getBaseHelper().getTrackingInfo();
        try {
            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(mPlacementId, mScene);
            PlacementImpressionBean placementImpressBeanFromDisk = AdLimitManager.getInstance(mApplicationContext).getPlacementImpressionInfoFromCache(mPlacementId);
            FailBean failBeanFromDisk = AdFailManager.getInstance(mApplicationContext).getFailBeanWithPlacementIdFromCache(mPlacementId);


            checkLimitForAdPlacement(mPlacementId, adPlacement, placementImpressBeanFromDisk, failBeanFromDisk, trackingInfo, true);
            return false;
        } catch (AdStatusException exception) {
            AdError adError = exception.adError;
            AdEventManager.onSdkLoadFail(trackingInfo, adError);
            if (!"304".equals(adError.getCode())) {
                AdCacheManager.getInstance().clearCache(mPlacementId, mScene);
            }
            return true;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * 清除缓存结果
     */
    public void clearCache() {
        AdCacheManager.getInstance().clearCache(mPlacementId, mScene);
    }

    /**
     * One-shot: the stored manager is nulled after closing, so a second call only logs.
     */
    public void close(Context context) {
        if (mMediaionManagerAfterShow == null) {
            LogUtil.eP(mPlacementId, TAG, () -> "close mMediaionGroupManagerAfterShow is null");
            return;
        }
        mMediaionManagerAfterShow.close(context);
        mMediaionManagerAfterShow = null;
    }

    /**
     * Same one-shot rule as close(Context), passing the native bean through.
     */
    public void close(Context context, AdNativeBean bean) {
        if (mMediaionManagerAfterShow == null) {
            LogUtil.eP(mPlacementId, TAG, () -> "close adNativeBean mMediaionManagerAfterShow is null");
            return;
        }
        mMediaionManagerAfterShow.close(context, bean);
        mMediaionManagerAfterShow = null;
    }

    /**
     * Called on the worker thread from enterWaterfallList, once per load that passes all checks.
     */
    public abstract BaseMediationManager createFormatMediationManager(LoadParams loadParams);


    /**
     * Unregisters the placement, param and manager and clears the cache first. The current manager
     * is destroyed, then its history entry is removed so the loop does not destroy it a second
     * time. Fields such as mMediaionManager and mRequestId are not reset here.
     */
    public void destroy(Context context) {
        AdPlacementManager.getInstance().removeAdParam(mPlacementId, mScene);
        AdPlacementManager.getInstance().removeAdManager(mPlacementId, mScene);
        AdPlacementManager.getInstance().removeAdPlacement(mPlacementId, mScene);
        AdCacheManager.getInstance().clearCache(mPlacementId, mScene);
        try {
            if (mMediaionManager != null) {
                mMediaionManager.destroy(context);
            }
            if (mHistoryMediationManager.containsKey(mRequestId)) {
                mHistoryMediationManager.remove(mRequestId);
            }
            for (BaseMediationManager groupManager : mHistoryMediationManager.values()) {
                if (groupManager != null) {
                    groupManager.destroy(context);
                }
            }
            mHistoryMediationManager.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until a first waterfall has created a mediation manager.
     */
    public BAdInfo getAvailableBAdInfo() {
        if (mMediaionManager == null) {
            return null;
        }
        return mMediaionManager.getAvailableBAdInfo();
    }

    /**
     * 判断是否有广告可以进行展示
     * 1、有尚未展示的广告缓存
     * 2、检测placement是否被风控
     */
    public boolean isLoaded(boolean isReturnBiddingResult) {
        if (mMediaionManager == null) {
            return false;
        }

        AdCacheBean adCacheBean = AdCacheManager.getInstance().getCache(mPlacementId, mScene);
        if (checkLimitForIsLoaded(adCacheBean)) {
            if (isReturnBiddingResult) {
                AdTrackInfo adTrackInfo = null;
                if (adCacheBean != null && adCacheBean.getBaseHelper() != null && adCacheBean.getBaseHelper().getTrackingInfo() != null) {
                    adTrackInfo = adCacheBean.getBaseHelper().getTrackingInfo();
                    AdError adError = ErrorCode.getErrorCode("315");
                    adTrackInfo.setAdError(adError);
                }
                AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(105, adTrackInfo);
            }
            return false;
        }
        return mMediaionManager.isLoaded(isReturnBiddingResult);
    }

    /**
     * 是否正在加载广告
     */
    public boolean isLoading() {
        if (mIsLoading) {
            LogUtil.iP(mPlacementId, TAG, () -> "isLoading mIsLoading true");
            return true;
        }
        if (TextUtils.isEmpty(mRequestId)) {
            return false;
        }
        BaseMediationManager mediationManager = mHistoryMediationManager.get(mRequestId);
        if (mediationManager == null) {
            return false;
        }
        boolean isLoadFinish = mediationManager.hasFinishLoad();//是否加载完成
        if (!isLoadFinish) {
            LogUtil.iP(mPlacementId, TAG, () -> "isLoading mediationManager.hasFinishLoad() false, mRequestId:" + mRequestId);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断广告源中含有微媒体，且缓存中只有一个微媒体广告的情况
     */
    public boolean isWeMediaSuccessAndOtherFail() {
        try {
            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(mPlacementId, mScene);
            if (adPlacement == null) {
                return false;
            }
            CopyOnWriteArrayList<AdPlacement.AdUnit> adSourceList = adPlacement.getAdUnitList();
            if (adSourceList == null || adSourceList.isEmpty()) {
                return false;
            }
            if (adSourceList.size() == 1 && AdProviderType.WEMEDIA.equals(adSourceList.get(0).getAdProviderType())) {
                return false;
            }


            boolean isHasWeMedia = false;
            for (AdPlacement.AdUnit adSource : adPlacement.getAdUnitList()) {
                if (adSource != null && adSource.getAdProviderType() != null && adSource.getAdProviderType() == AdProviderType.WEMEDIA) {
                    isHasWeMedia = true;
                    break;
                }
            }
            if (!isHasWeMedia) {
                return false;
            }
            ConcurrentHashMap<AdCacheManager.Key, AdCacheBean> cacheAdSourceMap = AdCacheManager.getInstance().getCacheAdCacheBeanMap(mPlacementId, mScene);
            if (cacheAdSourceMap == null || cacheAdSourceMap.isEmpty()) {
                return false;
            }
            AdCacheBean adCacheBean = AdCacheManager.getInstance().getCache(mPlacementId, mScene);
            if (cacheAdSourceMap.size() == 1 && adCacheBean != null && adCacheBean.getBaseHelper() != null && adCacheBean.getBaseHelper().getAdUnit() != null && AdProviderType.WEMEDIA.equals(adCacheBean.getBaseHelper().getAdUnit().getAdProviderType())) {
                return true;
            }
        } catch (Exception e) {
            // 此处对外部依赖的方法进行容错
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 限制三方广告的方法
     */
    public void limiteThirdAd(AdPlacement adPlacement) {
        if (BBAdPlatform.getInstance().getAdConfig().isLimitThirdAd() && adPlacement != null && adPlacement.getAdUnitList() != null) {
            Iterator<AdPlacement.AdUnit> iterator = adPlacement.getAdUnitList().iterator();
            List<AdPlacement.AdUnit> adUnitList = new ArrayList<>();
            while (iterator.hasNext()) {
                AdPlacement.AdUnit adUnit = iterator.next();
                if (adUnit != null && adUnit.getAdProviderType() != null && !AdProviderType.WEMEDIA.equals(adUnit.getAdProviderType()) && !AdProviderType.OWN.equals(adUnit.getAdProviderType())) {
                    adUnitList.add(adUnit);
                }
                if (!adUnitList.isEmpty()) {
                    adPlacement.getAdUnitList().removeAll(adUnitList);
                }
            }
        }
    }

    /**
     * Third-party units are removed before LoadParams is built, so the waterfall never sees them.
     * LoadParams keeps the caller's context even when it is null, while the context passed on
     * falls back to the application context.
     */
    public void loadAd(Context context, AdPlacement adPlacement, T t, LoadListener loadListener, boolean isPreload) {
        limiteThirdAd(adPlacement);
        LoadParams<T> loadParams = new LoadParams<T>(context, adPlacement, t, loadListener, isPreload);
        if (context == null) {
            context = mApplicationContext;
        }
        loadAd(context, loadParams);
    }


    /**
     * As above; isGroMore tells that the placement's sources include GroMore, which is only logged
     * here: a GroMore source loads through the waterfall like any other.
     */
    public void loadAd(Context context, AdPlacement adPlacement, T t, LoadListener loadListener, boolean isPreload, boolean isGroMore) {
        LogUtil.iP(mPlacementId, TAG, () -> "loadAd isGroMore:" + isGroMore);
        loadAd(context, adPlacement, t, loadListener, isPreload);
    }

    /**
     * 加载广告
     * 1. 检查网络，读取placement配置与参数
     * 2. 判断是否正在加载，取消历史聚合管理器的结果回调
     * 3. 进入瀑布流加载
     *
     * @param context context
     */
    public void loadAd(final Context context, final LoadParams loadParams) {
        //广告状态异常处理
        if (!NetworkUtils.isNetActive()) {
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    AdError adError = ErrorCode.getErrorCode("201");
                    onCallbackInternalError(loadParams, adError);
                }
            });
            return;
        }

        // Everything after the network check runs on a worker thread, so loadAd returns before any
        // limits are checked.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                //创建广告请求id
                final String newRequestId = SDKUtil.createRequestId();
                final AdPlacement adPlacement = loadParams.getAdPlacement();
                AdTrackInfo adTrackInfo = null;
                // 无效的Placement参数
                if (adPlacement == null || mPlacementId == null) {
                    adTrackInfo = TrackingInfoUtil.getTrackingInfoBeforeEnterWaterfallList(newRequestId, mPlacementId, adPlacement, false, loadParams.isPreload());
                    AdError adError = ErrorCode.getErrorCode("401");
                    adTrackInfo.setReason(18);
                    onCallbackFail(adTrackInfo, new AdStatusException(adError), loadParams);
                    return;
                }
                //聚合请求入参打印
                LogUtil.iP(mPlacementId, TAG, () -> "loadAd:\n" + JsonUtil.getJsonFormatStringFromObject(adPlacement.toJson()));
                AdParam.Base param = loadParams.getParam();
                // Each load gets a new synchronized list on the param, so entries from a previous
                // load are not carried over.
                param.setDestParamList(Collections.synchronizedList(new ArrayList<>()));
                getParamFromAdPlacement(param, adPlacement);
                AdPlacementManager.getInstance().addAdPlacement(mPlacementId, mScene, adPlacement);
                AdPlacementManager.getInstance().addAdParam(mPlacementId, mScene, param);
                // The hook runs before the busy check, so a subclass sees the new id even for a
                // load that is then rejected with 305.
                onCreateRequestId(newRequestId);
                adTrackInfo = TrackingInfoUtil.getTrackingInfoBeforeEnterWaterfallList(newRequestId, mPlacementId, adPlacement, false, loadParams.isPreload());
                // A load that is already running rejects this one with 305 and reason 14; the
                // older managers are not cancelled in that case.
                if (isLoading()) {
                    AdError adError = ErrorCode.getErrorCode("305");
                    adTrackInfo.setReason(14);
                    AdStatusException adStatusException = new AdStatusException(adError);
                    onCallbackFail(adTrackInfo, adStatusException, loadParams);
                    return;
                }
                // 通知历史聚合管理器取消结果回调
                for (BaseMediationManager mediationManager : mHistoryMediationManager.values()) {
                    LogUtil.iP(mPlacementId, TAG, () -> "BaseAdManager loadAd mHistoryMediationManager mediationManager:" + System.identityHashCode(mediationManager));
                    mediationManager.notifyCancelReturnResult();
                }
                enterWaterfallList(context, mPlacementId, newRequestId, adPlacement, adTrackInfo, loadParams);
            }
        });

    }

    /**
     * Empty hook for subclasses, called on the worker thread with each new request id.
     */
    public void onCreateRequestId(String requestId) {

    }

    /**
     * Default handling forwards to the listener and ignores a null listener; it is called on the
     * UI thread by the fail paths shown here.
     */
    public void onCallbackInternalError(LoadParams loadParams, AdError adError) {
        if (loadParams.getListener() != null) {
            loadParams.getListener().onFail(adError);
        }
    }

    public void pause(Activity activity) {
        if (mMediaionManager == null) {
            return;
        }
        mMediaionManager.pause(activity);
    }

    /**
     * Removing the current request's id makes isLoading depend on mIsLoading alone.
     */
    public void removeMediationManager(String requestId) {
        mHistoryMediationManager.remove(requestId);
    }

    /**
     * Tells the current manager that C2S bidding has started, then starts a HeadBiddingHandler on
     * a copy of the unit list and records a get-price event for each unit. The callbacks report
     * each unit as a win or a loss, merge winners above the floor into the waterfall, and on
     * onFinished pass both lists to finishC2sBidding. Any exception while setting this up is
     * caught and printed.
     */
    public void requestPriceC2S(AdPlacement adPlacement, List<AdPlacement.AdUnit> biddingAdUnitC2S, LoadParams loadParams) {
        try {
            mMediaionManager.startC2sBidding();
            long costTime = System.currentTimeMillis();
            HeadBiddingRequest headBiddingRequest = new HeadBiddingRequest();
            headBiddingRequest.context = mApplicationContext;
            headBiddingRequest.requestId = mRequestId;
            headBiddingRequest.placementId = mPlacementId;
            headBiddingRequest.hbWaitingToReqeustTime = adPlacement.getBiddingTotalTimeoutMs();
            //复制出来一份，防止回调询价后，操作queue
            List<AdPlacement.AdUnit> headBiddingList = new ArrayList<>();
            if (biddingAdUnitC2S != null) {
                headBiddingList.addAll(biddingAdUnitC2S);
            }
            headBiddingRequest.hbList = headBiddingList;
            headBiddingRequest.loadParams = loadParams;
            HeadBiddingHandler headBiddingHandler = new HeadBiddingHandler(headBiddingRequest);
            LogUtil.iP(mPlacementId, TAG, () -> "C2S startHeadBiddingRequest");
            // send tracking
            if (headBiddingRequest.hbList != null && !headBiddingRequest.hbList.isEmpty()) {
                for (AdPlacement.AdUnit adUnit : headBiddingRequest.hbList) {
                    if (adUnit != null) {
                        sendBiddingGetPrice(adUnit, adPlacement, loadParams);
                    }
                }
            }
            headBiddingHandler.startHeadBiddingRequest(new IHeadBiddingCallback() {
                //用于成功的失败的统一发起竞价结果回调
                private final List<AdPlacement.AdUnit> mSuccessList = new ArrayList<>();
                private final List<AdPlacement.AdUnit> mFailedList = new ArrayList<>();

                @Override
                public void onFailed(String traceId, List<AdPlacement.AdUnit> errorHeadidList) {
                    LogUtil.iP(mPlacementId, TAG, () -> "C2S HeadBidding onFailed");
                    if (errorHeadidList != null && !errorHeadidList.isEmpty()) {
                        for (AdPlacement.AdUnit adUnit : errorHeadidList) {
                            if (adUnit == null) {
                                continue;
                            }
                            LogUtil.iP(mPlacementId, TAG, () -> "C2S HeadBidding onFailed AdProviderType:" + adUnit.getAdProviderType() + ",error:" + adUnit.getBiddingErrorMsg());
                            // A unit whose error message equals "biddingResult timeout" is
                            // reported with loss reason 2; any other failure gets 5.
                            sendBiddingGetPriceLoss(adUnit, adPlacement, loadParams, "biddingResult timeout".equals(adUnit.getBiddingErrorMsg()) ? 2 : 5);
                        }
                        mFailedList.addAll(errorHeadidList);
                    }
                }

                @Override
                public void onFinished(String traceId) {
                    LogUtil.iP(mPlacementId, TAG, () -> "C2S HeadBidding onFinished");
                    mMediaionManager.finishC2sBidding(mSuccessList, mFailedList);
                    mSuccessList.clear();
                    mFailedList.clear();
                }

                @Override
                public void onSuccess(String traceId, List<AdPlacement.AdUnit> successHeadBiddingList) {
                    LogUtil.iP(mPlacementId, TAG, () -> "C2S HeadBidding onSuccess: " + StringUtil.objectToString(successHeadBiddingList));
                    if (successHeadBiddingList == null || successHeadBiddingList.isEmpty()) {
                        return;
                    }
                    // Sorts by priority, highest first, then by price, highest first. Example with
                    // equal priority: o1 price 1.5, o2 price 1.2 gives about (1.2 - 1.5) * 100000
                    // = -30000, so o1 comes first. A priority difference of 1 adds 1,000,000 and
                    // outweighs price gaps under 10. A null element compares equal.
                    Collections.sort(successHeadBiddingList, new Comparator<AdPlacement.AdUnit>() {
                        @Override
                        public int compare(AdPlacement.AdUnit o1, AdPlacement.AdUnit o2) {
                            if (o1 == null || o2 == null) {
                                return 0;
                            }
                            //先按优先级，再按价格降序
                            int orderOne = o2.getPriority() - o1.getPriority();
                            int priceOne = (int) ((o2.getPrice() - o1.getPrice()) * 100000.0F);
                            return orderOne * 1000000 + priceOne;
                        }
                    });
                    List<AdPlacement.AdUnit> priceFloorAdunitList = new ArrayList<>();
                    for (int i = 0; i < successHeadBiddingList.size(); i++) {
                        AdPlacement.AdUnit headIdAdUnit = successHeadBiddingList.get(i);
                        if (headIdAdUnit == null) {
                            continue;
                        }
                        // A price below the placement's bidding floor is a loss with reason 6 and
                        // a floor message; a price equal to the floor passes.
                        boolean biddingFloorPriceLimit = adPlacement != null && headIdAdUnit.getPrice() < adPlacement.getBiddingFloorPrice();
                        if (biddingFloorPriceLimit) {
                            LogUtil.iP(mPlacementId, "Bidding", () -> "startHeadBiddingRequest onSuccess biddingFloorPriceLimit adUnit：" + headIdAdUnit + ", biddingFloorPrice:" + adPlacement.getBiddingFloorPrice());
                            priceFloorAdunitList.add(headIdAdUnit);
                            headIdAdUnit.setBiddingErrorMsg("biddingFloorPriceLimit:" + adPlacement.getBiddingFloorPrice());
                            sendBiddingGetPriceLoss(headIdAdUnit, adPlacement, loadParams, 6);
                        } else {
                            sendBiddingGetPriceSuccess(headIdAdUnit, adPlacement, loadParams);
                        }
                    }
                    //去掉超低价的
                    if (!priceFloorAdunitList.isEmpty()) {
                        successHeadBiddingList.removeAll(priceFloorAdunitList);
                    }
                    //添加到瀑布流中
                    if (!successHeadBiddingList.isEmpty()) {
                        if (mMediaionManager != null) {
                            mMediaionManager.addC2sBiddingToWallterFall(successHeadBiddingList);
                        }
                    }
                    mSuccessList.addAll(successHeadBiddingList);


                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void resume(Activity activity) {
        if (mMediaionManager == null) {
            return;
        }
        mMediaionManager.resume(activity);
    }

    /**
     * Starts the load-fail interval only on the first failure while the placement is still
     * registered, and always clears mIsLoading.
     */
    public void setLoadFail(AdError adError) {
        AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(mPlacementId, mScene);
        if (!mIsInLoadFailInterval && adPlacement != null) {
            mIsInLoadFailInterval = true;
            mLoadFailStartTime = System.currentTimeMillis();
        }
        mIsLoading = false;
    }

    /**
     * 广告加载成功时，重置加载状态
     */
    public void setLoaded() {
        mIsInLoadFailInterval = false;
        mLoadFailStartTime = 0;
        mIsLoading = false;
    }

    //记录展示后的聚合管理器，供close方法使用
    public void setMediaionManagerAfterShow(BaseMediationManager baseMediationManager) {
        mMediaionManagerAfterShow = baseMediationManager;
    }
}
