/*
 * Loads and shows one BSplash splash ad for a configurable place type. The first requestAD builds
 * the BSplash and its parameters; every call then clears loadADSuccess, starts loading and arms a
 * CountDownTimer. The listener in SplashProvider$1 records success or failure through the static
 * accessors and stops that timer. If the timer finishes first, it closes the ad and, when no load
 * succeeded, reports a timeout failure. showAd renders the available ad info into a container,
 * deferring some providers, and onDestroy drops the ad so the next request rebuilds it.
 */
package com.ralbetec.android.ad.ui.library.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.splash.render.AppletsSplashOwnRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.AppletsSplashRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.AppletsSplashSkipRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.SplashFullRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.SplashOwnRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.SplashRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.SplashSkipRenderView;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ProcessUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.api.BSplash;

import java.util.HashMap;
import java.util.Map;

public class SplashProvider extends BaseADProvider<BSplash> {


    /**
     * 开屏广告超时时间
     */
    private static final int TIME_OUT = 5000;

    /**
     * Set to true by onLoad and to false by onFail. A timeout reports failure only while this is
     * false. Each request resets it to false before loading.
     */
    private boolean loadADSuccess;

    private final String TAG = SplashProvider.class.getSimpleName();

    /**
     * Defaults to 1. Set it before the first requestAD, because it picks the renderers only when
     * the BSplash is built.
     */
    private int adPlaceType = 1;

    /**
     * 统计时间
     */
    private CountDownTimer mCountDownTimer;


    /**
     * 供广告回调修改加载结果
     */
    static void setLoadADSuccess(SplashProvider provider, boolean loadADSuccess) {
        provider.loadADSuccess = loadADSuccess;
    }

    /**
     * 供广告回调销毁计时器
     */
    static void stopCountDownTimerOf(SplashProvider provider) {
        provider.stopCountDownTimer();
    }

