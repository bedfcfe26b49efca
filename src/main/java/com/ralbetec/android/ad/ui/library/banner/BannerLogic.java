/*
 * Drives one page's banner ad: a main banner plus an optional side banner called b3, shown
 * together when both fit. init sizes both against the host's maximum width, builds a BannerConfig
 * and starts the first request; every refresh cycle then rebuilds the BannerView, requests the
 * main banner and, after its onShow, requests b3. A CountDownTimer decides when the ad closes and
 * when the next cycle starts, whether after a show, a failure, a render error or no network. Two
 * static listeners, the timer and the view callbacks all share the same flags, such as
 * showBanner3, adShowSuccess and clickCloseFromCloseView. Hosts call init once,
 * pauseRequest/continueRequest with the page lifecycle, and close or destroy at the end.
 */
package com.ralbetec.android.ad.ui.library.banner;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.banner.request.BannerARequest;
import com.ralbetec.android.ad.ui.library.banner.request.BannerB3Request;
import com.ralbetec.android.ad.ui.library.interfaces.IAdAnimationEnd;
import com.ralbetec.android.ad.ui.library.interfaces.IBannerCloseCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.OrientationUtil;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BBannerListener;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class BannerLogic {
    /**
     * handleFail compares the running failure count to this with ==. On the tenth consecutive
     * main-banner failure, the host is asked to destroy the banner, or the view is closed when the
     * host or activity is gone, and the count restarts at 0.
     */
    private static final int MAX_FAIL_TIMES = 10;
    /**
     * Countdown types for startCountDown. Each type picks the refresh wait: FAIL uses
     * FAIL_WAIT_TIME, SHOW uses the configured refresh time, RENDER_SHOW uses 15 s and NO_NET uses
     * 30 s. currentCountDownType holds the running type, or -1 when none is running.
     */
    public static final int FAIL = 1;
    public static final int SHOW = 2;
    public static final int RENDER_SHOW = 3;
    public static final int NO_NET = 4;

    //刷新计时器
    private CountDownTimer mCountDownTimer;
    //计时器类型
    public int currentCountDownType = -1;
    //记录计时器开始剩余自动刷新时间
    private long surplusAutoRefreshTime;
    //记录计时器开始的剩余播放时长
    private long surplusShowTime;
    //加载失败情况下，重新加载等待时间(默认30s)
    private long FAIL_WAIT_TIME = 30 * 1000;
    //主banner请求的对象
    private BannerARequest bannerARequest;
    //b3的布局宽度
    private int banner3Width = 0;

    //加载广告的容器 以及 页面销毁时的回调
    private IBannerHelper iBannerHelper;
    //banner逻辑层
    private BannerView bannerViewLogic;
    //banner配置
    private BannerConfig bannerConfig;
    //banner3请求
    private BannerB3Request bannerB3Request;
    //是否需要显示B3
    private boolean showBanner3;
    //活动的上下文
    private SoftReference<Activity> weakActivity;

    //banner的一级容器
    private ViewGroup viewGroup;
    //vip会员入口展示回调
    private IVipShowEntrance vipShowEntrance;

    //广告容器刷新失败次数
    private int mCurrentFailCount = 0;
    //失败时广告刷新间隔时长数组
    private final int[] failTimesArray = new int[]{15 * 1000, 30 * 1000, 60 * 1000, 90 * 1000, 120 * 1000};

    //记录当前banner的显示类型,用于banner的布局
    //banner显示类型，1 显示标准 ，2 展示原生，4 展示直客，5 展示小米，6 展示OPPO
    private int bannerShowType = 1;

    //标记广告展示是否成功
    private boolean adShowSuccess;
    //是否销毁假数据的图片
    private boolean isNeedDestroyAd;
    //是否销毁假数据的图片
    private boolean isNeedDestroyAdB3;

    //手动点击关闭
    private boolean clickCloseFromCloseView;
    /**
     * While true, startCountDownTimer builds the timer but does not start it. continueRequest
     * clears the flag and rebuilds the timer from the saved remaining times.
     */
    private boolean isPause = false;
    /**
     * Page type from IBannerHelper, recorded in init. It is the fallback placement id in
     * getCurrentAdPlace and the suffix of the log tags. It is -1 until init runs.
     */
    private int recordCurrentAdPlaceType = -1;
    /**
     * Both listeners are created once and passed to every request, so every cycle reports to the
     * same instances. They reach this object only through a WeakReference.
     */
    private MyRequestABannerListener requestABannerListener;
    private MyRequestB3BannerListener requestB3BannerListener;

    /**
     * Only builds the two listeners. No request, view or config exists until init runs.
     */
    public BannerLogic() {
        requestABannerListener = new MyRequestABannerListener(this);
        requestB3BannerListener = new MyRequestB3BannerListener(this);
    }

    /**
     * Prefers the live main request's placement id and otherwise falls back to the page type from
     * init. For example, after destroy nulls bannerARequest, vip-entrance calls receive
     * recordCurrentAdPlaceType. If getPlacementId throws, the exception is printed and the
     * fallback is returned.
     */
    private int getCurrentAdPlace() {
        int code = recordCurrentAdPlaceType;
        try {
            if (bannerARequest != null) {
                code = bannerARequest.getPlacementId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }


    /**
     * Main-banner events. The class is static and holds BannerLogic weakly, so the listener does
     * not keep the logic reachable. Every handler resolves the reference first and silently
     * returns if the object has been collected.
     */
    static class MyRequestABannerListener implements BBannerListener {
        private final WeakReference<BannerLogic> mWeakReference;

        private MyRequestABannerListener(BannerLogic logic) {
            mWeakReference = new WeakReference<>(logic);
        }

        /**
         * Clears adShowSuccess until onShow confirms the show, then chooses the layout. Any
         * provider other than OWN, including a null provider, calls showBanner(true) so b3 may
         * follow. OWN calls showBanner(false). Nothing is shown when the info or its unit is null.
         */
        @Override
        public void onLoad(BAdInfo bAdInfo) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic logic = mWeakReference.get();
            if (logic != null) {
                logic.adShowSuccess = false;
                logic.isNeedDestroyAd = false;
                if (bAdInfo != null && bAdInfo.getAdUnit() != null) {
                    AdPlacement.AdUnit adUnit = bAdInfo.getAdUnit();
                    if (adUnit != null) {
                        if (adUnit.getAdProviderType() == null || adUnit.getAdProviderType().getIndex() != AdProviderType.OWN.getIndex()) {
                            // True only for one provider type. requestBannerA passes this flag
                            // into the next bannerARequest.request call.
                            logic.isNeedDestroyAd = adUnit.getAdProviderType() == AdProviderType.XIAOMI;
                            // Hybrid type 1 and the standard case both call showBanner(true) and
                            // differ only in the log text; showBanner itself maps hybrid 1 to show
                            // type 2.
                            if (adUnit.getHybridType() == 1) {
                                logic.showLog("banner类型 ：原生 b1+b+b3");
                                logic.showBanner(true);
                                return;
                            }
                            logic.showLog("banner类型 ：普通  b+b3");
                            logic.showBanner(true);
                            return;
                        }
                        //直客只展示主banner
                        if (mWeakReference != null && mWeakReference.get() != null) {
                            logic.showLog("banner类型 ：直客 b");
                            logic.showBanner(false);
                        }
                    } else {
                        logic.showLog("banner类型数据异常，显示 b");
                        logic.showBanner(false);
                    }
                }
            }
        }

        /**
         * Confirms a successful main show. It sets adShowSuccess, which the animation callback
         * needs before showing the vip entrance, and clears the failure count. It may shorten the
         * refresh interval, requests b3 for multi-ad units and starts the SHOW countdown.
         */
        @Override
        public void onShow(BAdInfo adInfo) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic logic = mWeakReference.get();
            if (logic != null) {
                logic.showLog("banner回调onShow");
                logic.adShowSuccess = true;
                // After this reset the next failure counts as 1, so it waits failTimesArray[1] =
                // 30 s.
                logic.mCurrentFailCount = 0;
                if (logic.bannerViewLogic != null) {
                    logic.bannerViewLogic.showCloseViewByBanner();
                }

                boolean isMultiAd = true;
                if (adInfo != null && adInfo.getAdUnit() != null) {
                    AdPlacement.AdUnit adUnit = adInfo.getAdUnit();
                    if (adUnit != null) {
                        //记录是否是直客，传值给view层
                        isMultiAd = adUnit.getAdProviderType() == null || adUnit.getAdProviderType().getIndex() != AdProviderType.OWN.getIndex();

                        //修改刷新时间间隔
                        long refreshInteval = adUnit.getRefreshInterval();
                        // A positive interval from the ad unit replaces the refresh time in
                        // bannerConfig, which is read when a SHOW countdown starts. A zero or
                        // negative interval keeps the configured value.
                        if (refreshInteval > 0 && logic.bannerConfig != null) {
                            logic.showLog("banner回调onShow " +
                                    "，更新banner刷新间隔时长，时间为" + refreshInteval +
                                    ",price :" + adUnit.getPrice() +
                                    ",highPrice :" + adUnit.getHighPrice() +
                                    ",middlePrice :" + adUnit.getMidPrice());
                            logic.bannerConfig.updateBannerRefreshTimeForAdPlacePrice(refreshInteval);
                        }

                        logic.showLog("banner回调onShow " + "，isMultiAd ：" + isMultiAd);
                        if (isMultiAd) {
                            logic.showLog("请求B3");
                            // Only standard (hybrid 0) units from the two special-size provider
                            // types, shown as types 5 and 6, ask requestBannerB3 to rescale the b3
                            // container width.
                            boolean needResize = adUnit.getHybridType() == 0 && (adUnit.getAdProviderType() == AdProviderType.XIAOMI || adUnit.getAdProviderType() == AdProviderType.OPPO);
                            logic.requestBannerB3(adUnit.getAdProviderType(), needResize);
                        }
                    }
                }
                //开始进行倒计时
                logic.startCountDown(SHOW);
                // The container height is 0 when no view exists. The call runs on the listener's
                // own thread, unlike the hide calls, which are posted through the helper.
                if (logic.vipShowEntrance != null) {
                    logic.showLog("banner 回调show后，调用showVipEntrance");
                    int containerHeight = 0;
                    if (logic.bannerViewLogic != null) {
                        containerHeight = logic.bannerViewLogic.getContainerHeight();
                    }
                    logic.vipShowEntrance.showVipEntrance(logic.getCurrentAdPlace(), containerHeight);
                }
            }
        }

        @Override
        public void onClick(BAdInfo adInfo) {

        }

        /**
         * The main banner closing also closes b3. For the special-size standard units, it restores
         * the b3 container to banner3Width from init, undoing any rescale made in requestBannerB3.
         * It then hides the vip entrance on the helper's thread and closes the view.
         */
        @Override
        public void onClose(BAdInfo adInfo) {
            if (mWeakReference != null && mWeakReference.get() != null) {
                BannerLogic logic = mWeakReference.get();
                if (logic != null) {
                    logic.showLog("主banner close回调");
                    logic.isNeedDestroyAd = false;
                    if (logic.bannerB3Request != null) {
                        logic.bannerB3Request.close();
                    }
                    if (adInfo != null && adInfo.getAdUnit() != null) {
                        AdPlacement.AdUnit adUnit = adInfo.getAdUnit();
                        if (adUnit != null) {
                            if (adUnit.getHybridType() == 0 && (adUnit.getAdProviderType() == AdProviderType.XIAOMI || adUnit.getAdProviderType() == AdProviderType.OPPO)) {
                                if (logic.bannerB3Request != null) {
                                    if (logic.banner3Width > 0) {
                                        logic.bannerB3Request.updateContainerResize(logic.banner3Width);
                                    }
                                }
                            }
                        }
                    }
                    if (logic.iBannerHelper != null) {
                        // Posted through the helper, matching the other vip-entrance hide calls in
                        // this class.
                        logic.iBannerHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                if (logic.vipShowEntrance != null) {
                                    logic.vipShowEntrance.hideVipEntrance(logic.getCurrentAdPlace());
                                }
                            }
                        });
                    }
                    if (logic.bannerViewLogic != null) {
                        logic.bannerViewLogic.closeAdView();
                    }
                }
            }
        }

        /**
         * Clears the destroy flag so the next request does not receive it, then lets
         * removeBannerViewForFail tear the view down and choose between the render-error wait and
         * the failure backoff.
         */
        @Override
        public void onFail(AdError adError) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic logic = mWeakReference.get();
            if (logic != null) {
                logic.isNeedDestroyAd = false;
                logic.removeBannerViewForFail(adError);
            }
        }
    }

    /**
     * 初始化布局
     *
     * @param activity
     * @param maxWidthDp        容器的最大宽度 单位 px
     * @param iBannerHelper
     * @param iVipShowEntrance
     */
    public void init(final Activity activity,
                     final ViewGroup baseRootView,
                     int maxWidthDp,
                     IBannerHelper iBannerHelper,
                     IVipShowEntrance iVipShowEntrance) {
        // Returns before any field is set, so no request, view or timer exists.
        if (activity == null) {
            return;
        }
        // The width argument is in pixels and is converted to dp. A value of 0 or less uses a
        // default of 1008 dp on pads and 420 dp otherwise, which is the limit the b + b3 width
        // check compares against.
        int newMaxWidth = maxWidthDp;
        if (maxWidthDp > 0) {
            newMaxWidth = DensityUtils.px2dp(maxWidthDp);
        } else {
            if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                newMaxWidth = 1008;
            } else {
                newMaxWidth = 420;
            }
        }
        this.iBannerHelper = iBannerHelper;
        viewGroup = baseRootView;
        vipShowEntrance = iVipShowEntrance;
        weakActivity = new SoftReference<>(activity);

        // Default placement ids for the main banner and b3. Three page types switch both ids; any
        // other page type keeps the defaults.
        int adPlace = 17;
        int adPlace3 = 32;
        int pageType = iBannerHelper.getAdPlaceType();
        recordCurrentAdPlaceType = pageType;
        if (pageType == 48) {
            adPlace = 48;
            adPlace3 = 50;
        } else if (pageType == 41) {
            adPlace = 41;
            adPlace3 = 46;
        } else if (pageType == 42) {
            adPlace = 42;
            adPlace3 = 43;
        }

        BPlacementConfig currentPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(adPlace);
        // Stays null in portrait, so b3 is never requested there and banner3Width keeps its old
        // value, which is 0 on a fresh object.
        BPlacementConfig currentPlacementConfig3 = null;
        //竖屏不展示B3
        if (OrientationUtil.isOrientationLandscape()) {
            currentPlacementConfig3 = BbAdShowManager.getInstance().getCurrentPlacementConfig(adPlace3);
        }

        showLog("banner容器最大宽度 ：" + newMaxWidth);

        // Stays 0 when the main config is null or has an empty ad source. bannerARequest is then
        // never created, and startRequestA returns without building anything.
        int WidthDp = 0;
        if (currentPlacementConfig != null && !currentPlacementConfig.isEmptyAdSource) {
            int bannerWidthScale = currentPlacementConfig.bannerWidthScale;
            int bannerHeightScale = currentPlacementConfig.bannerHeightScale;
            showLog("banner比例 ：" + bannerWidthScale + "——" + bannerHeightScale);
            float scale = bannerWidthScale * 1.0f / bannerHeightScale;
            // A 0:0 ratio gives NaN, a width over a 0 height gives Infinity, and either fails the
            // check, as does any ratio outside 6..10; all fall back to 6.4. For example, 640:100
            // gives 6.4, and 8:1 gives 8.
            if (Float.isNaN(scale) || scale < 6 || scale > 10) {
                scale = 6.4f;
            }
            // Width is the scale times a fixed height of 120 on pads or 50 otherwise, truncated. A
            // 6.4 scale gives 768 on a pad or 320 on a phone, and 8 gives 400 on a phone.
            if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                WidthDp = (int) (scale * 120);
            } else {
                WidthDp = (int) (scale * 50);
            }
            bannerARequest = new BannerARequest(activity, adPlace, WidthDp);
        }

        if (currentPlacementConfig3 != null && !currentPlacementConfig3.isEmptyAdSource) {
            int banner3WidthScale = currentPlacementConfig3.bannerWidthScale;
            int banner3HeightScale = currentPlacementConfig3.bannerHeightScale;
            showLog("b3比例 ：" + banner3WidthScale + "——" + banner3HeightScale);
            // b3 uses 2 when both scales are 0. Otherwise a ratio outside 1.2..2, including
            // Infinity from a 0 height, falls back to 2. For example, 3:2 gives 1.5, so 75 on a
            // phone or 180 on a pad; the default 2 gives 100 on a phone.
            float scale = 2;
            if (banner3WidthScale != 0 || banner3HeightScale != 0) {
                scale = banner3WidthScale * 1.0f / banner3HeightScale;
                if (scale < 1.2 || scale > 2) {
                    scale = 2;
                }
            }
            if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                banner3Width = (int) (scale * 120);
            } else {
                banner3Width = (int) (scale * 50);
            }
            showLog("b3大小 ：" + banner3Width);
            bannerB3Request = new BannerB3Request(activity, adPlace3, banner3Width);
        }

        //b3最终使用的配置，不展示b3时为空
        BPlacementConfig showPlacementConfig3 = null;
        //判断b + b3宽度是否超过了容器大小，超过了，只显示主banner
        int bb3 = banner3Width + WidthDp;
        showLog("b +b3 大小 ：" + bb3);
        // Example on a phone with the default 420 limit: 320 + 100 = 420 fits, so both are shown.
        // 400 + 100 = 500 is over, but 400 ≤ 420, so only b3 is dropped.
        if (bb3 > newMaxWidth) {
            showLog("b+b3超出了容器最大宽度");
            if (WidthDp <= newMaxWidth) {
                showLog("超出了容器最大宽度，banner宽度小等于容器最大宽度，只展示banner，不展示b3");
                // With the request null, requestBannerB3 and the resize in onClose both skip b3,
                // and showPlacementConfig3 stays null for BannerConfig.
                bannerB3Request = null;
            } else {
                // Reached only when the main banner alone exceeds the limit, such as a phone scale
                // of 10 giving 500 > 420. The main banner is rebuilt at a fixed 32:5, that is 6.4,
                // giving 320 on a phone or 768 on a pad.
                showLog("b超出了容器最大宽度,强制使用32：5重新计算大小");
                WidthDp = 0;
                if (currentPlacementConfig != null && !currentPlacementConfig.isEmptyAdSource) {
                    float bannerWidthScale = 32;
                    float bannerHeightScale = 5;
                    float scale = bannerWidthScale * 1.0f / bannerHeightScale;
                    if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                        WidthDp = (int) (scale * 120);
                    } else {
                        WidthDp = (int) (scale * 50);
                    }
                    showLog("重新计算大小 ：" + WidthDp);
                    bannerARequest = new BannerARequest(activity, adPlace, WidthDp);
                }

                int bb32 = WidthDp + banner3Width;
                showLog("重新计算大小 b +b3：" + bb32);
                // Continuing the example: 320 + 100 = 420 ≤ 420 keeps b3. A narrower host limit
                // would drop b3 here and zero its width.
                if (bb32 > newMaxWidth) {
                    showLog("32：5重新计算后超出容器最大宽度，只展示banner，不展示b3");
                    banner3Width = 0;
                    bannerB3Request = null;
                } else {
                    showPlacementConfig3 = currentPlacementConfig3;
                }
            }
        } else {
            showPlacementConfig3 = currentPlacementConfig3;
        }
        // The main config may be null here. The b3 config is passed only when b3 survived the
        // width check.
        bannerConfig = new BannerConfig(currentPlacementConfig, showPlacementConfig3);

        startRequestA();
    }

    /**
     * 初始化广告容器
     */
    private void generateBannerView(final IBannerHelper iBannerHelper, final IVipShowEntrance vipShowEntrance) {
        //生成BannerView
        showLog("生成BannerView");
        // Built anew each cycle by startRequestA, replacing the previous view. The close button
        // marks a manual close, so the SHOW timer stops counting show time and onFinish skips a
        // second close, then closes the main request and hides the vip entrance.
        bannerViewLogic = new BannerView(bannerConfig, iBannerHelper, vipShowEntrance, new IBannerCloseCallback() {
            @Override
            public void onClose() {
                clickCloseFromCloseView = true;
                closeAdAndCallHideVipEntrance();
            }
        });
        try {
            synchronized (bannerViewLogic) {
                if (bannerViewLogic != null) {
                    // The view is initialised visible before any ad loads. showBanner attaches it
                    // to viewGroup only once the main banner has loaded.
                    bannerViewLogic.initView(View.VISIBLE);

                    // Runs when the main banner's entry animation ends. For multi-ad units, the
                    // close button goes on b3 if b3 is showing, or on the main banner otherwise.
                    // The vip entrance is shown only after a successful onShow while the ad layout
                    // is still visible.
                    bannerViewLogic.showMainBannerEndAction(new IAdAnimationEnd() {
                        @Override
                        public void onAdAnimationEnd(boolean isMultiAd) {
                            // For a single banner (OWN) the close button is left as it is; onShow
                            // already placed it on the main banner.
                            if (isMultiAd) {
                                if (showBanner3) {
                                    if (bannerViewLogic != null) {
                                        //展示b3的后，显示关闭按钮
                                        bannerViewLogic.showCloseViewByB3();
                                    }
                                } else {
                                    //不展示b3时，显示banner的关闭按钮
                                    if (bannerViewLogic != null) {
                                        bannerViewLogic.showCloseViewByBanner();
                                    }
                                }
                            }
                            //显示会员入口
                            if (vipShowEntrance != null &&
                                    iBannerHelper != null &&
                                    bannerARequest != null &&
                                    bannerViewLogic != null &&
                                    bannerViewLogic.getAdLayout() != null &&
                                    adShowSuccess &&
                                    bannerViewLogic.getAdLayout().getVisibility() == View.VISIBLE) {
                                if (iBannerHelper != null) {
                                    iBannerHelper.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLog("banner动画结束后，调用showVipEntrance");
                                            vipShowEntrance.showVipEntrance(getCurrentAdPlace(), bannerViewLogic != null ? bannerViewLogic.getContainerHeight() : 0);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * b3广告加载完成监听
     */
    static class MyRequestB3BannerListener implements BBannerListener {
        /**
         * Held weakly for the same reason as in the main listener; every b3 handler returns if the
         * object has been collected.
         */
        private final WeakReference<BannerLogic> mWeakReference;

        private MyRequestB3BannerListener(BannerLogic logic) {
            mWeakReference = new WeakReference<>(logic);
        }

        /**
         * Sets showBanner3 before calling showBannerB3, because that method refuses to show b3
         * while the flag is false. isNeedDestroyAdB3 is true only for one provider type and is
         * passed into the next b3 request.
         */
        @Override
        public void onLoad(BAdInfo bAdInfo) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic logic = mWeakReference.get();
            if (logic != null) {
                logic.showBanner3 = true;
                logic.isNeedDestroyAdB3 = false;
                if (bAdInfo != null && bAdInfo.getAdUnit() != null) {
                    AdPlacement.AdUnit adUnit = bAdInfo.getAdUnit();
                    if (adUnit != null) {
                        logic.isNeedDestroyAdB3 = adUnit.getAdProviderType() == AdProviderType.XIAOMI;
                    }
                }
                logic.showBannerB3();
            }
        }

        /**
         * Once b3 is visible, the close button moves to b3. onLoad and the animation callback can
         * also place it there.
         */
        @Override
        public void onShow(BAdInfo adInfo) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic logic = mWeakReference.get();
            if (logic != null) {
                if (logic.bannerViewLogic != null) {
                    //展示b3的后，显示关闭按钮
                    logic.bannerViewLogic.showCloseViewByB3();
                }
            }
        }

        @Override
        public void onClick(BAdInfo adInfo) {

        }

        /**
         * Clearing showBanner3 makes a later animation end place the close button on the main
         * banner again.
         */
        @Override
        public void onClose(BAdInfo adInfo) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic logic = mWeakReference.get();
            if (logic != null) {
                logic.isNeedDestroyAdB3 = false;
                logic.showBanner3 = false;
            }
        }

        /**
         * Empties and hides the b3 layout. If the main banner is already showing, it gets the
         * close button back, since b3 will not take it.
         */
        @Override
        public void onFail(AdError adError) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic logic = mWeakReference.get();
            if (logic != null) {
                logic.showLog("banner3 加载失败 :" + (adError != null ? adError.getCode() + "__" + adError.getDesc() : ""));
                logic.showBanner3 = false;
                logic.isNeedDestroyAdB3 = false;
                if (logic.bannerViewLogic != null) {
                    logic.bannerViewLogic.removeAndGoneViewFromB3Layout();
                    if (logic.bannerViewLogic != null && logic.bannerViewLogic.isAlreadyShowMainBanner()) {
                        //b3加载失败时，显示关闭按钮
                        logic.bannerViewLogic.showCloseViewByBanner();
                    }
                }
            }
        }
    }

    /**
     * 发起顶部banner请求
     */
    private void startRequestA() {
        // Every cycle starts here, from init and from each timer onFinish. The manual-close flag
        // is cleared so the new cycle's SHOW countdown measures show time again.
        clickCloseFromCloseView = false;
        // Without a main request, meaning there was no usable config in init, no view is built and
        // no timer starts, so the page shows no banner.
        if (bannerARequest == null) {
            return;
        }
        //生成广告容器
        generateBannerView(iBannerHelper, vipShowEntrance);
        //请求主banner广告
        requestBannerA();
    }

    /**
     * 顶部banner加载
     */
    private void requestBannerA() {
        // Offline: a 30 s NO_NET countdown starts, and its onFinish calls startRequestA to try
        // again. The view built in startRequestA is not attached yet.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            startCountDown(NO_NET);
            return;
        }
        if (bannerARequest == null) {
            return;
        }
        // The placement config is looked up again by the current place id. A null result returns
        // without scheduling a request or a countdown.
        BPlacementConfig currentPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getCurrentAdPlace());
        if (currentPlacementConfig == null) {
            return;
        }
        if (iBannerHelper != null) {
            // The request runs 100 ms later through the helper, and nothing is requested when the
            // helper is null. showBanner3 is cleared just before the request, so a b3 from the
            // previous cycle does not count until the b3 listener sets the flag again.
            iBannerHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLog("发起主banner请求");
                    if (bannerARequest != null) {
                        showBanner3 = false;
                        bannerARequest.request(requestABannerListener, isNeedDestroyAd);
                    }
                }
            }, 100);
        }
    }

    /**
     * banner请求B3
     * @param adProviderType
     * @param needResize
     */
    private void requestBannerB3(AdProviderType adProviderType, boolean needResize) {
        // b3 needs the b3 layout of the current BannerView; without it, the request is skipped.
        if (bannerViewLogic == null || bannerViewLogic.getB3Layout() == null) {
            showLog("加载b3的广告失败");
            return;
        }
        if (bannerB3Request != null) {
            showLog("发起banner3请求");
            // Only show types 5 and 6, as last set by showBanner, give a nonzero ratio. The new
            // width is the current container width times a fixed value over the px of the banner
            // height, which is 120 dp on pads and 50 dp on phones. For example, if dp2px(50f)
            // returns 150, type 5 gives 180/150 = 1.2, so a width of 100 becomes 120.
            if (needResize) {
                //只有小米、OPPO的标准banner才调整b3的宽度
                if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                    float bannerOldHeightRatio = 0;
                    if (bannerShowType == 5) {
                        //显示小米
                        bannerOldHeightRatio = 216;
                    } else if (bannerShowType == 6) {
                        //显示OPPO
                        bannerOldHeightRatio = 205;
                    }
                    float bannerNewHeightRatio = DensityUtils.dp2px(120f);
                    if (bannerOldHeightRatio > 0) {
                        int banner2Width = (int) (bannerB3Request.getContainerWidth() * (bannerOldHeightRatio / bannerNewHeightRatio));
                        if (banner2Width > 0) {
                            bannerB3Request.updateContainerResize(banner2Width);
                        }
                    }
                } else {
                    float bannerOldHeightRatio = 0;
                    if (bannerShowType == 5) {
                        //显示小米
                        bannerOldHeightRatio = 180;
                    } else if (bannerShowType == 6) {
                        //显示OPPO
                        bannerOldHeightRatio = 171;
                    }
                    float bannerNewHeightRatio = DensityUtils.dp2px(50f);
                    if (bannerOldHeightRatio > 0) {
                        int banner2Width = (int) (bannerB3Request.getContainerWidth() * (bannerOldHeightRatio / bannerNewHeightRatio));
                        if (banner2Width > 0) {
                            bannerB3Request.updateContainerResize(banner2Width);
                        }
                    }
                }
            }
            // The b3 request goes out whether or not the container was rescaled, carrying the b3
            // destroy flag from the previous b3 load.
            bannerB3Request.request(requestB3BannerListener, isNeedDestroyAdB3);
        }
    }

    /**
     * b3广告加载成功则展示
     */
    private synchronized void showBannerB3() {
        // Gates run in order: a b3 layout exists; the main banner is already showing, so a b3 that
        // loads first is dropped; showBanner3 is set, and otherwise the close button goes to the
        // main banner; the activity is alive; the b3 request has an available ad.
        if (bannerViewLogic == null || bannerViewLogic.getB3Layout() == null) {
            showLog("加载b3的广告失败");
            return;
        }
        if (!bannerViewLogic.isAlreadyShowMainBanner()) {
            showLog("主banner未显示,加载的b3的广告不做展示");
            return;
        }
        if (!showBanner3) {
            if (bannerViewLogic != null) {
                //不展示b3时，显示banner的关闭按钮
                bannerViewLogic.showCloseViewByBanner();
            }
            return;
        }
        if (weakActivity == null || weakActivity.get() == null) {
            showLog("b3的广告位，上下文为空");
            return;
        }
        if (bannerB3Request == null || bannerB3Request.getAvailableBAdInfo() == null) {
            showLog("b3的广告位，请求信息不存在");
            return;
        }
        if (bannerViewLogic == null || bannerViewLogic.getB3Layout() == null) {
            return;
        }
        if (iBannerHelper != null) {
            // Posted through the helper. Inside, the b3 layout is emptied and the main-banner
            // check is repeated, because the state can change before the post runs. bannerShowType
            // is passed so b3 can follow the main banner's layout type.
            iBannerHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (bannerViewLogic != null) {
                        bannerViewLogic.removeViewFromB3Layout();
                        if (bannerViewLogic != null && bannerViewLogic.isAlreadyShowMainBanner()) {
                            bannerViewLogic.getB3Layout().setVisibility(View.VISIBLE);
                            if (bannerB3Request != null) {
                                showLog("banner3 开始要展示");
                                bannerB3Request.setBannerType(bannerShowType);
                                bannerB3Request.show(bannerViewLogic.getB3Layout(), true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 主banner广告加载成功
     */
    private void showBanner(final boolean isMultiAd) {
        try {
            // Builds a stack trace string on every call, but showLog prints it only when ad
            // logging is enabled.
            String queueStr = Log.getStackTraceString(new Throwable("展示banner"));
            showLog(queueStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preconditions: the view, the main request and a live activity, which is held by a
        // SoftReference. A finishing or destroyed activity stops the show.
        if (bannerViewLogic == null) {
            showLog("method :showBanner" + ", bannerViewLogic == null");
            return;
        }
        if (bannerARequest == null) {
            showLog("method :showBanner" + ", bannerARequest == null");
            return;
        }
        if (weakActivity == null) {
            showLog("method :showBanner" + ", weakActivity == null");
            return;
        }
        Activity activity = weakActivity.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            showLog("method :showBanner" + ", activity被回收");
            return;
        }

        if (iBannerHelper != null) {
            // Waits bannerConfig's show delay. viewGroup is then cleared and this cycle's
            // BannerView is attached, which replaces the previous cycle's view.
            iBannerHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bannerViewLogic != null && viewGroup != null) {
                        viewGroup.removeAllViews();
                        viewGroup.destroyDrawingCache();//销毁缓存图片
                        viewGroup.addView(bannerViewLogic.getView());
                    }

                    if (bannerARequest != null) {
                        showLog("method :showBanner" + ",  showMultiAd :" + isMultiAd);
                        BAdInfo bAdInfo = bannerARequest.getAvailableBAdInfo();
                        if (bAdInfo != null) {
                            AdPlacement.AdUnit adUnit = bAdInfo.getAdUnit();
                            if (adUnit != null) {
                                // Sets the show type that requestBannerB3 and showBannerB3 read
                                // later: OWN gives 4, hybrid 1 gives 2, standard units from the
                                // two special-size providers give 5 or 6 with a resized container,
                                // and all other units give 1.
                                if (adUnit.getAdProviderType() != null && adUnit.getAdProviderType().getIndex() == AdProviderType.OWN.getIndex()) {
                                    //展示直客
                                    showLog("当前展示直客");
                                    bannerShowType = 4;
                                    showBannerOwn();
                                } else {
                                    if (adUnit.getHybridType() == 1) {
                                        //展示原生
                                        showLog("当前展示原生");
                                        bannerShowType = 2;
                                        showBannerA();
                                    } else {
                                        showLog("当前展示标准");
                                        if (adUnit.getAdProviderType() == AdProviderType.XIAOMI) {
                                            //展示小米
                                            bannerShowType = 5;
                                            showBannerAForSpecialSizeOrigin();
                                        } else if (adUnit.getAdProviderType() == AdProviderType.OPPO) {
                                            //展示OPPO
                                            bannerShowType = 6;
                                            showBannerAForSpecialSizeOrigin();
                                        } else {
                                            //展示标准
                                            bannerShowType = 1;
                                            showBannerA();
                                        }
                                    }
                                }
                                //进行播放动画
                                if (bannerViewLogic != null) {
                                    // isMultiAd comes from onLoad and decides, when the animation
                                    // ends, where the close button goes.
                                    bannerViewLogic.startBannerAnimation(isMultiAd, bannerARequest.getContainerWidth(), true);
                                }
                            }
                        } else {
                            // The load callback arrived but the request holds no usable ad. This
                            // is treated as a failure with a null error, so it goes to the
                            // handleFail backoff and not the render-error wait.
                            showLog("banner数据失效");
                            removeBannerViewForFail(null);
                        }
                    } else {
                        showLog("method :showBanner" + ", bannerARequest is null");
                    }
                }
            }, bannerConfig.getBannerShowDelayTime());
        } else {
            showLog("method :showBanner" + ", iBannerHelper is null");
        }
    }

    /**
     * The show type is recorded before the layout is made visible, so the container can size
     * itself for that type.
     */
    private void showBannerA() {
        if (bannerViewLogic == null || bannerViewLogic.getAdLayout() == null) {
            return;
        }
        showLog("展示主banner");
        if (bannerViewLogic != null) {
            //记录当前的展示类型，通知容器调整大小
            bannerViewLogic.updateBannerShowType(bannerShowType);
            bannerViewLogic.getAdLayout().setVisibility(View.VISIBLE);
        }
        if (bannerARequest != null) {
            bannerARequest.show(bannerViewLogic.getAdLayout(), false);
        }
    }

    /**
     * 自带广告
     */
    private void showBannerOwn() {
        // Same as showBannerA, but the ad is drawn by the request's showOwn.
        if (bannerViewLogic == null || bannerViewLogic.getAdLayout() == null) {
            return;
        }
        showLog("展示own banner");
        if (bannerViewLogic != null) {
            //记录当前的展示类型，通知容器调整大小
            bannerViewLogic.updateBannerShowType(bannerShowType);
            bannerViewLogic.getAdLayout().setVisibility(View.VISIBLE);
        }
        if (bannerARequest != null) {
            bannerARequest.showOwn(bannerViewLogic.getAdLayout());
        }
    }

    /**
     * 显示xiaomi,oppo的广告
     */
    private void showBannerAForSpecialSizeOrigin() {
        // Same as showBannerA, but changeAdContainsSize runs after the type update, so the
        // container fits the special-size ad before it is shown.
        if (bannerViewLogic == null || bannerViewLogic.getAdLayout() == null) {
            return;
        }
        if (bannerViewLogic != null) {
            //记录当前的展示类型，通知容器调整大小
            bannerViewLogic.updateBannerShowType(bannerShowType);
            //调整广告容器大小
            bannerViewLogic.changeAdContainsSize();
            bannerViewLogic.getAdLayout().setVisibility(View.VISIBLE);
        }
        if (bannerARequest != null) {
            bannerARequest.show(bannerViewLogic.getAdLayout(), false);
        }
    }

    /**
     * 广告失败，则移除一整套布局
     */
    private void removeBannerViewForFail(AdError adError) {
        // Tears down the whole banner: clearing adShowSuccess stops the animation callback from
        // showing the vip entrance, b3 and the view are closed, and the vip entrance is hidden.
        // Render errors then wait 15 s through RENDER_SHOW; any other error, or a null error, goes
        // through handleFail.
        showLog("主banner加载失败了,移除一整套的视图");
        adShowSuccess = false;
        if (adError != null) {
            showLog("失败原因: " + adError.getCode() + "____" + adError.getDesc());
        } else {
            showLog("失败原因: adError == null");
        }
        showBanner3 = false;
        if (bannerViewLogic != null) {
            bannerViewLogic.closeAdView();
        }
        if (bannerB3Request != null) {
            bannerB3Request.close();
        }

        if (iBannerHelper != null) {
            iBannerHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (vipShowEntrance != null) {
                        vipShowEntrance.hideVipEntrance(getCurrentAdPlace());
                    }
                }
            });
        }

        if (adError != null && adError.isRenderError()) {
            // Resets currentCountDownType to -1 and cancels any running timer, so the same-type
            // guard in startCountDown cannot swallow RENDER_SHOW, and a SHOW timer left over from
            // this cycle cannot also fire.
            releaseTimeHelper();
            startCountDown(RENDER_SHOW);
        } else {
            handleFail();
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(int type) {
        //相同类型的倒计时正在进行时，不重复执行
        if (currentCountDownType == type) {
            showLog("当前正在倒计时相同类型:" + type + "的倒计时，不做重复执行倒计时");
            return;
        }
        // Only one type is tracked. A call with the running type is ignored, so callers that must
        // restart a type reset it first through releaseTimeHelper. The show time is always taken
        // from the config; only the refresh wait depends on the type.
        currentCountDownType = type;
        long currentRefreshTimeLength = bannerConfig.getBannerRefreshTime();
        long currentShowTimeLength = bannerConfig.getBannerShowTime();

        // Example: after the third consecutive failure, handleFail sets FAIL_WAIT_TIME to
        // failTimesArray[3] = 90 s, and that becomes the refresh wait here.
        if (type == FAIL) {
            //加载失败的失败事件倒计时
            currentRefreshTimeLength = FAIL_WAIT_TIME;

        } else if (type == SHOW) {
            //加载成功的刷新间隔倒计时
            currentRefreshTimeLength = bannerConfig.getBannerRefreshTime();

        } else if (type == RENDER_SHOW) {
            //加载成功的渲染失败的刷新间隔倒计时
            currentRefreshTimeLength = 15 * 1000;

        } else if (type == NO_NET) {
            //无网络的刷新间隔倒计时
            currentRefreshTimeLength = 30 * 1000;
        }

        startCountDownTimer(currentRefreshTimeLength, currentShowTimeLength, currentCountDownType);
    }

    private void startCountDownTimer(long refreshTimeLength, long showTimeLength, int type) {
        // Cancels the old timer so that only one countdown ticks at a time.
        if (mCountDownTimer != null) {
            stopCountDownTimer();
        }
        // Saved so that pauseRequest/continueRequest can rebuild the timer from what remains.
        // onTick lowers both values by 1000 per tick.
        surplusAutoRefreshTime = refreshTimeLength;
        surplusShowTime = showTimeLength;

        // Example SHOW run with a 30 s refresh and a 20 s show: after about 20 ticks the show time
        // reaches 0, so the ad closes and the vip entrance is hidden. At 30 s onFinish starts the
        // next cycle. Other types decrement the show time but never act on it.
        mCountDownTimer = new CountDownTimer(refreshTimeLength, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //刷新间隔总时长倒计时统一减少
                surplusAutoRefreshTime -= 1000;

                //如果展示时长倒计时还未结束，则进入
                if (surplusShowTime > 0) {
                    surplusShowTime -= 1000;
                    //如果当前是展示的类型，则进行展示时长的监听
                    if (type == SHOW) {
                        // A manual close zeroes the show time, so later ticks skip this block.
                        if (clickCloseFromCloseView) {
                            //已手动关闭，重置展示倒计时
                            surplusShowTime = 0;
                            showLogForTimer("广告已经手动关闭结束了");
                        } else if (surplusShowTime <= 0) {
                            //展示结束时的置空操作
                            surplusShowTime = 0;
                            showLogForTimer("广告展示结束");
                            //关闭广告并移除会员入口
                            closeAdAndCallHideVipEntrance();
                            // Marking the ad as closed stops onFinish from closing it a second
                            // time.
                            clickCloseFromCloseView = true;
                            if (bannerViewLogic != null) {
                                bannerViewLogic.closeAdView();
                            }
                        } else {
                            showLogForTimer("广告展示倒计时：" + surplusShowTime / 1000);
                        }
                    }
                }

                //公共的倒计时，刷新间隔总时长倒计时 不管什么地方展示都是在这边统一监听
                long surplusRefreshTime = surplusAutoRefreshTime / 1000;
                //逢整倍数进行日志打印
                if (surplusRefreshTime > 0 && surplusRefreshTime % 5 == 0) {
                    if (type == FAIL) {
                        showLogForTimer("等待倒计时：" + surplusRefreshTime);
                    } else if (type == SHOW) {
                        if (surplusShowTime == -1) {
                            showLogForTimer("广告展示刷新倒计时：" + surplusRefreshTime);
                        } else {
                            showLogForTimer("广告刷新倒计时：" + surplusRefreshTime);
                        }
                    } else if (type == NO_NET) {
                        showLogForTimer("无网络等待倒计时：" + surplusRefreshTime);
                    } else if (type == RENDER_SHOW) {
                        showLogForTimer("渲染失败等待倒计时：" + surplusRefreshTime);
                    }
                }

            }

            @Override
            public void onFinish() {
                // Released first, so currentCountDownType is -1 and the next cycle can start any
                // type. The ad is closed here unless a manual close or show-time expiry already
                // did it. The flag is then cleared and startRequestA begins the next cycle with a
                // new BannerView.
                releaseTimeHelper();
                if (!clickCloseFromCloseView) {
                    //倒计时结束后，如果广告还处于展示中，则做关闭操作
                    if (type == SHOW) {
                        //移除掉会员入口
                        closeAdAndCallHideVipEntrance();
                    }
                    if (bannerViewLogic != null) {
                        bannerViewLogic.closeAdView();
                    }
                }
                clickCloseFromCloseView = false;
                //重新加载广告
                startRequestA();
            }

            // Uses the timer's own log tag with the page type prepended to the message. It prints
            // only when ad logging is enabled.
            private void showLogForTimer(String msg) {
                if (BbAdShowManager.getInstance().isShowLog()) {
                    L.errorFormat("DemoAd_BannerAd_Timer", recordCurrentAdPlaceType + "——" + msg);
                }
            }
        };
        // When paused, the timer is kept but not started. This leaves mCountDownTimer non-null,
        // which resumeCountDownTimer needs before it will rebuild it.
        if (isPause) {
            return;
        }
        mCountDownTimer.start();
    }

    /**
     * 加载失败处理
     */
    private void handleFail() {
        // A FAIL countdown already running means this failure is ignored and does not count toward
        // MAX_FAIL_TIMES.
        if (currentCountDownType == FAIL) {
            //FAIL类型的倒计时已在进行，不重复执行
            showLog("当前正在倒计时FAIL类型的倒计时，不做重复执行异常倒计时");
            return;
        }
        // Backoff by count: 1 gives 30 s, 2 gives 60 s, 3 gives 90 s, 4 gives 120 s, and 5 through
        // 9 stay at the last entry, 120 s. Count 10 takes the MAX_FAIL_TIMES branch.
        mCurrentFailCount++;
        if (iBannerHelper != null) {
            showLog(recordCurrentAdPlaceType + "第" + mCurrentFailCount + "次失败");
        }
        // This branch resets the count and sets the wait to failTimesArray[0] but starts no
        // countdown, so no retry is scheduled from here.
        if (mCurrentFailCount == MAX_FAIL_TIMES) {
            if (weakActivity != null && weakActivity.get() != null && iBannerHelper != null) {
                showLog("失败多次，关闭视图 :" + recordCurrentAdPlaceType);
                iBannerHelper.onDestroy(weakActivity.get());
            } else {
                if (bannerViewLogic != null) {
                    bannerViewLogic.closeAdView();
                }
            }
            mCurrentFailCount = 0;
            FAIL_WAIT_TIME = failTimesArray[0];
        } else {
            if (mCurrentFailCount >= failTimesArray.length) {
                FAIL_WAIT_TIME = failTimesArray[failTimesArray.length - 1];
            } else {
                FAIL_WAIT_TIME = failTimesArray[mCurrentFailCount];
            }
            // Cancels a leftover timer and clears its type before the FAIL countdown starts.
            releaseTimeHelper();
            startCountDown(FAIL);
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountDownTimer() {
        // Nulls the timer, so a later resumeCountDownTimer does nothing until a new countdown is
        // started.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 取消倒计时
     */
    private void pauseCountDownTimer() {
        // Unlike stopCountDownTimer, the timer object is kept, which tells resumeCountDownTimer
        // that a countdown was running.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 继续倒计时
     */
    private void resumeCountDownTimer() {
        // Rebuilds the timer from the remaining refresh and show times with the same type. For
        // example, a pause with 12000 ms left becomes a fresh 12 s countdown. Time spent since the
        // last tick is not subtracted.
        if (mCountDownTimer != null) {
            //启动新的倒计时
            startCountDownTimer(surplusAutoRefreshTime, surplusShowTime, currentCountDownType);
        }
    }

    /**
     * 释放倒计时器
     */
    private synchronized void releaseTimeHelper() {
        // A show time of -1 keeps the tick's show-time branch off, because it only runs while the
        // value is above 0.
        currentCountDownType = -1;
        surplusAutoRefreshTime = 0;
        surplusShowTime = -1;
        stopCountDownTimer();
    }

    /**
     * 关闭主banner并隐藏会员入口
     */
    private void closeAdAndCallHideVipEntrance() {
        // Closes only the main request; callers close the view themselves. The vip entrance is
        // hidden through a helper post when a helper exists.
        if (bannerARequest != null) {
            bannerARequest.close();
        }
        if (iBannerHelper != null) {
            iBannerHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (vipShowEntrance != null) {
                        vipShowEntrance.hideVipEntrance(getCurrentAdPlace());
                    }
                }
            });
        }
    }

    /**
     * 暂停广告刷新
     */
    public void pauseRequest() {
        // The flag is set first, so any timer built while paused, such as by a late callback, is
        // created but not started.
        isPause = true;
        pauseCountDownTimer();
        if (bannerARequest != null) {
            bannerARequest.pause();
        }
        if (bannerB3Request != null) {
            bannerB3Request.pause();
        }
        showLog("暂停请求");
    }

    /**
     * 恢复广告刷新
     */
    public void continueRequest() {
        // The flag is cleared before the resume, so the rebuilt timer starts at once.
        isPause = false;
        resumeCountDownTimer();
        if (bannerARequest != null) {
            bannerARequest.resume();
        }
        if (bannerB3Request != null) {
            bannerB3Request.resume();
        }
        showLog("继续请求");
    }

    /**
     * 关闭广告
     */
    public void close() {
        //移除会员入口
        closeAdAndCallHideVipEntrance();
        // Cancels the countdown and clears its type, so this timer's onFinish will not start
        // another cycle.
        releaseTimeHelper();
        if (bannerViewLogic != null) {
            bannerViewLogic.closeAdView();
        }
    }

    /**
     * The timer is released first, so onFinish cannot start a new cycle while fields are being
     * cleared. The b3 image callback is cleared before b3 is destroyed. The listeners and
     * bannerConfig are kept; the requests, view and host references are nulled.
     */
    public void destroy() {
        //释放倒计时器
        releaseTimeHelper();
        //关闭A请求接口
        if (bannerARequest != null) {
            bannerARequest.destroy();
            bannerARequest = null;
        }
        if (bannerB3Request != null) {
            bannerB3Request.setAdImgLoadFinish(null);
            bannerB3Request.destroy();
            bannerB3Request = null;
        }
        //关闭A的容器
        if (bannerViewLogic != null) {
            bannerViewLogic.closeAdView();
            bannerViewLogic = null;
        }
        weakActivity = null;
        iBannerHelper = null;
        vipShowEntrance = null;
        viewGroup = null;
    }


    /**
     * The tag ends with recordCurrentAdPlaceType, which is -1 before init. L.errorFormat is called
     * only while BbAdShowManager's log switch is on.
     */
    private void showLog(String msg) {
        if (BbAdShowManager.getInstance().isShowLog()) {
            L.errorFormat("DemoAd_BannerAd_" + recordCurrentAdPlaceType, msg);
        }
    }
}
