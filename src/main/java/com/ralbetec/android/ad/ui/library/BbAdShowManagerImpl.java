/*
 * Routes the app's ad placement calls to per-type helper objects. Placement configs are loaded
 * into mPlacementMap. Helpers are created lazily in helperMap under a key made of an activity's
 * toString, or a fixed tag for types 21, 68, 23 and 49, followed by the type number. Request,
 * show, close and lifecycle calls look the helper up and cast it to the concrete class for that
 * type. initAD must run first, since it builds helperMap, sets up the ad platform, registers this
 * object for activity callbacks and loads the cached configs that getAdHelper requires. While the
 * learning-mode callback reports true, helper lookups return null, so nothing is requested or
 * shown.
 */
package com.ralbetec.android.ad.ui.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.ad.ui.library.banner.BannerHelper;
import com.ralbetec.android.ad.ui.library.bean.AdSettingBean;
import com.ralbetec.android.ad.ui.library.bean.AdUIConfig;
import com.ralbetec.android.ad.ui.library.exitscreen.ExitScreenHelper;
import com.ralbetec.android.ad.ui.library.floatbanner.FloatBannerHelper;
import com.ralbetec.android.ad.ui.library.insertscreen.InsertScreenHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IAdEasyLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.IAdShow;
import com.ralbetec.android.ad.ui.library.interfaces.IBaseAd;
import com.ralbetec.android.ad.ui.library.interfaces.IBaseHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenAdParamProcessor;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IFetchAdConfig;
import com.ralbetec.android.ad.ui.library.interfaces.IFloatBannerStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IInsertScreenStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.ILearningModeCallBack;
import com.ralbetec.android.ad.ui.library.interfaces.IMangoAdCallBack;
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.ISleepMediaPlayCallback;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.ad.ui.library.own.AdOwnComplianceElementsDialogLogic;
import com.ralbetec.android.ad.ui.library.rewardvideo.RewardVideoHelper;
import com.ralbetec.android.ad.ui.library.sleep.SleepHelper;
import com.ralbetec.android.ad.ui.library.splash.SplashHelper;
import com.ralbetec.android.ad.ui.library.subpackage.SubpackageHelper;
import com.ralbetec.android.ad.ui.library.suspensionentrance.SuspensionEntranceHelper;
import com.ralbetec.android.ad.ui.library.utils.AdSettingUtil;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.ad.ui.library.videopatch.VideoPatchHelper;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.RomUtils;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.ExtraConfig;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BAdConfigsListener;
import com.ralbetec.jalnoren.ad.strategy.api.BBAdPlatformStrategy;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.api.OwnAnalysisManager;
import com.ralbetec.jalnoren.network.util.ProjectHelper;
import com.taldavex.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 融合优量汇，友盟统计广告工具类
 */
public class BbAdShowManagerImpl implements IAdShow,  Application.ActivityLifecycleCallbacks {
    private static final String TAG = "BbAdShowManagerImpl";

    /**
     * Types 21, 68, 23 and 49 are keyed by these fixed tags instead of an activity, so one helper
     * per type is shared by all activities; type 21, for example, is stored under
     * "insert_screen21".
     */
    private static final String APPLETS_SPLASH_ACTIVITY_TAG="applets_splash";
    private static final String INSERT_SCREEN_ACTIVITY_TAG="insert_screen";
    private static final String FLOAT_BANNER_ACTIVITY_TAG="float_banner";
    private static final String REWARD_VIDEO_ACTIVITY_TAG="reward_video";

    /**
     * Placement configs keyed by placement type. fetchADConfig, the cached load in initAD and
     * updateCurrentPlacementMapForApplet each replace the whole content. getAdHelper refuses to
     * create a helper for a type missing here.
     */
    private Map<Integer, BPlacementConfig> mPlacementMap = new ConcurrentHashMap<>();
    /**
     * Filled only by the success callback of fetchADConfig, alongside mPlacementMap.
     */
    private Map<Integer, AdPlacement> mAdPlacementMap = new ConcurrentHashMap<>();

    private boolean isShowLog;//日志开关

    private String splashActivity;
    /**
     * Holds full class names added by setAdBlacklist; it is null until the first call and again
     * after exitAppAndDestroyAD.
     */
    private List<String> adBlacklist;//黑名单,这些页面不能展示广告
    private boolean isPad;
    private boolean isSpecifyDevice;

    /**
     * Set in onActivityStarted and onActivityPaused, only for activities whose class passes the
     * package filter there; a startTime of 0 means no start has been seen yet.
     */
    private long startTime = 0;//前台开始时间,毫秒
    private long pauseTime = 0;//后台开始时间,毫秒

    private View bottomAreaView;
    /**
     * Banner size tables taken from AdUIConfig in initAD and exposed through getters; null until
     * initAD runs.
     */
    private Map<Pair<AdProviderType,Integer>, Integer> bannerWidthMap;
    private Map<Pair<AdProviderType,Integer>, Integer> bannerHeightMap;
    private int lastSleepAdId;
    /**
     * Callback of the most recent splash request; showSplashAdImpl reports failure through it, and
     * onDestroy clears it for any type.
     */
    private IAdLoadStatus splashAdLoadStatus;
    private ILearningModeCallBack mLearningModeCallBack;
    /**
     * Starts at 1 and changes only through setAutoLayoutScaleValue with a positive value.
     */
    private float autoLayoutScaleValue=1;
    /**
     * Recomputed in isADCanLoad as the earlier total plus the current total; when the settings
     * bean is null, the previous value is kept.
     */
    private int useTotalTimeForUser ;//用户累计使用时长，秒
    /**
     * Null before initAD and after exitAppAndDestroyAD; getAdHelper creates an empty map again
     * when it finds it null.
     */
    private ConcurrentHashMap<String, IBaseHelper> helperMap;
    /**
     * Compared by exact string equality in isVideoPlayPage.
     */
    private String mVideoPlayPageName;//指定视频播放页面的名称（全名 TestActivity.class.getName()）

    /**
     * Exact match against the stored class names; false before setAdBlacklist has been called.
     */
    public boolean isAddBlackList(String pageName){
        return adBlacklist != null && adBlacklist.contains(pageName);
    }

    /**
     * True once any config load has put at least one placement into mPlacementMap; a fetchADConfig
     * success with an empty result makes it false again.
     */
    @Override
    public boolean adConfigExist() {
        return mPlacementMap != null && !mPlacementMap.isEmpty();
    }

    /**
     * getAdHelper creates and stores a helper for this activity and type 10018 if none exists and
     * a config is present, so this check can register one; a null activity, learning mode or a
     * missing config gives false.
     */
    @Override
    public boolean canShowSuspensionEntrance(Activity medium) {
        showLog("method :canSuspensionEntrance");
        IBaseHelper adHelper = getAdHelper(medium, 10018);
        if (adHelper != null) {
            SuspensionEntranceHelper helper = (SuspensionEntranceHelper) adHelper;
            return helper.canShowSuspensionEntrance();
        }
        return false;
    }

    /**
     * Like canShowSuspensionEntrance, this may create a type 27 helper for this activity; it
     * returns false when none can be obtained.
     */
    @Override
    public boolean canShowVideoPathAdForScene(Activity medium, int videoPlaceScene) {
        showLog("method :canShowVideoPathAdForScene");
        VideoPatchHelper videoPatchHelper = (VideoPatchHelper) getAdHelper(medium, 27);
        if(videoPatchHelper ==null ){
            return false;
        }
        return videoPatchHelper.canShowVideoPathAdForScene(videoPlaceScene);
    }

