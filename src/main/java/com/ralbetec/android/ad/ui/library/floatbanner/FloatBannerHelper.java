/*
 * Decides whether the floating banner ad may be loaded or shown, and passes approved requests to a
 * FloatBannerProvider that initProvider creates. requestAD refuses when the device is offline,
 * when the inherited isCanLoad check fails, or while the banner is still showing. showAd first
 * applies a 500 ms debounce, then the blacklist, loaded-state and timing checks, then the showing
 * check, before the provider displays the ad.
 */
package com.ralbetec.android.ad.ui.library.floatbanner;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IFloatBannerStatusCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BFloatingBanner;

public class FloatBannerHelper extends BaseADHelper<BFloatingBanner, FloatBannerProvider> {

    /**
     * Time in milliseconds of the last showAd entry. It starts at 0, so the first call always
     * passes the debounce.
     */
    private long enterShowMethodTime;

    @Override
    protected void initProvider() {
        this.provider = new FloatBannerProvider();
    }


    @Override
    public boolean isNeedReload() {
        return true;
    }

    public void closeAd() {
        provider.closeAd();
    }


    /**
     * 获取是否能展示浮窗
     */
    public boolean isCanShowFloatBannerAd(Activity activity) {
        boolean isAddBlackList = isAddBlackList(activity);
        // All three conditions must hold. The blacklist check runs first, and the 0 passed to
        // isCanShow is not read by the provider's isCanShow.
        boolean isShow1 = !isAddBlackList && isLoaded(activity) && isCanShow(0);
        showLog("是否能显示浮窗广告 :" + isShow1);
        return isShow1;
    }


    /**
     * 当前是否正在展示浮窗
     */
    public boolean isShowFloatBanner() {
        boolean isShowFloatBanner = isAdShowing();
        showLog("isShowFloatBanner :" + isShowFloatBanner);
        return isShowFloatBanner;
    }


    public void requestAD(Activity activity) {
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            showLog("请求浮窗广告，被拒绝。。 没有网络");
            return;
        }
        if (!isCanLoad()) {
            showLog("请求浮窗广告，被拒绝。。 不满足条件");
            return;
        }

        if (isShowFloatBanner()) {
            showLog("请求浮窗广告时视图还在显示，被拒绝。。 不满足条件");
            return;
        }
        showLog("method :requestAD");
        provider.requestAD(activity);
    }


    public boolean showAd(Activity activity) {
        return showAd(activity, null);
    }


    public boolean showAd(Activity activity, IFloatBannerStatusCallback callback) {
        // Calls that come within 500 ms of the last entry return false. For example, an entry at
        // t=1000 followed by one at t=1300 gives 300 < 500, so the second is rejected.
        if (System.currentTimeMillis() - enterShowMethodTime < 500) {
            return false;
        }
        // The time is stored before the other checks run, so an attempt that fails later still
        // starts a new 500 ms window.
        enterShowMethodTime = System.currentTimeMillis();
        if (!isCanShowFloatBannerAd(activity)) {
            return false;
        }
        if (isShowFloatBanner()) {
            return false;
        }

        return provider.showAd(activity, callback);
    }


}
