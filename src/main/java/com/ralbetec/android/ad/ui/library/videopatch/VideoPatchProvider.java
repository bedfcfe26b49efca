/*
 * Manages the video patch ad for place type 27. requestAD builds and configures one BVideoPatch
 * with its parameters and listener on first use, then loads it. showAd shows it once data is
 * available, and closeAd closes it. isCanShow combines a first-play grace period, a scene match
 * and a minimum interval since the last close, using settings that checkAdTimeRules copies from
 * the placement config. The listener reads and writes this provider's status callback, VIP
 * entrance, skip view and last close time through the static accessors at the end.
 */
package com.ralbetec.android.ad.ui.library.videopatch;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerManagerInterface;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.ad.ui.library.timer.InterstitialITimerManager;
import com.ralbetec.android.ad.ui.library.videopatch.render.VideoPatchOwnRenderView;
import com.ralbetec.android.ad.ui.library.videopatch.render.VideoPatchRenderView;
import com.ralbetec.android.ad.ui.library.videopatch.render.VideoPatchSkipRenderView;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.DisableQuickClick;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.api.BVideoPatch;

import java.util.HashMap;
import java.util.Map;

public class VideoPatchProvider extends BaseADProvider<BVideoPatch>{
    /**
     * Scene the config allows; 3 means every scene, and the field stays 3 until checkAdTimeRules
     * copies the configured value.
     */
    private int videoPatchShowScene = 3;
    /**
     * Minimum milliseconds between a close and the next show; 0 or less turns the check off.
     */
    private int showInterval;
    private long lastShowAdTimeMillis;
    private IVipShowEntrance vipShowEntrance;
    private IAdLoadStatus mAdLoadStatus;
    /**
     * Time of the first play, or -1 until recordFirstPlayMvTime sets it once.
     */
    private long firstPlayMvTime = -1;
    private AdParam.VideoPatch param;
    private ITimerManagerInterface interstitialTimerManager;
    private VideoPatchSkipRenderView mVideoPatchSkipRenderView;


    /**
     * 判断当前video是否需要展示广告
     *
     * @param inScene 视频贴片触发场景
     */
    public boolean canShowVideoPathAdForScene(int inScene) {
        // Recorded here as well, so the grace check below always has a real start time even if no
        // request has run.
        recordFirstPlayMvTime();
        BPlacementConfig currentPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (currentPlacementConfig != null) {
            // Example: with videoPatchFirstTime 60000 and the first play at time T, a call at
            // T+30000 gives 30000 < 60000 and returns false; at T+60000 the check passes.
            if (currentPlacementConfig.videoPatchFirstTime > 0) {
                //根据首次播放视频的时间，判断是够在设置的限制时间内
                if (System.currentTimeMillis() - firstPlayMvTime < currentPlacementConfig.videoPatchFirstTime) {
                    showLog("不展示，当前处于首次视频贴片展示限制时间内");
                    return false;
                }
            }
        }
        // Example: a config scene of 1 rejects inScene 2, while a config scene of 3 accepts any
        // inScene.
        if (videoPatchShowScene != inScene && 3 != videoPatchShowScene) {
            //场景与配置不一致，且配置不是全部场景(3)时不展示
            showLog("不展示，当前处于视频贴片展示场景不符合条件");
            return false;
        }
        return true;
    }

    /*
     * 初始化倒计时广告控制类
     */
    public void checkAdTimeRules(ITimerCallbackInterface downTimer) {
        BPlacementConfig currentPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (currentPlacementConfig == null) {
            showLog("没有广告配置数据");
            return;
        }
        // isCanShow uses these copies, so before this runs the scene is 3 and the interval check
        // is off.
        videoPatchShowScene = currentPlacementConfig.videoPatchShowScene;
        showInterval = currentPlacementConfig.showIntervalLimit;
        // The manager is built only once, with the config seen at that time; later calls reuse it
        // and only restart its timer. Each callback skips a null downTimer.
        if (interstitialTimerManager == null) {
            interstitialTimerManager = new InterstitialITimerManager(BBModuleManager.getContext(), currentPlacementConfig, new ITimerCallbackInterface() {
                @Override
                public void onFirstDelayTimeOut(int timeOut) {
                    if (downTimer != null) {
                        downTimer.onFirstDelayTimeOut(timeOut);
                    }
                }

                @Override
                public void onRefreshDelayTimeOut(int timeOut) {
                    if (downTimer != null) {
                        downTimer.onRefreshDelayTimeOut(timeOut);
                    }
                }

                @Override
                public void onShowTimeOut(int timeOut) {
                    if (downTimer != null) {
                        downTimer.onShowTimeOut(timeOut);
                    }
                }

                @Override
                public void onShowIntervalTimeOut(int timeOut) {
                    if (downTimer != null) {
                        downTimer.onShowIntervalTimeOut(timeOut);
                    }

                }
            });
        }
        interstitialTimerManager.startTimer();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Clearing ad makes the next requestAD build a new ad, parameters, skip view and listener.
        ad = null;
        param = null;
        if (interstitialTimerManager != null) {
            interstitialTimerManager.stopTimer();
            interstitialTimerManager = null;
        }
        if (mAdLoadStatus != null) {
            mAdLoadStatus = null;
        }
        if (vipShowEntrance != null) {
            vipShowEntrance = null;
        }
        if (mVideoPatchSkipRenderView != null){
            // The skip view's children are removed, but the reference is kept until the next
            // rebuild replaces it.
            mVideoPatchSkipRenderView.removeAllViews();
        }

    }

