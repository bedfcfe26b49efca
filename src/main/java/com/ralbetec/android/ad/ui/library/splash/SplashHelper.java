/*
 * Front door for splash ads. requestAD checks connectivity and the base class's isCanLoad before
 * handing the load to a SplashProvider. showAd checks isCanLoad and isLoaded before asking the
 * provider to render into a container. Each refused request or show is reported to the caller's
 * IAdLoadStatus as onAdMaterialType(false) followed by onLoadFail with code -1. The listener given
 * to requestAD is kept and reused by showAd, so showAd should follow a requestAD that reached the
 * provider.
 */
package com.ralbetec.android.ad.ui.library.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BSplash;

/**
 * function:开屏帮助类,管理开屏方法调用顺序
 */
public class SplashHelper extends BaseADHelper<BSplash, SplashProvider> {

    /**
     * Set only when requestAD reaches the provider. showAd reports through it, and while it is
     * null a refused show calls nothing.
     */
    private IAdLoadStatus adLoadStatus;

    /**
     * 关闭广告
     */
    public void closeAd() {
        provider.closeAd();
    }

    @Override
    protected void initProvider() {
        provider = new SplashProvider();
    }

    /**
     * 是否已加载好可展示的广告
     *
     * @param activity
     * @return true则已加载好广告
     */
    public boolean isCanShowAppletAd(Activity activity) {
        boolean isLoaded = isLoaded(activity);
        showLog("是否能显示激励广告 :" + isLoaded);
        return isLoaded;
    }


    /**
     * 请求开屏广告
     *
     * @param activity
     * @param width    开屏容器宽度,单位dp
     * @param height   开屏容器高度,单位dp
     */
    public void requestAD(Activity activity, int adPlaceType, int width, int height, IAdLoadStatus adLoadStatus) {
        // The place type goes to the provider before any check, so the failure callbacks and the
        // provider's renderer choice both use it.
        if (null != provider) {
            provider.setAdPlaceType(adPlaceType);
        }
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            if (null != adLoadStatus) {
                adLoadStatus.onAdMaterialType(false);
                adLoadStatus.onLoadFail(adPlaceType, "-1", "没有网络", "", "");
            }
        } else if (isCanLoad()) {
            this.adLoadStatus = adLoadStatus;
            showLog("method :requestAD");
            provider.requestAD(activity, width, height, adLoadStatus);
        } else {
            if (null != adLoadStatus) {
                adLoadStatus.onAdMaterialType(false);
                adLoadStatus.onLoadFail(adPlaceType, "-1", "不满足条件，无需加载广告", "", "");
            }
        }
    }

    /**
     * 展示开屏广告
     *
     * @param activity
     * @param root     广告容器
     */
    public void showAd(Activity activity, int adPlaceType, ViewGroup root) {
        if (!isCanLoad()) {
            if (null != adLoadStatus) {
                adLoadStatus.onAdMaterialType(false);
                adLoadStatus.onLoadFail(adPlaceType, "-1", "不满足条件，无需加载广告", "", "");
            }
            return;
        }
        if (isLoaded(activity)) {
            provider.showAd(activity, root, adLoadStatus);
        } else {
            if (null != adLoadStatus) {
                adLoadStatus.onAdMaterialType(false);
                adLoadStatus.onLoadFail(adPlaceType, "-1", "不满足条件，无需加载广告", "", "");
            }
        }
    }

}
