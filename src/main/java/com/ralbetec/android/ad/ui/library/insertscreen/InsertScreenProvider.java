/*
 * Owns one lazily created BInterstitial and drives its load, show and close, while
 * InsertScreenListener writes back the audio flag, close time and status callback through the
 * package-private setters. requestAD builds and configures the ad on first use, then loads it; the
 * configuration covers sizes, render views, orientation and the listener. reloadAD only reloads an
 * ad that already exists and is not showing. isCanShow enforces two time rules from the current
 * placement config: a first-display delay counted from ad creation and a minimum gap after the
 * last close. showAd registers the callback and shows the ad at once, or after a main-thread delay
 * for two provider types.
 */
package com.ralbetec.android.ad.ui.library.insertscreen;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.insertscreen.render.InsertScreenOwnRenderView;
import com.ralbetec.android.ad.ui.library.insertscreen.render.InsertScreenRenderView;
import com.ralbetec.android.ad.ui.library.interfaces.IInsertScreenStatusCallback;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:插屏广告展示内容
 */
public class InsertScreenProvider extends BaseADProvider<BInterstitial> {

    private final String TAG = InsertScreenProvider.class.getSimpleName();

    //首次展示插屏广告时间控制
    private long currentTimeMillisForFirstStart;
    //关闭完插屏广告的时间（判定时间间隔用）。
    private long currentTimeMillisForClose;

    //插屏首次展示时间限制是否已完成
    private boolean firstStartIntervalFinish;

    /**
     * Static and bound to the main looper, so delayed shows run on the UI thread and one handler
     * serves every provider instance.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 当前广告是否是声音广告
     */
    private boolean isAudioMedia;

    /**
     * Set by showAd and cleared by the listener after a close or failure; a showAd call with a
     * null callback leaves any earlier callback in place.
     */
    private IInsertScreenStatusCallback insertScreenStatusCallback;

    IInsertScreenStatusCallback getInsertScreenStatusCallback() {
        return insertScreenStatusCallback;
    }

    void setInsertScreenStatusCallback(IInsertScreenStatusCallback insertScreenStatusCallback) {
        this.insertScreenStatusCallback = insertScreenStatusCallback;
    }

    boolean isAudioMedia() {
        return isAudioMedia;
    }

    void setAudioMedia(boolean audioMedia) {
        this.isAudioMedia = audioMedia;
    }

    void setCurrentTimeMillisForClose(long currentTimeMillisForClose) {
        this.currentTimeMillisForClose = currentTimeMillisForClose;
    }

    @Override
    protected int getAdPlaceType() {
        return 21;
    }

    @Override
    public boolean isCanShow(int memory) {
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (placementConfig != null) {
            // The first-display rule is checked only until it first passes, after which the flag
            // stays true. Example: with interstitialFirstTime 30000 and the ad created at t=0, a
            // check at t=20000 is blocked, and a check at t=31000 passes and turns the rule off.
            // If no ad has been created yet, the start stamp is 0 and the rule passes at once.
            if (!firstStartIntervalFinish && placementConfig.interstitialFirstTime > 0) {
                if (System.currentTimeMillis() - currentTimeMillisForFirstStart < placementConfig.interstitialFirstTime) {
                    showLog("不展示，当前处于首次展示限制时间内");
                    return false;
                } else {
                    firstStartIntervalFinish = true;
                }
            }
            if (placementConfig.showIntervalLimit > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                showLog("插屏展示控制， currentTimeMillis：" + currentTimeMillis + " ,currentTimeMillisForClose :" + currentTimeMillisForClose + " ,间隔时间" + placementConfig.showIntervalLimit);
                // currentTimeMillisForClose is 0 until the first close, so this gap passes before
                // any ad has closed. Example: with a limit of 60000 and a close at t=100000, a
                // check at t=130000 is blocked (gap 30000) and a check at t=160000 is allowed.
                if (currentTimeMillis - currentTimeMillisForClose < placementConfig.showIntervalLimit) {
                    showLog("不展示，当前处于展示限制时间内");
                    return false;
                }
            }
        }
        // Without a placement config neither time rule applies, and showing is allowed.
        return true;
    }

    public boolean isShowInsertScreen() {
        if (ad != null) {
            boolean status = ad.isShowing();
            showLog("method :isShowInsertScreen ，status：" + status);
            return status;
        }
        return false;
    }