    @Override
    public boolean isCanShow(int scene) {
        //判断是否在视频场景，不符合就不展示
        if (canShowVideoPathAdForScene(scene)) {
            // Example: with showInterval 30000 and the last close at L, a check at L+10000 fails
            // and one at L+31000 passes. Before any close, lastShowAdTimeMillis is 0, so the
            // difference is large and the check passes.
            if (showInterval > 0) {
                if ((System.currentTimeMillis() - lastShowAdTimeMillis) < showInterval) {
                    showLog("不展示，当前处于视频贴片展示间隔时间不符合条件，lastShowAdTimeMillis ：" + lastShowAdTimeMillis);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 获取视频播放的时长
     * 以sdk返回的时间为准：未获取到时默认20秒，获取到时额外增加3秒等待时间
     **/
    public int getVideoTime(BAdInfo bAdInfo) {
        int timeOut = 0;
        // param exists only after requestAD and is cleared on destroy; without it the time falls
        // back to the default.
        if (param != null) {
            timeOut = param.getTimeOut();
        }
        showLog("获取贴片广告时间，sdk内时间返回：" + timeOut);
        // Example: an SDK time of 15000 returns 18000, while 0 or a negative value returns 20000.
        if (timeOut <= 0) {
            //默认未获取到sdk内提供的时长时，将默认时间改为20s
            timeOut = 1000 * 20;
        } else {
            //等待时间修饰
            timeOut += 3000;
        }
        showLog("最终获取贴片广告时间：" + timeOut);
        return timeOut;
    }

    public void recordFirstPlayMvTime() {
        // Only the first call sets the time, and onDestroy does not reset it, so the grace period
        // counts from the first play this provider sees.
        if (firstPlayMvTime == -1) {
            firstPlayMvTime = System.currentTimeMillis();
        }
    }

    /**
     * 请求数据
     *
     * @param activity
     */
    public void requestAD(Activity activity, int width, int height,IAdLoadStatus adStatus,ViewGroup vContainer) {
        if (activity == null) {
            showLog("贴片广告activity is null");
            return;
        }
        BPlacementConfig currentPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (currentPlacementConfig == null) {
            showLog("没有贴片广告配置数据");
            return;
        }
        recordFirstPlayMvTime();
        // The status callback is replaced on every request, so load results go to the latest
        // caller.
        mAdLoadStatus = adStatus;
        // Setup below runs once per ad instance; a second request only updates the skip container
        // and size, then loads again.
        if (ad == null) {
            ad = new BVideoPatch();
            param = new AdParam.VideoPatch();
            //开启预加载资源
            param.setPreloadRes(true);
            //关闭预加载下一个广告的接口优先级
            param.setPreLoadNextApiPriority(false);
            //关闭预加载下一个广告
            param.setPreLoadNext(false);
            //开启自渲染图片加载
            param.setSelfLoadImage(true);
            //华为原生广告铺满父布局
            param.setHuaweiNativeMatchParent(true);
            filterAdData(param);
            //使用自定义跳过按钮
            param.setCustomSkipView(true);
            // The skip view is kept in a field so the listener can clear it on close and later
            // requests can give it a new container.
            mVideoPatchSkipRenderView = new VideoPatchSkipRenderView();
            param.setBaseSkipView(mVideoPatchSkipRenderView);
            //设置默认的渲染器，当前未设置渲染器的渠道将使用此渲染器渲染广告
            param.setDefaultBaseNativeView(new VideoPatchRenderView());
            Map<AdProviderType, BaseNativeView> baseNativeViewMap = new HashMap<>();
            AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
            // Own-platform ads get the own renderer only in overseas products, while JDAPI ads
            // always get it; other providers fall back to the default renderer.
            if (adConfig != null && adConfig.isOverseasProducts()) {
                //海外产品
                baseNativeViewMap.put(AdProviderType.OWN, new VideoPatchOwnRenderView());
            }
            baseNativeViewMap.put(AdProviderType.JDAPI,new VideoPatchOwnRenderView());
            param.setBaseNativeViewMap(baseNativeViewMap);
            // 设置视频贴片横屏展示
            param.setLandscape(true);
            //展示超时时间3秒
            param.setShowTimeout(3 * 1000);
            Map<Pair<AdProviderType,Integer>,Integer> widthMap = new HashMap<>();
            Map<Pair<AdProviderType,Integer>,Integer> heightMap = new HashMap<>();
            // Size override keyed by provider JDAPI and 1: that pair gets 690 by 388.
            Pair<AdProviderType, Integer> pair = new Pair<>(AdProviderType.JDAPI, 1);
            widthMap.put(pair,690);
            heightMap.put(pair,388);
            param.setWidthMap(widthMap);
            param.setHeightMap(heightMap);
            param.setWeMediaAdParam(getWeMediaConfigForPlace(getAdPlaceType()));
            ((BVideoPatch) ad).setParam(param);
            ad.setAdPlacementId(getAdPlaceType());
            ad.setListener(new VideoPatchProvider$2(this));
        }
        if (mVideoPatchSkipRenderView != null){
            if (vContainer != null){
                mVideoPatchSkipRenderView.setSkipViewContainer(vContainer);
            }
        }
        // Width and height are set on every request after setup, so each load uses the size passed
        // to this call.
        param.setWidth(width);
        param.setHeight(height);
        // 加载资源
        ad.load(activity);
    }

    /**
     * 展示视频贴片
     *
     * @param activity
     * @param mAdLoadStatus 视频贴片数据加载完成之后的回调接口
     */
    public void showAd(Activity activity,ViewGroup vContainer,IAdLoadStatus mAdLoadStatus,IVipShowEntrance vipShowEntrance) {
        // Both early failures report to the callbacks passed in, not the stored ones, using place
        // type 27 and code -1.
        if (ad == null) {
            showLog("ad is null");
            if (mAdLoadStatus != null){
                mAdLoadStatus.onLoadFail(27,"-1","ad is null","","");
            }
            if (vipShowEntrance != null){
                vipShowEntrance.hideVipEntrance(27);
            }
            return;
        }

        if (((BVideoPatch) ad).getAvailableBAdInfo() == null) {
            showLog("没有有效数据");
            if (mAdLoadStatus != null){
                mAdLoadStatus.onLoadFail(27,"-1","没有有效数据","","");
            }
            if (vipShowEntrance != null){
                vipShowEntrance.hideVipEntrance(27);
            }
            return;
        }
        // Callbacks are stored only once data is available, so the listener's show, click and
        // close events reach the ones passed here.
        this.mAdLoadStatus = mAdLoadStatus;
        this.vipShowEntrance = vipShowEntrance;
        showLog("method :show");
        ad.show(activity, vContainer);
    }

    /**
     * 关闭广告
     */
    public void closeAd(){
        // A null ad, before any request or after destroy, makes this a no-op.
        if (ad != null){
            showLog("method :close");
            ad.close(BBModuleManager.getContext());
        }
    }

    @Override
    protected int getAdPlaceType() {
        // Place type 27 is also written directly in showAd's failure reports, so the two must
        // change together.
        return 27;
    }

    @Override
    public void reloadAD(Activity activity) {
    }

    private DisableQuickClick disableQuickClick = new DisableQuickClick();
    private final static int resId = 0x678f9be;

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The timer restarts on resume only when the quick-click check on resId with 100 passes,
        // or when that helper is null; a manager never built or already destroyed is skipped.
        if (disableQuickClick == null || disableQuickClick.check(resId, 100)) {
            if (interstitialTimerManager != null) {
                interstitialTimerManager.startTimer();
            }
        }
    }

    /**
     * Package-level accessors let the listener read the callbacks and skip view and set the last
     * close time; any of these reads may return null.
     */
    static IAdLoadStatus getAdLoadStatus(VideoPatchProvider provider) {
        return provider.mAdLoadStatus;
    }

    static VideoPatchSkipRenderView getSkipRenderView(VideoPatchProvider provider) {
        return provider.mVideoPatchSkipRenderView;
    }

    static IVipShowEntrance getVipShowEntrance(VideoPatchProvider provider) {
        return provider.vipShowEntrance;
    }

    /*
     * 设置广告上次展示时间
     */
    static void setLastShowAdTimeMillis(VideoPatchProvider provider, long lastShowAdTimeMillis) {
        provider.lastShowAdTimeMillis = lastShowAdTimeMillis;
    }
}