    /**
     * 销毁第一个匹配该广告位类型的helper，视频贴片再检查计时规则
     */
    @Override
    public void checkAdTimeRules(Activity medium, int adPlaceType, ITimerCallbackInterface iTimerCallbackInterface) {
        showLog("method :checkAdTimeRules");
        if (helperMap != null && !helperMap.isEmpty()) {
            // Picks the key prefix the same way closeAdForPlace does: a fixed tag for types 21,
            // 68, 23 and 49, else the activity's toString. With a null activity and any other type
            // the tag is null and nothing is destroyed.
            String tag = adPlaceType == 21 ? INSERT_SCREEN_ACTIVITY_TAG : adPlaceType == 68 ? FLOAT_BANNER_ACTIVITY_TAG
                    : adPlaceType == 23 ? REWARD_VIDEO_ACTIVITY_TAG : adPlaceType == 49 ? APPLETS_SPLASH_ACTIVITY_TAG
                    : (medium != null ? medium.toString() : null);
            for (Map.Entry<String, IBaseHelper> entry : helperMap.entrySet()) {
                // Only the helper stored under this activity's (or the fixed tag's) key for this
                // type matches.
                if (entry != null && tag != null && generateKey(tag, adPlaceType).equals(entry.getKey())) {
                    // The destroyed helper is removed from helperMap, so the type 27 lookup below
                    // creates a new instance.
                    entry.getValue().onDestroy(medium);
                    helperMap.remove(entry.getKey());
                    break;
                }
            }
        }

        // For type 27, getAdHelper then yields a fresh helper, provided the config exists and
        // learning mode is off, and the timing rules run on it with the given callback.
        if (adPlaceType == 27) {
            VideoPatchHelper videoPatchHelper = (VideoPatchHelper) getAdHelper(medium, adPlaceType);
            if(videoPatchHelper != null ){
                videoPatchHelper.checkAdTimeRules(iTimerCallbackInterface);
            }
        }
    }

    /**
     * Only looks helpers up and never creates them. A type with no stored helper, learning mode,
     * or a null activity for a per-activity type makes this a no-op. Types not listed below, such
     * as 91, are ignored as well.
     */
    @Override
    public void closeAdForPlace(Activity medium, int adPlaceType) {
        showLog("method :closeAdForPlace ,place :"+adPlaceType);
        IBaseHelper adHelper;
        if (adPlaceType == 21) {
            adHelper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 68) {
            adHelper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 23) {
            adHelper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 49) {
            adHelper = checkHelperExistState(APPLETS_SPLASH_ACTIVITY_TAG, adPlaceType);
        } else {
            adHelper = medium != null ? checkHelperExistState(medium.toString(), adPlaceType) : null;
        }
        // Each branch casts to the helper class that getAdHelper creates for that type. Banners
        // get the activity through closeBanner; the other helpers close without it.
        if (adPlaceType == 27) {
            if (adHelper != null) {
                VideoPatchHelper videoPatchHelper=(VideoPatchHelper) adHelper;
                videoPatchHelper.closeAd();
            }
        } else if (adPlaceType == 47) {
            if (adHelper != null) {
                SleepHelper sleepHelper = (SleepHelper) adHelper;
                sleepHelper.closeAd();
            }
        } else if (adPlaceType == 21) {
            if (adHelper != null) {
                InsertScreenHelper insertScreenHelper = (InsertScreenHelper) adHelper;
                insertScreenHelper.closeAd();
            }
        } else if (adPlaceType == 68) {
            if (adHelper != null) {
                FloatBannerHelper floatBannerHelper = (FloatBannerHelper) adHelper;
                floatBannerHelper.closeAd();
            }
        } else if (adPlaceType == 42
                || adPlaceType == 41
                || adPlaceType == 17
                || adPlaceType == 48) {
            if (adHelper != null) {
                BannerHelper bannerHelper = (BannerHelper) adHelper;
                bannerHelper.closeBanner(medium);
            }
        } else if (adPlaceType == 2) {
            if (adHelper != null) {
                ExitScreenHelper exitScreenHelper = (ExitScreenHelper) adHelper;
                exitScreenHelper.closeAd();
            }
        } else if (adPlaceType == 10018) {
            if (adHelper != null) {
                SuspensionEntranceHelper suspensionEntranceHelper = (SuspensionEntranceHelper) adHelper;
                suspensionEntranceHelper.closeAd();
            }
        } else if (adPlaceType == 23) {
            if (adHelper != null) {
                RewardVideoHelper rewardVideoHelper = (RewardVideoHelper) adHelper;
                rewardVideoHelper.closeAd();
            }
        } else if (adPlaceType == 49
                || adPlaceType == 1
                || adPlaceType == 79) {
            if (adHelper != null) {
                SplashHelper splashHelper = (SplashHelper) adHelper;
                splashHelper.closeAd();
            }
        }

    }

    /**
     * The "SP_AD_INFO" store and the device-type check are reset first, so they run even when
     * helperMap is already null. The platform destroy runs only if at least one helper existed.
     * Placement maps are left as they are, while helperMap and adBlacklist become null; a later
     * getAdHelper call recreates helperMap.
     */
    @Override
    public void exitAppAndDestroyAD(Context mContext) {
        SpUtil.getNamed("SP_AD_INFO").clear();
        PhoneUtil.resetCheckDeviceType();
        if(helperMap != null){
            if(!helperMap.isEmpty()){
                for (Map.Entry<String, IBaseHelper> entry : helperMap.entrySet()) {
                    if (entry != null  && entry.getValue()!=null) {
                        // Helpers get the Activity when one is passed, otherwise null.
                        entry.getValue().onDestroy(mContext instanceof Activity ? (Activity) mContext : null);
                    }
                }
                BBAdPlatform.getInstance().destroy(BBModuleManager.getContext());
            }
            helperMap.clear();
            helperMap=null;
        }
        if(adBlacklist != null){
            adBlacklist.clear();
            adBlacklist=null;
        }

    }

    /**
     * On success both maps are cleared first and then filled from the result, so a null or empty
     * result leaves them empty and adConfigExist returns false. The caller hears of success only
     * after the maps are updated. On failure the maps are untouched and the caller gets the
     * error's text.
     */
    @Override
    public void fetchADConfig(Context mContext, IFetchAdConfig iFetchAdConfig) {
        BBAdPlatformStrategy.getAds(mContext, new BAdConfigsListener() {
            @Override
            public void success(Map<Integer, BPlacementConfig> map, Map<Integer, AdPlacement> adPlacementMap) {
                mPlacementMap.clear();
                if (map != null && !map.isEmpty()) {
                    mPlacementMap.putAll(map);
                }
                mAdPlacementMap.clear();
                if (adPlacementMap != null && !adPlacementMap.isEmpty()) {
                    mAdPlacementMap.putAll(adPlacementMap);
                }
                if (iFetchAdConfig != null) {
                    iFetchAdConfig.getAdConfigSuccess();
                }
            }
            @Override
            public void onFail(AdError error) {
                if (iFetchAdConfig != null) {
                    iFetchAdConfig.getAdConfigFailed(error.toString());
                }
            }

        });
    }

    @Override
    public AdConfig getAdConfig() {
        // Reads the config held by the BBAdPlatform singleton.
        return BBAdPlatform.getInstance().getAdConfig();
    }
    public float getAutoLayoutScaleValue() {
        return autoLayoutScaleValue;
    }
    public Map<Pair<AdProviderType, Integer>, Integer> getBannerHeightMap() {
        return bannerHeightMap;
    }

    public Map<Pair<AdProviderType, Integer>, Integer> getBannerWidthMap() {
        return bannerWidthMap;
    }

    public View getBottomAreaView() {
        return bottomAreaView;
    }

    /**
     * Returns null for a missing type or before any config is loaded; getAdHelper relies on this
     * null to refuse helper creation.
     */
    @Override
    public BPlacementConfig getCurrentPlacementConfig(int placeId) {
        if (mPlacementMap != null && !mPlacementMap.isEmpty()) {
            return mPlacementMap.get(placeId);
        }
        return null;
    }

    /**
     * Returns the field itself, so callers see later replacements made by the config loads.
     */
    @Override
    public Map<Integer, BPlacementConfig> getCurrentPlacementMap() {
        return mPlacementMap;
    }

    /**
     * Reads the arouse interval from the type 1 config, the type that requestSplashAd uses; a
     * missing config or a non-positive value yields 0.
     */
    @Override
    public int getHotLoadSplashIntervalTime() {
        if (mPlacementMap != null && !mPlacementMap.isEmpty()) {
            BPlacementConfig bPlacementConfig = mPlacementMap.get(1);
            if (bPlacementConfig != null && bPlacementConfig.splashArouseTime > 0) {
                return bPlacementConfig.splashArouseTime;
            }
        }
        return 0;
    }

