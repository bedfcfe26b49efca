/*
 * Owns the BFloatingBanner for placement type 68. requestAD builds it on first use, with preload
 * parameters and a FloatBannerListener, and loads it on every call. isCanShow applies two timing
 * limits from the current placement config: a delay after the ad was created, and a minimum gap
 * since the last close. isAddBlackList allows video play pages only when the config permits and
 * leaves other pages to BbAdShowManager's blacklist. The status callback kept here is fired and
 * cleared by the listener. onDestroy drops the ad, so the next request builds a new one and resets
 * its creation time.
 */
package com.ralbetec.android.ad.ui.library.floatbanner;

import android.app.Activity;
import android.text.TextUtils;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IFloatBannerStatusCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.api.BFloatingBanner;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

public class FloatBannerProvider extends BaseADProvider<BFloatingBanner> {

    /**
     * Refreshed on each requestAD that has an activity. While it is null, isCanShow returns true
     * and video play pages count as blacklisted.
     */
    private BPlacementConfig currentPlacementConfig;
    /**
     * Once true, the first-show delay is no longer checked.
     */
    private boolean firstStartIntervalFinish;//首次展示间隔时间是否过去
    /**
     * This is 0 until the first close, so the interval check passes until then.
     */
    private long currentTimeMillisForClose;//上次关闭广告的时间
    private long currentTimeMillisForFirstStart;//首次创建广告对象的时间
    private IFloatBannerStatusCallback floatBannerStatusCallback;

    // Accessors used by FloatBannerListener
    static IFloatBannerStatusCallback getFloatBannerStatusCallback(FloatBannerProvider provider) {
        return provider.floatBannerStatusCallback;
    }

    static void setCurrentTimeMillisForClose(FloatBannerProvider provider, long currentTimeMillisForClose) {
        provider.currentTimeMillisForClose = currentTimeMillisForClose;
    }

    static void setFloatBannerStatusCallback(FloatBannerProvider provider,
            IFloatBannerStatusCallback floatBannerStatusCallback) {
        provider.floatBannerStatusCallback = floatBannerStatusCallback;
    }

    public void requestAD(Activity activity) {
        if (activity == null) {
            showLog("activity is null");
            return;
        }
        // The config is fetched before the ad is created; when it is missing, the method returns
        // without loading.
        currentPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (currentPlacementConfig == null) {
            showLog("没有广告配置数据");
            return;
        }
        // The banner, its parameters and its listener are set up only once; later calls just load
        // again.
        if (this.ad == null) {
            this.ad = new BFloatingBanner();
            BFloatingBanner bFloatingBanner = (BFloatingBanner) this.ad;
            AdParam.Base param = new AdParam.FloatingBanner();
            param.setPreLoadNextApiPriority(true);
            param.setPreLoadNext(true);
            param.setPreloadRes(true);
            bFloatingBanner.setParam(param);
            this.ad.setAdPlacementId(getAdPlaceType());
            this.ad.setListener(new FloatBannerListener(this));
            // The creation time is set only here and is the start of floatingBannerFirstTime.
            currentTimeMillisForFirstStart = System.currentTimeMillis();
        }
        this.ad.load(activity);
    }

    @Override
    public void reloadAD(Activity activity) {
        // Reload is skipped when no ad exists or while it is showing.
        if (ad != null && !ad.isShowing()) {
            requestAD(activity);
        }
    }


    @Override
    public boolean isCanShow(int type) {
        if (currentPlacementConfig != null) {
            // Example: with floatingBannerFirstTime = 30000 and creation at t=0, a check at
            // t=10000 gives 10000 < 30000 and returns false. At t=31000 the check passes and the
            // flag is set.
            if (!firstStartIntervalFinish && currentPlacementConfig.floatingBannerFirstTime > 0) {
                if ((System.currentTimeMillis() - currentTimeMillisForFirstStart) < currentPlacementConfig.floatingBannerFirstTime) {
                    showLog("不展示，当前处于首次展示限制时间内");
                    return false;
                } else {
                    firstStartIntervalFinish = true;
                }
            }
            if (currentPlacementConfig.showIntervalLimit > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                showLog("浮窗展示控制，" +
                        " currentTimeMillis：" + currentTimeMillis +
                        " ,currentTimeMillisForClose :" + currentTimeMillisForClose +
                        " ,间隔时间" + currentPlacementConfig.showIntervalLimit);
                // Example: with showIntervalLimit = 60000 and a close at t=100000, a check at
                // t=130000 gives 30000 < 60000 and returns false.
                if ((currentTimeMillis - currentTimeMillisForClose) < currentPlacementConfig.showIntervalLimit) {
                    showLog("不展示，当前处于展示限制时间内");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isAddBlackList(Activity activity) {
        // A null, finishing or destroyed activity is never treated as blacklisted; the other show
        // checks decide.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        String activityPageName = activity.getClass().getName();
        if (!TextUtils.isEmpty(activityPageName)) {
            if (BbAdShowManager.getInstance().isVideoPlayPage(activityPageName)) {
                // Without config this stays false, so the video play page is blocked.
                boolean floatingBannerShowOnMV = false;
                if (currentPlacementConfig != null) {
                    floatingBannerShowOnMV = currentPlacementConfig.floatingBannerIsShowOnMV;
                }
                showLog("是否允许在视频播放页展示浮窗广告：" + floatingBannerShowOnMV);
                return !floatingBannerShowOnMV;
            } else {
                boolean isAddBlackList = BbAdShowManager.getInstance().isAddBlackList(activityPageName);
                showLog("当前页面是否加入黑名单：" + isAddBlackList);
                return isAddBlackList;
            }
        }
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Clearing the ad after base cleanup makes the next requestAD build a new banner.
        ad = null;
    }


    public boolean showAd(Activity activity, IFloatBannerStatusCallback floatBannerStatusCallback) {
        if (this.ad == null) {
            return false;
        }
        // Nothing is shown unless the banner has an available ad info.
        if (((BFloatingBanner) this.ad).getAvailableBAdInfo() == null) {
            return false;
        }
        // A null callback keeps the previously stored one instead of clearing it.
        if (floatBannerStatusCallback != null) {
            this.floatBannerStatusCallback = floatBannerStatusCallback;
        }
        showLog("method :show");
        ad.show(activity);
        return true;
    }


    public void closeAd() {
        if (this.ad != null) {
            showLog("method :close");
            this.ad.close(BBModuleManager.getContext());
        }
    }


    @Override
    protected int getAdPlaceType() {
        // Used both to look up the placement config and as the ad's placement id.
        return 68;
    }
}