    /**
     * 关闭插屏广告
     */
    public void closeAd() {
        if (ad != null) {
            showLog("method :close");
            ad.close(BBModuleManager.getContext());
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Dropping the ad makes the next requestAD build a new one and restart the first-display
        // timer; a pending delayed show then finds null and does nothing.
        ad = null;
    }

    @Override
    public void reloadAD(Activity currentActivity) {
        // Nothing happens before requestAD has created the ad, so the first load must go through
        // requestAD.
        if (ad != null && !ad.isShowing()) {
            //加载之前校验当前广告是否正在展示，正在展示直接return
            requestAD(currentActivity);
        }
    }

    public void requestAD(Activity currentActivity) {
        if (currentActivity == null) {
            showLog("activity is null");
            return;
        }

        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (placementConfig == null) {
            showLog("没有广告配置数据");
            return;
        }

        // Configuration runs only when the ad is created; later calls reuse the object and just
        // load again, so orientation and the other params keep their first values.
        if (ad == null) {
            ad = new BInterstitial();

            AdParam.Base adParam = new AdParam.Interstitial();
            adParam.setHeight(240);
            adParam.setWidth(276);
            adParam.setPreLoadNextApiPriority(true);
            adParam.setPreLoadNext(true);
            adParam.setPreloadRes(true);
            adParam.setSelfLoadImage(true);//ad代码中，加载图片
            adParam.setDefaultBaseNativeView(new InsertScreenRenderView());
            //预设置尺寸
            Map<Pair<AdProviderType, Integer>, Integer> wMap = new HashMap<>();
            Map<Pair<AdProviderType, Integer>, Integer> hMap = new HashMap<>();
            // Size overrides are keyed by provider type and an index, and only this one pair is
            // entered.
            Pair pair = new Pair(AdProviderType.JD, 0);
            wMap.put(pair, 300);
            hMap.put(pair, 450);
            adParam.setWidthMap(wMap);
            adParam.setHeightMap(hMap);
            AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
            // When the config marks overseas products, OWN-type ads get their own render view next
            // to the default one.
            if (adConfig != null && adConfig.isOverseasProducts()) {
                Map<AdProviderType, BaseNativeView> baseNativeViewMap = new HashMap<>();
                baseNativeViewMap.put(AdProviderType.OWN, new InsertScreenOwnRenderView());
                adParam.setBaseNativeViewMap(baseNativeViewMap);
            }

            //过滤数据
            filterAdData(adParam);

            //横竖屏展示
            adParam.setLandscape(currentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

            //微媒体
            adParam.setWeMediaAdParam(getWeMediaConfigForPlace(this.getAdPlaceType()));

            ad.setParam(adParam);
            ad.setAdPlacementId(getAdPlaceType());
            InsertScreenListener listener = new InsertScreenListener(this);
            ad.setListener(listener);
            // Marks the start of the first-display delay that isCanShow checks.
            currentTimeMillisForFirstStart = System.currentTimeMillis();
        }
        ad.load(currentActivity);
    }

    public boolean showAd(Activity currentActivity, IInsertScreenStatusCallback insertScreenStatusCallback) {
        if (ad == null) {
            return false;
        }
        // With no available ad info, showAd returns false before storing the callback or showing
        // anything.
        BAdInfo info = ad.getAvailableBAdInfo();
        if (info == null) {
            return false;
        }

        if (insertScreenStatusCallback != null) {
            this.insertScreenStatusCallback = insertScreenStatusCallback;
            // The caller hears the audio state stored at load time before the ad appears.
            insertScreenStatusCallback.audioStatusCallback(isAudioMedia);
        }
        showLog("method :show");
        //百度、华为广告延迟展示
        AdProviderType type = getAdProviderType(info);
        if (type != null && (type.getIndex() == AdProviderType.BAIDU.getIndex() || type.getIndex() == AdProviderType.HUAWEI.getIndex()) && mHandler != null) {
            int delay = 500;
            // The delay rises to 1000 ms on the phone models that PhoneUtil detects, with one of
            // them also gated on the SDK level.
            if ((PhoneUtil.isXiaoMiPhone() && Build.VERSION.SDK_INT > Build.VERSION_CODES.S) || PhoneUtil.isHuaweiPhone()) {
                delay = 1000;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The ad may have been destroyed during the delay, so a dropped ad is not
                    // shown.
                    if (ad != null) {
                        ad.show(currentActivity);
                    }
                }
            }, delay);
        } else {
            ad.show(currentActivity);
        }
        // Returns true even when the show is deferred, so the result only confirms that the
        // request was accepted.
        return true;
    }

}