    /**
     * Same rule as getHotLoadSplashIntervalTime, using the load-timeout field of the type 1
     * config.
     */
    @Override
    public int getHotLoadSplashLoadTimeOut() {
        if (mPlacementMap != null && !mPlacementMap.isEmpty()) {
            BPlacementConfig bPlacementConfig = mPlacementMap.get(1);
            if (bPlacementConfig != null && bPlacementConfig.splashArouseLoadTimeout > 0) {
                return bPlacementConfig.splashArouseLoadTimeout;
            }
        }
        return 0;
    }

    @Override
    public int getLastSleepAdId() {
        return lastSleepAdId;
    }

    /**
     * Starts from 20000 and returns it unchanged for a null activity, a missing per-activity type
     * 27 helper, or learning mode. Only an existing VideoPatchHelper supplies its own value for
     * the ad, and the lookup does not create a helper.
     */
    @Override
    public int getVideoTimeForVideoPatch(Activity medium, BAdInfo adInfo) {
        int videoTime = 20000;
        if (medium == null) {
            return videoTime;
        }
        IBaseHelper adHelper = checkHelperExistState(medium.toString(), 27);
        if (adHelper != null && (adHelper instanceof VideoPatchHelper)) {
            showLog("开始执行 method :getVideoTimeForVideoPatch");
            VideoPatchHelper videoPatchHelper = (VideoPatchHelper) adHelper;
            videoTime = videoPatchHelper.getVideoTime(adInfo);
        }
        return videoTime;
    }

    /**
     * Order matters here. The fields and helperMap are set first. An AdConfig is then built from
     * adUIConfig and passed to BBAdPlatformStrategy.init, and the ExtraConfig provider flags are
     * set after that. This object is then registered for activity callbacks and cached configs are
     * requested. The init-finish callback runs last. Calling initAD again replaces helperMap with
     * an empty map.
     */
    @Override
    public void initAD(AdUIConfig adUIConfig) {
        Application application = adUIConfig.getContext();
        splashActivity = adUIConfig.getSplashActivity();
        bannerWidthMap = adUIConfig.getBannerWidthMap();
        bannerHeightMap = adUIConfig.getBannerHeightMap();
        setAutoLayoutScaleValue(adUIConfig.getAutoLayoutScaleValue());
        helperMap = new ConcurrentHashMap<>();
        // AutoLayout is set up with a fixed 1920 by 1080 size, independent of adUIConfig.
        AutoLayout.init(adUIConfig.getContext(), 1920, 1080, true);

        setLog(adUIConfig.isLogEnable());
        //重置设备类型检测结果
        PhoneUtil.resetCheckDeviceType();

        AdConfig adConfig = new AdConfig();
        adConfig.setDebug(adUIConfig.isDebug());
        adConfig.setOverseasProducts(adUIConfig.isOverseasProducts());
        adConfig.setDisablePersonalData(adUIConfig.isDisablePersonalRecommend());
        adConfig.setProductId(adUIConfig.getAiolosProductID());
        adConfig.setBusinessId(adUIConfig.getBusinessId());
        adConfig.setChannel(ProjectHelper.getChannelCode());
        adConfig.setOaidCallBack(adUIConfig.getOaidCallBack());
        // Kept for isLearningMode, which the helper lookups consult.
        mLearningModeCallBack = adUIConfig.getLearningModeCallBack();
        IMangoAdCallBack mangoAdCallBack = adUIConfig.getMangoAdCallBack();
        if (mangoAdCallBack != null) {
            adConfig.setMangguoAppId(mangoAdCallBack.getMangoAppId());
            adConfig.setMangguoCallBack(new AdConfig.IMangguoCallBack() {
                @Override
                public boolean isMangguoCopyright() {
                    return mangoAdCallBack != null && mangoAdCallBack.isMangoCopyright();
                }
            });
        }
        // Bridges the platform's event interface to the analytics helpers. calculateEvent goes to
        // AiolosAssistHelper.calculateEvent, recordEvent to AiolosAssistHelper.eventPot,
        // startTrack to AiolosAssistHelper.startTrack, and reportEventDataToSharjah to
        // SharjahAssistHelper.customReport. Each overload passes its arguments unchanged.
        adConfig.setAnalyticsEventRecorder(new IAnalyticsEventRecorder() {
            @Override
            public void calculateEvent(String eventKey) {
                AiolosAssistHelper.calculateEvent(eventKey);
            }

            @Override
            public void recordEvent(String eventKey) {
                AiolosAssistHelper.eventPot(eventKey);
            }

            @Override
            public void reportEventDataToSharjah(String eventPage, Map<String, String> keyValues) {
                SharjahAssistHelper.customReport(eventPage, keyValues);
            }

            @Override
            public void startTrack(String eventKey, Map<String, String> keyValues) {
                AiolosAssistHelper.startTrack(eventKey, keyValues);
            }

            @Override
            public void calculateEvent(String eventKey, String value) {
                AiolosAssistHelper.calculateEvent(eventKey, value);
            }

            @Override
            public void recordEvent(String eventKey, String value) {
                AiolosAssistHelper.eventPot(eventKey, value);
            }

            @Override
            public void calculateEvent(String eventKey, String key, String value) {
                AiolosAssistHelper.calculateEvent(eventKey, key, value);
            }

            @Override
            public void recordEvent(String eventKey, String key, String value) {
                AiolosAssistHelper.eventPot(eventKey, key, value);
            }
        });
        adConfig.setEnableOwnStat(true); // 如果需要BB自己的广告点击和展示数据统计，请把此处改为true
        adConfig.setDeviceCallBack(adUIConfig.getDeviceCallback());
        adConfig.setApiClickCallBack(adUIConfig.getApiClickCallBack());
        adConfig.setWeMediaCallBack(adUIConfig.getWeMediaCallBack());
        adConfig.setUserVipDataListener(adUIConfig.getUserVipDataListener());
        adConfig.setDownloadComplianceDialogView(AdOwnComplianceElementsDialogLogic.get());
        adConfig.setShowAppLaunchDialogImpl(adUIConfig.isShowAppLaunchDialogImpl());
        adConfig.setSupportSelfMediaFunction(true);
        // The platform is initialised before the ExtraConfig flags in the following init calls are
        // set.
        BBAdPlatformStrategy.init(application, adConfig);
        initHuawei();
        initCsj();
        initOwn();
        initGDT(adUIConfig.isMultiProcess());
        initNative();
        // Registration lets onActivityStarted and onActivityPaused track usage time for the
        // new-user delay in isADCanLoad.
        application.registerActivityLifecycleCallbacks(this);
        // The cached configs replace mPlacementMap only when they are non-empty, so an empty cache
        // keeps whatever is already loaded. mAdPlacementMap is not touched here, and a failure is
        // ignored.
        BBAdPlatformStrategy.getLastAds(application, new BAdConfigsListener() {
            @Override
            public void success(Map<Integer, BPlacementConfig> map, Map<Integer, AdPlacement> adPlacementMap) {
                if (map == null || map.isEmpty()) {
                    return;
                }
                mPlacementMap.clear();
                mPlacementMap.putAll(map);
                showLog("上次的广告配置数量：" + mPlacementMap.size());
            }

            @Override
            public void onFail(AdError error) {

            }
        });
        //清除sp中缓存信息
        SpUtil.getNamed("SP_AD_INFO").clear();

        // The init-finish callback is optional and is called at the very end of initAD.
        if (adUIConfig.getAdInitFinishCallback() != null) {
            adUIConfig.getAdInitFinishCallback().initFinish();
        }
    }
    /**
     * Sets the flag to true on Huawei ROMs and to false on others, overwriting any earlier value.
     */
    private void initCsj() {
        // 华为手机关闭下载通知栏提醒
        ExtraConfig.Csj.disableCsjDownloadNotification = RomUtils.isHuawei();
    }
    /**
     * The three GDT display flags are always switched on; only the multi-process flag depends on
     * the caller.
     */
    private void initGDT(boolean isMultiProcess) {
        ExtraConfig.Gdt.enableResizeOrginBanner = true; // 如果需要用banner自带的尺寸（资源最好的尺寸），请把此处改为true
        ExtraConfig.Gdt.enableNativeExpressAutoWidthAndHeight = true; // 如果需要信息流视频宽高自适应，请把此处改为true
        ExtraConfig.Gdt.enableNativeFlowExpressAutoWidthAndHeight = true; // 如果需要信息流视频宽高自适应，请把此处改为true

        ExtraConfig.Gdt.isMultiProcess = isMultiProcess;
    }