    /**
     * 开始倒计时
     *
     * @param time
     */
    private void startCountDownTime(int time, IAdLoadStatus adLoadStatus) {
        // Timer creation is posted through Utils.runOnUiThread. Stopping first replaces any timer
        // left by an earlier request, so only one onFinish can fire.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopCountDownTimer();
                showLog("开始倒计时");
                // The 1000 ms tick is ignored; only onFinish after time milliseconds matters, for
                // example 3000 when the configured timeout is not positive.
                mCountDownTimer = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        showLog("闪屏时间结束，未请求到广告");
                        if (null != ad) {
                            showLog("method :close");
                            ad.close(BBModuleManager.getContext());
                        }
                        stopCountDownTimer();
                        // The ad is closed at timeout even if it loaded. The failure callback is
                        // sent only while loadADSuccess is still false.
                        if (!loadADSuccess) {
                            if (null != adLoadStatus) {
                                adLoadStatus.onLoadFail(getAdPlaceType(), "", "未请求到广告", "", "");
                            }
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * 销毁计时器
     */
    private void stopCountDownTimer() {
        if (null != mCountDownTimer) {
            showLog("销毁倒计时");
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 关闭广告
     */
    public void closeAd() {
        if (null == ad) {
            return;
        }
        showLog("method :close");
        // Closing is followed by clearing the ad's context, while the BSplash itself is kept for
        // reuse by the next requestAD.
        ad.close(BBModuleManager.getContext());
        ad.setContext(null);
    }


    @Override
    protected int getAdPlaceType() {
        return adPlaceType;
    }


    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Dropping the ad makes the next requestAD build a fresh BSplash with the current place
        // type and listener.
        ad = null;
    }

    @Override
    public void reloadAD(Activity activity) {

    }

    /**
     * 请求开屏广告
     *
     * @param activity
     * @param width    开屏容器宽度,单位dp
     * @param height   开屏容器高度,单位dp
     */
    public void requestAD(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        // A null activity or a missing placement config fails at once with an empty code and
        // starts no timer.
        if (null == activity) {
            if (null != adLoadStatus) {
                adLoadStatus.onLoadFail(getAdPlaceType(), "", "activity is null", "", "");
            }
            return;
        }

        BPlacementConfig bPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (null == bPlacementConfig) {
            if (null != adLoadStatus) {
                adLoadStatus.onLoadFail(getAdPlaceType(), "", "没有广告配置数据", "", "");
            }
            return;
        }
        // The BSplash is built only once per provider. Later calls reuse it, and its listener
        // still reports to the IAdLoadStatus passed the first time, while the timeout below
        // reports to the one passed now.
        if (null == ad) {
            ad = new BSplash();
            AdParam.Splash splash = new AdParam.Splash();
            // A non-positive width takes the screen width converted to dp. A non-positive height
            // takes the screen height minus 100 dp; for example, at density 3 a 2400 px tall
            // screen gives 2400 minus 300 px, which px2dp turns into 700 dp.
            if (width <= 0) {
                width = DensityUtils.px2dp(ScreenUtils.getScreenWidth());
            }
            if (height <= 0) {
                height = DensityUtils.px2dp(ScreenUtils.getScreenHeight() - DensityUtils.dp2px(100));
            }
            splash.setHeight(height);
            splash.setWidth(width);
            splash.setShowAfterLoaded(false);
            splash.setPreloadRes(true);
            splash.setSelfLoadImage(true);
            splash.setHuaweiNativeMatchParent(true);
            filterAdData(splash);
            splash.setCustomSkipView(true);
            // Through these maps, JDAPI entries keyed with 1 get a fixed 800 by 1450 size.
            Map<Pair<AdProviderType, Integer>, Integer> widthMap = new HashMap<>();
            Map<Pair<AdProviderType, Integer>, Integer> heightMap = new HashMap<>();
            widthMap.put(new Pair<>(AdProviderType.JDAPI, 1), 800);
            heightMap.put(new Pair<>(AdProviderType.JDAPI, 1), 1450);
            splash.setWidthMap(widthMap);
            splash.setHeightMap(heightMap);
            splash.setBottomArea(BbAdShowManager.getInstance().getBottomAreaView());
            Map<AdProviderType, BaseNativeView> nativeViewMap = new HashMap<>();
            // Place types 1 and 79 use the splash renderers, with 79 taking the applet skip view.
            // Every other type uses the applet renderers.
            if (adPlaceType == 1 || adPlaceType == 79) {

                if (adPlaceType == 79) {
                    splash.setBaseSkipView(new AppletsSplashSkipRenderView());
                } else {
                    splash.setBaseSkipView(new SplashSkipRenderView());
                }

                boolean needLimitMemory = UIUtil.needLimitMemoryUsage();
                // The full-image renderer is used only when the config asks for style 300 and the
                // device needs no memory limit. For example, style 300 on a low-memory device
                // still gets SplashRenderView.
                boolean isFull = bPlacementConfig.splashFillStyle == 300;
                if (needLimitMemory || !isFull) {
                    if (needLimitMemory) {
                        showLog("低端机，使用图文模式." + "线上配置类型是否为全图模式：" + isFull);
                    }
                    splash.setDefaultBaseNativeView(new SplashRenderView());
                } else {
                    splash.setDefaultBaseNativeView(new SplashFullRenderView());
                }
                AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
                if (adConfig != null && adConfig.isOverseasProducts()) {
                    nativeViewMap.put(AdProviderType.OWN, new SplashOwnRenderView());
                }
                // JDAPI always gets the own-style renderer here, while OWN gets it only for
                // overseas products.
                nativeViewMap.put(AdProviderType.JDAPI, new SplashOwnRenderView());
            } else {
                // Preloading the next ad is turned on only in the main process.
                if (ProcessUtils.isMainProcess()) {
                    splash.setPreLoadNextApiPriority(true);
                    splash.setPreLoadNext(true);
                }
                splash.setBaseSkipView(new AppletsSplashSkipRenderView());
                splash.setDefaultBaseNativeView(new AppletsSplashRenderView());
                AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
                if (adConfig != null && adConfig.isOverseasProducts()) {
                    nativeViewMap.put(AdProviderType.OWN, new AppletsSplashOwnRenderView());
                }
            }
            splash.setBaseNativeViewMap(nativeViewMap);
            splash.setLandscape(activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE);
            splash.setWeMediaAdParam(getWeMediaConfigForPlace(adPlaceType));
            ad.setParam(splash);
            ad.setAdPlacementId(getAdPlaceType());
            ad.setListener(new SplashProvider$1(this, adLoadStatus));
        }
        // Reset before each load so that a success from an earlier request cannot suppress this
        // request's timeout failure.
        loadADSuccess = false;
        ad.load(activity);
        // A non-positive configured timeout falls back to 3000 ms.
        int timeOut = BbAdShowManager.getInstance().getHotLoadSplashLoadTimeOut();
        if (timeOut <= 0) {
            timeOut = 3000;
        }
        startCountDownTime(timeOut, adLoadStatus);
    }

    public void setAdPlaceType(int adPlaceType) {
        this.adPlaceType = adPlaceType;
    }

    /**
     * 显示广告
     *
     * @param activity
     * @param root     广告容器
     */
    public void showAd(Activity activity, ViewGroup root, IAdLoadStatus adLoadStatus) {
        // A null ad, or no available ad info, fails with code -1 and shows nothing.
        if (null == ad) {
            showLog("splash ad is null");
            if (null != adLoadStatus) {
                adLoadStatus.onLoadFail(getAdPlaceType(), "-1", "splash ad is null", "", "");
            }
            return;
        }
        BAdInfo adInfo = ad.getAvailableBAdInfo();
        if (null == adInfo) {
            showLog("splash ad 没有有效资源");
            if (null != adLoadStatus) {
                adLoadStatus.onLoadFail(getAdPlaceType(), "-1", "splash ad 没有有效资源", "", "");
            }
            return;
        }
        showLog("method :show");
        AdProviderType adProviderType = getAdProviderType(adInfo);
        // Providers are compared by index. BAIDU and HUAWEI ads are shown after a 500 ms delay,
        // raised to 1000 ms on Xiaomi phones above API level S or on any Huawei phone; every other
        // provider shows at once.
        if (adProviderType != null && (adProviderType.getIndex() == AdProviderType.BAIDU.getIndex() || adProviderType.getIndex() == AdProviderType.HUAWEI.getIndex())) {
            int delayTime = 500;
            if ((PhoneUtil.isXiaoMiPhone() && Build.VERSION.SDK_INT > Build.VERSION_CODES.S) || PhoneUtil.isHuaweiPhone()) {
                // 高版本小米及华为机型延迟更久再展示
                delayTime = 1000;
            }
            Utils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // onDestroy may have dropped the ad during the delay, so it is checked again
                    // before show.
                    if (ad != null) {
                        ad.show(activity, root);
                    }
                }
            }, delayTime);
        } else {
            ad.show(activity, root);
        }
    }

}