    /**
     * On non-Huawei ROMs the Huawei flags are left untouched.
     */
    private void initHuawei() {
        if (RomUtils.isHuawei()) {
            ExtraConfig.Huawei.sloganResId = R.drawable.splash_main_bg;
            ExtraConfig.Huawei.enableResizeOrginBanner = true; // 如果需要用banner自带的尺寸（资源最好的尺寸），请把此处改为true
        }
    }

    private void initNative() {
        ExtraConfig.Native.enableFormatText = true; // 开启文案格式化

    }

    private void initOwn() {
        ExtraConfig.Own.disableBlurImageBackgroud = true; // 如果插屏广告需要把背景图设置成模糊图，请把此处改为false

    }

    /**
     * 是否处于学习模式
     *
     * @param isCloseInsertScreenAd 是否关闭插屏广告
     */
    private boolean isLearningMode(boolean isCloseInsertScreenAd) {
        // The mode comes only from the app's callback; without one it is false.
        boolean isLearningMode = false;
        if (mLearningModeCallBack != null) {
            isLearningMode = mLearningModeCallBack.isLearningMode();
        }
        showLog("isLearningMode，当前是否是学习模式：" + isLearningMode);
        // When closing is requested, a shown insert-screen ad is closed and its helper removed, so
        // the next requestInsertScreenAd builds a new one. checkHelperExistState and getAdHelper
        // pass true, so any helper lookup in learning mode can close it; isADCanLoad passes false.
        if (isLearningMode && isCloseInsertScreenAd) {
            if(helperMap != null){
                if(!helperMap.isEmpty()){
                    String insertScreenKey=generateKey(INSERT_SCREEN_ACTIVITY_TAG, 21);
                    IBaseHelper adHelper = helperMap.get(insertScreenKey);
                    if (adHelper != null && (adHelper instanceof InsertScreenHelper)) {
                        InsertScreenHelper insertScreenHelper = (InsertScreenHelper) adHelper;
                        if (insertScreenHelper.isShowInsertScreen()) {
                            showLog("学习模式下关闭已经展示的插屏");
                            insertScreenHelper.closeAd();
                            helperMap.remove(insertScreenKey);
                        }
                    }
                }
            }
        }
        return isLearningMode;
    }

    /**
     * Checks run in order: learning mode, a loaded config, a config for this type, a non-empty ad
     * source, then the new-user delay. Each failed check returns false. When the delay field is 0
     * or less, the method returns true without touching usage time.
     */
    @Override
    public boolean isADCanLoad(int advertPlaceId) {
        if (isLearningMode(false)) {//学习模式下，不展示广告
            return false;
        }
        if (mPlacementMap != null && !mPlacementMap.isEmpty()) {
            BPlacementConfig bPlacementConfig = mPlacementMap.get(advertPlaceId);
            if (bPlacementConfig == null) {
                showLog("没有" + advertPlaceId + "位置广告配置");
                return false;
            } else if (bPlacementConfig.isEmptyAdSource) {
                showLog("没有" + advertPlaceId + "位置广告列表数据为空");
                return false;
            }
            //新用户在配置的分钟数内不展示广告
            if (bPlacementConfig.showAdAfteractivatedMinite > 0) {
                // Usage seconds are the stored total of earlier sessions plus the current session,
                // both read from the settings bean.
                AdSettingBean adSettingBean = AdSettingUtil.getAdSettingBean(BBModuleManager.getContext());
                if (adSettingBean != null) {
                    int lastTotalTime = adSettingBean.getLastTotalTime();
                    int currentTotalTime = adSettingBean.getCurrentTotalTime();
                    showLog("lastTotalTime ："+lastTotalTime+" ， currentTotalTime ："+currentTotalTime);
                    useTotalTimeForUser = lastTotalTime + currentTotalTime;
                }

                // Example: a delay of 3 minutes gives 180 seconds. With 100 earlier and 50 current
                // seconds, the total of 150 is below it, so event z025 is sent with the type and
                // minute 150 / 60 = 2, and false is returned. A total of 200 sends z024 instead
                // and falls through to true.
                float timer = bPlacementConfig.showAdAfteractivatedMinite * 60;//获取当前配置中，配置设置的新用户不展示广告时间
                if (useTotalTimeForUser < timer) {
                    showLog(advertPlaceId+ "，新用户"+bPlacementConfig.showAdAfteractivatedMinite+"分钟时间内不展示广告" +
                            "不展示广告");
                    int minute = 0;
                    if (useTotalTimeForUser > 0){
                        minute = useTotalTimeForUser / 60;
                    }
                    UmengAssistHelper.eventPot("z025",String.valueOf(advertPlaceId),String.valueOf(minute));
                    return false;
                }else {
                    UmengAssistHelper.eventPot("z024",String.valueOf(advertPlaceId));
                }
            } else {
                return true;
            }
        } else {
            showLog("没有获取到广告配置，" + advertPlaceId + " 此次不展示广告");
            return false;
        }
        return true;
    }

    public boolean isPad() {
        return isPad;
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    public boolean isSpecifyDevice() {
        return isSpecifyDevice;
    }

    /**
     * Only types 21, 68, 2, 23 and 49 are handled; every other type returns false. The lookups
     * never create helpers, so the matching request method must have run first, and type 2 also
     * needs the activity it was requested with.
     */
    @Override
    public boolean isCanShowAd(Activity medium, int adPlaceType) {
        showLog("method :isCanShowAd");
        if (adPlaceType == 21) {//插屏
            IBaseHelper adHelper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
            if (adHelper != null) {
                InsertScreenHelper insertScreenHelper = (InsertScreenHelper) adHelper;
                return insertScreenHelper.isCanShowInsertScreenAd(medium);
            }

        } else if (adPlaceType == 68) {//悬浮banner
            IBaseHelper adHelper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
            if (adHelper != null) {
                FloatBannerHelper insertScreenHelper = (FloatBannerHelper) adHelper;
                return insertScreenHelper.isCanShowFloatBannerAd(medium);
            }
        } else if (adPlaceType == 2) {//退屏
            IBaseHelper adHelper = medium != null ? checkHelperExistState(medium.toString(), adPlaceType) : null;
            if (adHelper != null) {
                ExitScreenHelper insertScreenHelper = (ExitScreenHelper) adHelper;
                return insertScreenHelper.isCanShowExitScreenAd(medium);
            }
        } else if (adPlaceType == 23) {//激励视频
            IBaseHelper adHelper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
            if (adHelper != null) {
                RewardVideoHelper insertScreenHelper = (RewardVideoHelper) adHelper;
                return insertScreenHelper.isCanShowRewardVideoAd(medium);
            }
        } else if (adPlaceType == 49) {//小程序开屏
            IBaseHelper adHelper = checkHelperExistState(APPLETS_SPLASH_ACTIVITY_TAG, adPlaceType);
            if (adHelper != null) {
                SplashHelper insertScreenHelper = (SplashHelper) adHelper;
                return insertScreenHelper.isCanShowAppletAd(medium);
            }
        }
        return false;
    }

    /**
     * False while no video page name is set, or when the given name is null or empty.
     */
    public boolean isVideoPlayPage(String pageName) {
        return !TextUtils.isEmpty(pageName) && pageName.equals(mVideoPlayPageName);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Only activities whose class name is empty or starts with one of the two package prefixes
     * count. For them the pause time is always recorded. The session length in whole seconds is
     * saved only after a start has been seen; for example, a start at 10 000 ms and a pause at 75
     * 500 ms save 65, because the int cast drops the fraction.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if(activity == null){
            return;
        }
        String className = activity.getClass().getName();
        if(TextUtils.isEmpty(className) || className.startsWith("com.ralbetec.jalnoren") || className.startsWith("com.ralbetec.android")){
            pauseTime = System.currentTimeMillis();
            if(startTime > 0) {
                int time = (int) ((pauseTime - startTime)/1000);
                //记录当前使用时间
                AdSettingUtil.setCurrentTotalTime(activity.getApplicationContext(),time);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    /**
     * Uses the same class filter as onActivityPaused. When the splash activity set in initAD
     * starts, the earlier total is stored first, as the inline note requires, and startTime is
     * then reset for the new session.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if(activity == null){
            return;
        }
        String className = activity.getClass().getName();
        if(TextUtils.isEmpty(className) || className.startsWith("com.ralbetec.jalnoren") || className.startsWith("com.ralbetec.android")){
            if(className.equals(splashActivity)) {
                //记录总使用时间,切记在记录当前使用时间以前调用
                AdSettingUtil.setLastTotalTime(activity.getApplicationContext());
            }
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    /**
     * Forwards to the strategy's background hook; onForeground does the same for the foreground.
     */
    @Override
    public void onBackground() {
        BBAdPlatformStrategy.onBackground();
    }

    /**
     * Resolves the helper the same way closeAdForPlace does; when no helper is found, nothing is
     * destroyed or removed.
     */
    @Override
    public void onDestroy(Activity medium, int adPlaceType) {
        showLog("method :onDestroy ，adPlaceType ："+adPlaceType);
        IBaseHelper adHelper;
        if (adPlaceType == 21) {
            adHelper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 68) {
            adHelper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 23) {
            adHelper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 49) {
            adHelper = checkHelperExistState(APPLETS_SPLASH_ACTIVITY_TAG, adPlaceType);
        } else {
            adHelper = medium != null ? checkHelperExistState(medium.toString(), adPlaceType) : null;
        }
       if (adHelper != null) {
            showLog("开始执行 method :onDestroy ，adPlaceType ："+adPlaceType);
            adHelper.onDestroy(medium);
            // The helper is destroyed even with a null medium. Fixed-tag keys are removed with or
            // without a medium; per-activity keys need a non-null medium.
            if (medium != null || adPlaceType == 21 || adPlaceType == 68 || adPlaceType == 23 || adPlaceType == 49) {
                String removeKey = "";
                if (adPlaceType == 21) {
                    removeKey = generateKey(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
                } else if (adPlaceType == 68) {
                    removeKey = generateKey(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
                } else if (adPlaceType == 23) {
                    removeKey = generateKey(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
                } else if (adPlaceType == 49) {
                    removeKey = generateKey(APPLETS_SPLASH_ACTIVITY_TAG, adPlaceType);
                } else {
                    removeKey = generateKey(medium.toString(), adPlaceType);
                }
                if (helperMap != null && helperMap.containsKey(removeKey)) {
                    helperMap.remove(removeKey);
                }
            }
        }
        // Runs on every call, whatever the type and whether a helper was found, so a later
        // showSplashAdImpl failure goes unreported until a new splash request stores a callback.
        splashAdLoadStatus = null;
    }

    @Override
    public void onForeground() {
        BBAdPlatformStrategy.onForeground();
    }

    /**
     * Lookup only, with no creation; the helper keeps its place in helperMap.
     */
    @Override
    public void onPause(Activity medium, int adPlaceType) {
        showLog("method :onPause ，adPlaceType："+adPlaceType);
        IBaseHelper adHelper;
        if (adPlaceType == 21) {
            adHelper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 68) {
            adHelper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 23) {
            adHelper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 49) {
            adHelper = checkHelperExistState(APPLETS_SPLASH_ACTIVITY_TAG, adPlaceType);
        } else {
            adHelper = medium != null ? checkHelperExistState(medium.toString(), adPlaceType) : null;
        }
        if (adHelper != null) {
            showLog("开始执行 method :onPause ，adPlaceType："+adPlaceType);
            adHelper.onPause(medium);
        }
    }

    /**
     * Same lookup as onPause, then forwards the resume to the helper.
     */
    @Override
    public void onResume(Activity medium, int adPlaceType) {
        showLog("method :onResume，adPlaceType："+adPlaceType);
        IBaseHelper adHelper;
        if (adPlaceType == 21) {
            adHelper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 68) {
            adHelper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 23) {
            adHelper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 49) {
            adHelper = checkHelperExistState(APPLETS_SPLASH_ACTIVITY_TAG, adPlaceType);
        } else {
            adHelper = medium != null ? checkHelperExistState(medium.toString(), adPlaceType) : null;
        }
        if (adHelper != null) {
            showLog("开始执行 method :onResume，adPlaceType："+adPlaceType);
            adHelper.onResume(medium);
        }
    }

    /**
     * Hands click counting to OwnAnalysisManager with the module context; ownShowAnalysis does the
     * same for impressions.
     */
    @Override
    public void ownClickAnalysis(String adPlacingID, BAdInfo item, int adPlaceType) {
        OwnAnalysisManager.getInstance(BBModuleManager.getContext()).ownClickAnalysis(adPlacingID, item, adPlaceType);
    }

    /**
     * @param adPlacingID 广告位id
     * @param item        广告信息实体类
     * @param adPlaceType 广告位类型
     */
    @Override
    public void ownShowAnalysis(String adPlacingID, BAdInfo item, int adPlaceType) {
        OwnAnalysisManager.getInstance(BBModuleManager.getContext()).ownShowAnalysis(adPlacingID, item, adPlaceType);
    }

    /**
     * The result comes straight from BBAdPlatformStrategy.
     */
    @Override
    public boolean parseLinkInfoToIntercept(String url) {
        return BBAdPlatformStrategy.parseLinkInfoToIntercept(url);
    }

    /**
     * Uses getAdHelper, so when no sleep helper exists for this activity but type 47 is
     * configured, a new one is created and stored before pausePlay is called.
     */
    @Override
    public void pauseSleepAdMedia(Activity medium) {
        showLog("method :pauseSleepAdMedia");
        IBaseHelper adHelper = getAdHelper(medium, 47);
        if (adHelper != null) {
            SleepHelper sleepHelper = (SleepHelper) adHelper;
            sleepHelper.pausePlay(medium);
        }
    }

    /**
     * Same lookup as pauseSleepAdMedia, then asks the helper to play the next item.
     */
    @Override
    public void playNextSleepAdMedia(Activity medium) {
        showLog("method :playNextSleepAdMedia");
        IBaseHelper adHelper = getAdHelper(medium, 47);
        if (adHelper != null) {
            SleepHelper sleepHelper = (SleepHelper) adHelper;
            sleepHelper.playNext(medium);
        }
    }

    /**
     * requestSplashAdImpl keys type 49 by a fixed tag, so its helper is shared across activities.
     */
    @Override
    public void requestAppletsSplashAd(Activity medium, int width, int height, IAdLoadStatus iAdLoadStatusCallBack) {
        showLog("method :requestAppletsSplashAd");
        requestSplashAdImpl(medium, 49, width, height, iAdLoadStatusCallBack);
    }

    /**
     * Unlike type 49, type 79 uses the activity's key, so each activity gets its own helper.
     */
    @Override
    public void requestAppletsSplashAdPortrait(Activity medium, int width, int height, IAdLoadStatus iAdLoadStatusCallBack) {
        showLog("method :requestAppletsSplashAdPortrait");
        requestSplashAdImpl(medium, 79, width, height, iAdLoadStatusCallBack);
    }

    /**
     * Creates the per-activity type 2 helper when needed; without one, nothing happens and the
     * processor is not called.
     */
    @Override
    public void requestExitScreenAd(Activity medium, IExitScreenAdParamProcessor iExitScreenAdParamProcessorCallBack) {
        showLog("method :requestExitScreenAd");
        IBaseHelper adHelper = getAdHelper(medium, 2);
        if (adHelper != null) {
            ExitScreenHelper exitScreenHelper = (ExitScreenHelper) adHelper;
            exitScreenHelper.requestAD(medium, iExitScreenAdParamProcessorCallBack);
        }
    }

    /**
     * Only the first call creates the shared type 68 helper and requests an ad. Later calls do
     * nothing while its key stays in helperMap, until onDestroy, checkAdTimeRules for type 68 or
     * exitAppAndDestroyAD removes it. The containsKey test itself skips the learning-mode check.
     */
    @Override
    public void requestFloatBannerAd(Activity medium) {
        showLog("method :requestFloatBannerAd");
        boolean isHasRequestFloatBanner = false;
        if (helperMap != null && helperMap.containsKey(generateKey(FLOAT_BANNER_ACTIVITY_TAG, 68))) {
            isHasRequestFloatBanner = true;
        }
        if (!isHasRequestFloatBanner) {
            IBaseHelper adHelper = getAdHelper(FLOAT_BANNER_ACTIVITY_TAG, 68);
            if (adHelper != null) {
                FloatBannerHelper floatBannerHelper = (FloatBannerHelper) adHelper;
                floatBannerHelper.requestAD(medium);
            }
        }
    }

    /**
     * Same one-time rule as requestFloatBannerAd, for type 21; isLearningMode also removes this
     * key after closing a shown ad, which allows a new request.
     */
    @Override
    public void requestInsertScreenAd(Activity medium) {
        showLog("method :requestInsertScreenAd");
        boolean isHasRequestInsertScreen = false;
        if (helperMap != null && helperMap.containsKey(generateKey(INSERT_SCREEN_ACTIVITY_TAG, 21))) {
            isHasRequestInsertScreen = true;
        }
        if (!isHasRequestInsertScreen) {
            IBaseHelper adHelper = getAdHelper(INSERT_SCREEN_ACTIVITY_TAG, 21);
            if (adHelper != null) {
                InsertScreenHelper insertScreenHelper = (InsertScreenHelper) adHelper;
                insertScreenHelper.requestAD(medium);
            }
        }

    }

    /**
     * Same one-time rule, for type 23; the status callback reaches the helper only on the call
     * that creates it.
     */
    @Override
    public void requestRewardVideoAd(Activity medium, IRewardVideoStatusCallback iRewardVideoStatusCallbackImpl) {
        showLog("method :requestRewardVideoAd");
        boolean isHasRequestRewardVideo = false;
        if (helperMap != null && helperMap.containsKey(generateKey(REWARD_VIDEO_ACTIVITY_TAG, 23))) {
            isHasRequestRewardVideo = true;
        }
        if (!isHasRequestRewardVideo) {
            IBaseHelper adHelper = getAdHelper(REWARD_VIDEO_ACTIVITY_TAG, 23);
            if (adHelper != null) {
                RewardVideoHelper rewardVideoHelper = (RewardVideoHelper) adHelper;
                rewardVideoHelper.requestAD(medium, iRewardVideoStatusCallbackImpl);
            }
        }
    }



    /**
     * When no helper can be obtained (null activity, learning mode or no type 47 config), the
     * callback receives onLoadFail with code "-1" right away.
     */
    @Override
    public void requestSleepAd(Activity medium, int width, int height, IAdLoadStatus iAdLoadStatusCallBack) {
        showLog("method :requestSleepAd");
        IBaseHelper adHelper = getAdHelper(medium, 47);
        if (adHelper != null) {
            SleepHelper sleepHelper = (SleepHelper) adHelper;
            sleepHelper.requestAD(medium, width, height, iAdLoadStatusCallBack);
        } else if (iAdLoadStatusCallBack != null) {
            iAdLoadStatusCallBack.onLoadFail(47, "-1", "不满足条件，无需加载广告", "", "");
        }
    }



    @Override
    public void requestSplashAd(Activity medium, int width, int height, IAdLoadStatus iAdLoadStatusCallBack) {
        showLog("method :requestSplashAd");
        requestSplashAdImpl(medium, 1, width, height, iAdLoadStatusCallBack);
    }

    /**
     * Type 91 helpers are per activity; a missing helper is reported as in requestSleepAd, with
     * type 91.
     */
    @Override
    public void requestSubPackageSubjectAd(Activity medium, int width, int height, IAdEasyLoadStatus iAdLoadStatusCallBack) {
        showLog("method :requestSubPackageSubjectAd");
        IBaseHelper adHelper = getAdHelper(medium, 91);
        if (adHelper != null) {
            SubpackageHelper subpackageHelper = (SubpackageHelper) adHelper;
            subpackageHelper.requestAD(medium, width, height, iAdLoadStatusCallBack);
        } else if (iAdLoadStatusCallBack != null) {
            iAdLoadStatusCallBack.onLoadFail(91, "-1", "不满足条件，无需加载广告", "", "");
        }
    }

    /**
     * Same pattern as requestSleepAd, for type 10018.
     */
    @Override
    public void requestSuspensionEntranceAd(Activity medium, int width, int height, IAdLoadStatus iAdLoadStatusCallBack) {
        showLog("method :requestSuspensionEntranceAd");
        IBaseHelper adHelper = getAdHelper(medium, 10018);
        if (adHelper != null) {
            SuspensionEntranceHelper helper = (SuspensionEntranceHelper) adHelper;
            helper.requestAD(medium, width, height, iAdLoadStatusCallBack);
        } else if (iAdLoadStatusCallBack != null) {
            iAdLoadStatusCallBack.onLoadFail(10018, "-1", "不满足条件，无需加载广告", "", "");
        }
    }

    /**
     * Passes 1240 by 692, the same defaults the full overload falls back to.
     */
    @Override
    @Deprecated
    public void requestVideoPatchAd(Activity medium, IAdLoadStatus iAdLoadStatusCallBack) {
        requestVideoPatchAd(medium, 1240, 692, iAdLoadStatusCallBack);
    }

    @Override
    public void requestVideoPatchAd(Activity medium, int width, int height, IAdLoadStatus iAdLoadStatusCallBack) {
        requestVideoPatchAd(medium, width, height, iAdLoadStatusCallBack, null);
    }

    @Override
    public void requestVideoPatchAd(Activity medium, int width, int height, IAdLoadStatus iAdLoadStatusCallBack, ViewGroup viewGroup) {
        showLog("method :requestVideoPatchAd");
        // Each non-positive dimension falls back on its own: width 0 with height 500 becomes 1240
        // by 500.
        width = width > 0 ? width : 1240;
        height = height > 0 ? height : 692;
        IBaseHelper adHelper = getAdHelper(medium, 27);
        if (adHelper != null) {
            VideoPatchHelper videoPatchHelper = (VideoPatchHelper) adHelper;
            videoPatchHelper.requestAD(medium, width, height, iAdLoadStatusCallBack, viewGroup);
        } else if (iAdLoadStatusCallBack != null) {
            iAdLoadStatusCallBack.onLoadFail(27, "-1", "不满足条件，无需加载广告", "", "");
        }
    }

    /**
     * Forwards to BBAdPlatformStrategy.
     */
    @Override
    public void resetScreenOrientation(Context context) {
        BBAdPlatformStrategy.resetScreenOrientation(context);
    }

    /**
     * Appends class names, so repeated calls accumulate and duplicates are kept. Null entries are
     * skipped, and a null or empty list only makes sure the list exists. Returns this for
     * chaining.
     */
    @Override
    public IBaseAd setAdBlacklist(List<Class<? extends Activity>> blacklist) {
        if (adBlacklist == null) {
            adBlacklist = new ArrayList<>();
        }
        if (blacklist != null && !blacklist.isEmpty()) {
            for (Class<? extends Activity> item : blacklist) {
                if (item != null) {
                    adBlacklist.add(item.getName());
                }
            }
        }
        return this;
    }
    /**
     * A zero or negative value is ignored, leaving the previous scale in place.
     */
    public void setAutoLayoutScaleValue(float autoLayoutScaleValue) {
        if (autoLayoutScaleValue > 0) {
            this.autoLayoutScaleValue = autoLayoutScaleValue;
        }
    }
    /**
     * A null view is ignored, so this cannot clear a view set earlier.
     */
    public void setBottomAreaView(View view) {
        if (view == null) return;
        bottomAreaView = view;
    }

    /**
     * Forwards the flag to the strategy with the module context.
     */
    @Override
    public void setClosePersonalizedRecommend(boolean isClosePersonalizedRecommend) {
        BBAdPlatformStrategy.updatePersonalData(BBModuleManager.getContext(), isClosePersonalizedRecommend);
    }

    /**
     * 指定设备类型
     *
     * @param isPad 是否为平板
     */
    @Override
    public void setDeviceMode(boolean isPad) {
        // Marks that the app set the device type, then stores isPad and passes it on for size
        // adaptation.
        isSpecifyDevice=true;
        this.isPad=isPad;
        BBAdPlatformStrategy.setAutoSizeAdaptation(isPad);
    }

    /**
     * Only the CSJ flag is set here; the GDT multi-process flag comes from initAD.
     */
    @Override
    public void setEnableMultiProcess(boolean isEnable) {
        ExtraConfig.Csj.enableMultiProcess = isEnable;
    }

    @Override
    public void setLastSleepAdId(int id) {
        lastSleepAdId = id;
    }

    /**
     * Read by showLog through isShowLog; initAD overwrites it with adUIConfig's setting.
     */
    @Override
    public void setLog(boolean isShowLog) {
        this.isShowLog = isShowLog;
    }


    @Override
    public void setOPPOBottomAreaView(View bottomAreaView) {
        setBottomAreaView(bottomAreaView);
    }

    @Override
    public IBaseAd setVideoPlayPageName(Class<? extends Activity> videoPlayClass) {
        // Stores the class's full name for isVideoPlayPage; a null class throws
        // NullPointerException.
        mVideoPlayPageName = videoPlayClass.getName();
        return this;
    }

    /**
     * Handles types 21, 68 and 23 through their shared helpers; any other type, a missing helper
     * or learning mode gives false.
     */
    @Override
    public boolean showADStatusForPlaceId(int adPlaceType) {
        showLog("method :showADStatusForPlaceId，adPlaceType："+adPlaceType);
        if (adPlaceType == 21) {//插屏
            IBaseHelper adHelper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
            if (adHelper != null) {
                InsertScreenHelper insertScreenHelper = (InsertScreenHelper) adHelper;
                return insertScreenHelper.isShowInsertScreen();
            }

        } else if (adPlaceType == 68) {//悬浮banner
            IBaseHelper adHelper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
            if (adHelper != null) {
                FloatBannerHelper floatBannerHelper = (FloatBannerHelper) adHelper;
                return floatBannerHelper.isShowFloatBanner();
            }
        } else if (adPlaceType == 23) {//激励视频
            IBaseHelper adHelper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
            if (adHelper != null) {
                RewardVideoHelper insertScreenHelper = (RewardVideoHelper) adHelper;
                return insertScreenHelper.isShowRewardVideo();
            }
        }
        return false;
    }
    /**
     * The type 49 helper is shared, so this show can follow requestAppletsSplashAd made from any
     * activity.
     */
    @Override
    public void showAppletsSplashAd(Activity medium, ViewGroup viewGroup) {
        showLog("method :showAppletsSplashAd");
        showSplashAdImpl(medium, 49, viewGroup);
    }
    /**
     * Uses this activity's type 79 helper, which requestAppletsSplashAdPortrait created on the
     * same activity; otherwise a new one is created here.
     */
    @Override
    public void showAppletsSplashAdPortrait(Activity medium, ViewGroup viewGroup) {
        showLog("method :showAppletsSplashAdPortrait");
        showSplashAdImpl(medium, 79, viewGroup);
    }
    /**
     * Only ids 42, 41, 17 and 48 are accepted; other ids are ignored silently. The helper is per
     * activity and type, created when config exists.
     */
    @Override
    public void showBanner(Activity medium, ViewGroup viewGroup, int adViewPageId, int dynamicHeight, IVipShowEntrance iVipShowEntrance) {
        showLog("method :showBanner，adPlaceType："+adViewPageId);
        if (adViewPageId == 42 || adViewPageId == 41 ||
                adViewPageId == 17 || adViewPageId == 48) {
            IBaseHelper adHelper = getAdHelper(medium, adViewPageId);
            if (adHelper != null) {
                BannerHelper bannerHelper = (BannerHelper) adHelper;
                bannerHelper.showBanner(medium, viewGroup, adViewPageId, dynamicHeight, iVipShowEntrance);
            }
        }
    }
    /**
     * Unlike isCanShowAd, this creates a type 2 helper if none exists; it returns false when none
     * can be obtained.
     */
    @Override
    public boolean showExitScreenAd(Activity medium, final ViewGroup viewGroup, IExitScreenStatusCallback iExitScreenStatusCallback) {
        showLog("method :showExitScreenAd");
        IBaseHelper adHelper = getAdHelper(medium, 2);
        if (adHelper != null) {
            ExitScreenHelper exitScreenHelper = (ExitScreenHelper) adHelper;
            return exitScreenHelper.showAd(medium, viewGroup, iExitScreenStatusCallback);
        }
        return false;
    }
    /**
     * Lookup only, so this returns false unless requestFloatBannerAd created the helper first.
     */
    @Override
    public boolean showFloatBannerAd(Activity medium) {
        showLog("method :showFloatBannerAd");
        IBaseHelper adHelper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, 68);
        if (adHelper != null) {
            FloatBannerHelper floatBannerHelper = (FloatBannerHelper) adHelper;
            return floatBannerHelper.showAd(medium);
        }
        return false;
    }

    /**
     * Same as the other overload, but hands the status callback to the helper.
     */
    @Override
    public boolean showFloatBannerAd(Activity medium, IFloatBannerStatusCallback iFloatBannerStatusCallback) {
        showLog("method :showFloatBannerAd");
        IBaseHelper adHelper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, 68);
        if (adHelper != null) {
            FloatBannerHelper floatBannerHelper = (FloatBannerHelper) adHelper;
            return floatBannerHelper.showAd(medium, iFloatBannerStatusCallback);
        }
        return false;
    }
    /**
     * Lookup only; false unless requestInsertScreenAd created the helper.
     */
    @Override
    public boolean showInsertScreenAd(Activity medium) {
        showLog("method :showInsertScreenAd");
        IBaseHelper adHelper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, 21);
        if (adHelper != null) {
            InsertScreenHelper insertScreenHelper = (InsertScreenHelper) adHelper;
            return insertScreenHelper.showAd(medium);
        }
        return false;
    }

    @Override
    public boolean showInsertScreenAd(Activity medium, IInsertScreenStatusCallback iInsertScreenStatusCallback) {
        IBaseHelper adHelper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, 21);
        if (adHelper != null) {
            InsertScreenHelper insertScreenHelper = (InsertScreenHelper) adHelper;
            return insertScreenHelper.showAd(medium, iInsertScreenStatusCallback);
        }
        return false;
    }

    /**
     * Lookup only; false unless requestRewardVideoAd created the helper.
     */
    @Override
    public boolean showRewardVideoAd(Activity medium, IRewardVideoStatusCallback iRewardVideoStatusCallbackImpl) {
        showLog("method :showRewardVideoAd");
        IBaseHelper adHelper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, 23);
        if (adHelper != null) {
            RewardVideoHelper rewardVideoHelper = (RewardVideoHelper) adHelper;
            return rewardVideoHelper.showAd(medium, iRewardVideoStatusCallbackImpl);
        }
        return false;
    }
    /**
     * The load-status callback is used only to report a missing helper; the helper's showAd
     * receives the media callback instead.
     */
    @Override
    public void showSleepAd(Activity medium, ViewGroup viewGroup, IAdLoadStatus iAdLoadStatusCallBack, ISleepMediaPlayCallback iSleepMediaPlayCallbackImpl) {
        showLog("method :showSleepAd");
        IBaseHelper adHelper = getAdHelper(medium, 47);
        if (adHelper != null) {
            SleepHelper sleepHelper = (SleepHelper) adHelper;
            sleepHelper.showAd(medium, viewGroup, iSleepMediaPlayCallbackImpl);
        } else if (iAdLoadStatusCallBack != null) {
            iAdLoadStatusCallBack.onLoadFail(47, "-1", "不满足条件，无需加载广告", "", "");
        }
    }

    /**
     * Type 1 is keyed per activity, so this must use the activity passed to requestSplashAd, or a
     * new, unloaded helper is created.
     */
    @Override
    public void showSplashAd(Activity medium, ViewGroup viewGroup) {
        showLog("method :showSplashAd");
        showSplashAdImpl(medium, 1, viewGroup);
    }

    /**
     * Failure handling matches requestSuspensionEntranceAd; when a helper exists, it receives the
     * callback.
     */
    @Override
    public void showSuspensionEntranceAd(Activity medium, ViewGroup viewGroup, IAdLoadStatus iAdLoadStatusCallBack) {
        showLog("method :requestSuspensionEntranceAd");
        IBaseHelper adHelper = getAdHelper(medium, 10018);
        if (adHelper != null) {
            SuspensionEntranceHelper helper = (SuspensionEntranceHelper) adHelper;
            helper.showAd(medium, viewGroup,iAdLoadStatusCallBack);
        } else if (iAdLoadStatusCallBack != null) {
            iAdLoadStatusCallBack.onLoadFail(10018, "-1", "不满足条件，无需加载广告", "", "");
        }
    }

    /**
     * Forwards the scene and both callbacks; a missing helper reports onLoadFail for type 27.
     */
    @Override
    public void showVideoPatchAd(Activity medium, ViewGroup viewGroup, int videoPlaceScene, IAdLoadStatus iAdLoadStatusCallBack, IVipShowEntrance iVipShowEntrance) {
        showLog("method :showVideoPatchAd");
        IBaseHelper adHelper = getAdHelper(medium, 27);
        if (adHelper != null) {
            VideoPatchHelper videoPatchHelper = (VideoPatchHelper) adHelper;
            videoPatchHelper.showAd(medium, viewGroup, videoPlaceScene, iAdLoadStatusCallBack, iVipShowEntrance);
        } else if (iAdLoadStatusCallBack != null) {
            iAdLoadStatusCallBack.onLoadFail(27, "-1", "不满足条件，无需加载广告", "", "");
        }
    }

    /**
     * Same lookup as pauseSleepAdMedia, then starts playback.
     */
    @Override
    public void startSleepAdMedia(Activity medium) {
        showLog("method :startSleepAdMedia");
        IBaseHelper adHelper = getAdHelper(medium, 47);
        if (adHelper != null) {
            SleepHelper sleepHelper = (SleepHelper) adHelper;
            sleepHelper.startPlay(medium);
        }
    }

    /**
     * Reloads the cached configs; a null or empty result keeps the current map, and a failure is
     * ignored.
     */
    @Override
    public void updateCurrentPlacementMapForApplet() {
        BBAdPlatformStrategy.getLastAds(BBModuleManager.getContext(), new BAdConfigsListener() {
            @Override
            public void success(Map<Integer, BPlacementConfig> map, Map<Integer, AdPlacement> adPlacementMap) {
                if (mPlacementMap == null || map == null || map.isEmpty()) {
                    return;
                }
                mPlacementMap.clear();
                mPlacementMap.putAll(map);
                showLog("更新广告配置");
            }

            @Override
            public void onFail(AdError error) {

            }
        });
    }

    /**
     * Empty or null ids are dropped before they reach the platform.
     */
    @Override
    public void weMediaClickAnalysis(String weMediaId) {
        if(TextUtils.isEmpty(weMediaId)){
            return;
        }
        BBAdPlatformStrategy.weMediaClick(weMediaId, null);
    }

    /**
     * Same empty check as weMediaClickAnalysis.
     */
    @Override
    public void weMediaShowAnalysis(String weMediaId) {
        if(TextUtils.isEmpty(weMediaId)){
            return;
        }
        BBAdPlatformStrategy.weMediaShow(weMediaId);
    }
    /*
     *    @param activityTag 生命周期所在的activity对象或固定标识
     *      @param adPlaceType 广告位类型
     */
    @Nullable
    private IBaseHelper checkHelperExistState(String activityTag, int adPlaceType) {
        // Returns null without creating anything when helperMap is null or empty; the
        // learning-mode check that follows can also close a shown insert-screen ad.
        if (helperMap== null || helperMap.isEmpty()) {
            return null;
        }
        if (isLearningMode(true)) {//学习模式下，不展示广告
            return null;
        }
        String helperKey = generateKey(activityTag, adPlaceType);
        return helperMap.get(helperKey);
    }

    /*
    生成一个key
     */
    @NonNull
    private String generateKey(String activityToString, int adPlaceType) {
        // Plain concatenation: "insert_screen" and 21 give "insert_screen21", and an activity's
        // toString with 27 gives that string followed by "27".
        return activityToString + adPlaceType;
    }

    private IBaseHelper getAdHelper(Activity medium, int adPlaceType) {
        // A null activity yields null before learning mode or config are checked, so the side
        // effect of isLearningMode does not run.
        if(medium == null){
            return null;
        }
        return getAdHelper(medium.toString(), adPlaceType);
    }

    private IBaseHelper getAdHelper(String activityTag, int adPlaceType) {
        // Learning mode is checked first, and helperMap is rebuilt here if exitAppAndDestroyAD set
        // it to null.
        if (isLearningMode(true)) {//学习模式下，不展示广告
            return null;
        }
        if (helperMap == null) {
            helperMap = new ConcurrentHashMap<>();
        }
        //如果没有获取到广告位配置：显示放弃初始化
        if (getCurrentPlacementConfig(adPlaceType) == null) {
            showLog("没有 " + adPlaceType + " 位置的配置");
            return null;
        }
        // Reuses an existing helper for this key; otherwise the switch creates one by type.
        IBaseHelper baseHelper = checkHelperExistState(activityTag, adPlaceType);
        if (baseHelper == null) {
            String helperKey = generateKey(activityTag, adPlaceType);
            // Types 1, 79 and 49 share SplashHelper, and 48, 42, 41 and 17 share BannerHelper;
            // every cast in the public methods relies on this mapping.
            switch (adPlaceType) {
                case 1:
                case 79:
                case 49:
                    baseHelper = new SplashHelper();
                    break;
                case 47:
                    baseHelper = new SleepHelper();
                    break;
                case 48:
                case 42:
                case 41:
                case 17:
                    baseHelper = new BannerHelper();
                    break;
                case 27:
                    baseHelper = new VideoPatchHelper();
                    break;
                case 21:
                    baseHelper = new InsertScreenHelper();
                    break;
                case 68:
                    baseHelper = new FloatBannerHelper();
                    break;
                case 2:
                    baseHelper = new ExitScreenHelper();
                    break;
                case 10018:
                    baseHelper = new SuspensionEntranceHelper();
                    break;
                case 23:
                    baseHelper = new RewardVideoHelper();
                    break;
                case 91:
                    baseHelper = new SubpackageHelper();
                    break;
            }
            // A configured type not listed in the switch leaves baseHelper null, so nothing is
            // stored and null is returned.
            if(baseHelper != null) {
                helperMap.put(helperKey, baseHelper);
            }
        }
        return baseHelper;
    }

    private void requestSplashAdImpl(Activity medium, int adPlaceType, int width, int height, IAdLoadStatus iAdLoadStatusCallBack) {
        // Stored before the lookup, so even a request that fails here replaces the callback that
        // showSplashAdImpl later uses.
        splashAdLoadStatus=iAdLoadStatusCallBack;
        // Type 49 uses the fixed tag; types 1 and 79 use the activity.
        IBaseHelper adHelper = adPlaceType == 49 ? getAdHelper(APPLETS_SPLASH_ACTIVITY_TAG, adPlaceType) : getAdHelper(medium, adPlaceType);
        if (adHelper != null) {
            SplashHelper splashHelper = (SplashHelper) adHelper;
            splashHelper.requestAD(medium, adPlaceType, width, height, iAdLoadStatusCallBack);
        } else if (iAdLoadStatusCallBack != null) {
            iAdLoadStatusCallBack.onLoadFail(adPlaceType, "-1", "不满足条件，无需加载广告", "", "");
        }
    }

    private void showLog(String msg) {
        // Logs through L.errorFormat under its own tag, only when logging was enabled by setLog or
        // initAD.
        if (isShowLog()) {
            L.errorFormat("JalnoRenAd_BbAd", msg);
        }
    }
    private void showSplashAdImpl(Activity medium, int adPlaceType, ViewGroup viewGroup) {
        // Chooses the key the same way as requestSplashAdImpl.
        IBaseHelper adHelper = adPlaceType == 49 ? getAdHelper(APPLETS_SPLASH_ACTIVITY_TAG, adPlaceType) : getAdHelper(medium, adPlaceType);
        if (adHelper != null) {
            SplashHelper splashHelper = (SplashHelper) adHelper;
            splashHelper.showAd(medium, adPlaceType, viewGroup);
        } else if (splashAdLoadStatus != null) {
            splashAdLoadStatus.onLoadFail(adPlaceType, "-1", "广告位置配置被移除，无需加载广告", "", "");
        }
    }

}
