/*
 * Shows a splash ad inside a container supplied by the caller and reports each stage through
 * EventBus as a LoadingAdStateEvent. show() must run first. It stores the activity in a weak
 * reference, keeps the container and the allow flag, hides the container and asks BbAdShowManager
 * to fetch ad config. The other methods return early while activityRef is null or its activity is
 * gone. setTouchable then decides whether to display a ready ad or request one, while
 * onLoadingStart and onLoadingEnd pause and resume place 49. setCancelable drops the container,
 * and every deferred callback checks it for null first, so callbacks that arrive after that do
 * nothing.
 */
package com.ralbetec.android.advertisement;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.ad.IAdvertisementService;
import com.ralbetec.android.gameprotocol.param.LoadingAdStateEvent;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 小程序开屏广告
 */

class AppletsLoadingAdController extends AdViewAdapter implements IAdvertisementService.ILoadingAdController {
    /**
     * Set by show() and nulled by setCancelable(). Each deferred callback below re-reads it and
     * returns on null, which is how a cancelled loading screen stops late ad callbacks from
     * touching the view.
     */
    private ViewGroup adContainer;
    private boolean adShowPending = false;

    public AppletsLoadingAdController(IGameAdBusiness iGameAdBusiness) {
        super(iGameAdBusiness);
    }

    @Override
    public void hide() {
        // Nothing to hide before show() has stored an activity, or once the weakly held activity
        // has been collected.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.INVISIBLE);
            L.warn("===AppletsLoadingAdManager====隐藏广告====");
        }
    }

    @Override
    public void setTouchable(final boolean touchable) {

        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (adContainer == null) {
            return;
        }
        // Non-touchable shows the splash ad straight into the container when allowed, skipping
        // the preload check below.
        if (!touchable) {
            // VIP users or a false allow flag get nothing on this path, and unlike the touchable
            // path no FAILED event is posted.
            if (!business.isVip() && adAllowed) {
                adContainer.setVisibility(View.VISIBLE);
                BbAdShowManager.getInstance().showAppletsSplashAd(activityRef.get(), adContainer);
            }
            return;
        }
        // Same VIP and allow rule as the non-touchable path, but here the container is also hidden
        // and LOADING_AD_FAILED is posted.
        if (business.isVip() || !adAllowed) {
            adContainer.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_FAILED);
            return;
        }

        adContainer.setVisibility(View.VISIBLE);
        adShowPending = false;
        L.debugFormat("【广告-小程序开屏】", "showLoadingAd-:width-" + adContainer.getWidth() + ",height:" + adContainer.getHeight());
        // The background is removed while the ad is looked up. It is put back just before an ad is
        // shown on either success path, and on the failure paths it stays removed.
        final Drawable drawable = adContainer.getBackground();
        adContainer.setBackground(null);
        // The readiness check and the sized request run later on the UI thread via View.post, so
        // they read the container's width, height and null state at that time rather than during
        // this call.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // setCancelable() may have nulled the field between posting the runnable and
                // running it.
                if (adContainer == null) {
                    EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_FAILED);
                    return;
                }
                // True means an ad for place 49 is already loaded, so it is shown at once and
                // PRE_LOAD is posted instead of LOAD.
                if (BbAdShowManager.getInstance().isCanShowAd(null, 49)) {
                    L.errorFormat("【广告-小程序开屏】", "已加载,直接显示");
                    adContainer.setBackground(drawable);
                    EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_PRE_LOAD);
                    BbAdShowManager.getInstance().showAppletsSplashAd(activityRef.get(), adContainer);
                } else {
                    L.errorFormat("【广告-小程序开屏】", "未加载,重新请求");
                    // Otherwise an ad is requested at the container's size. Its pixel width and
                    // height go through DensityUtils.px2dp, and the listener below shows the ad
                    // once it loads.
                    BbAdShowManager.getInstance().requestAppletsSplashAd(activityRef.get(), DensityUtils.px2dp(adContainer.getWidth()), DensityUtils.px2dp(adContainer.getHeight()), new IAdLoadStatus() {
                        @Override
                        public void onLoadSuccess(int placeType, BAdInfo bAdInfo) {
                            if (adContainer == null) {
                                return;
                            }
                            L.debugFormat("【广告-小程序开屏】", "未加载,重新请求-获取广告成功");
                            adContainer.setBackground(drawable);
                            // LOAD marks an ad fetched on demand, as opposed to PRE_LOAD for one
                            // that was already ready.
                            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_LOAD);
                            BbAdShowManager.getInstance().showAppletsSplashAd(activityRef.get(), adContainer);
                            L.debugFormat("【广告-小程序开屏】", "未加载,重新请求-开始展示广告");
                        }

                        @Override
                        public void onLoadFail(int placeType, String code, String desc, String platformCode, String platformMSG) {
                            L.debugFormat("【广告-小程序开屏】", "未加载,重新请求-获取广告失败，code ：" + code + " ，desc：" + desc + "platformCode ：" + platformCode + " ，platformMSG：" + platformMSG);
                            // The failure is logged before this check, so it is recorded even
                            // after the container has been dropped.
                            if (adContainer == null) {
                                return;
                            }
                            adContainer.setVisibility(View.INVISIBLE);
                            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_FAILED);
                        }

                        @Override
                        public void onAdShow(int placeType, BAdInfo bAdInfo) {
                            // Reports the exposure both as a LOADING_AD_SHOW event and to the
                            // analytics helper with event id G021.
                            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_SHOW);
                            UmengAssistHelper.eventPot("G021", "request", "广告曝光");
                            L.debugFormat("【广告-小程序开屏】", "未加载,重新请求-展示广告");
                        }

                        @Override
                        public void onAdClick(int placeType, BAdInfo bAdInfo) {
                            L.errorFormat("【广告-小程序开屏】", "未加载,重新请求-ad 点击 11111");
                            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_CLICK);
                        }

                        @Override
                        public void onAdDismiss(int placeType, String actionName, BAdInfo bAdInfo) {
                            // Dismissal hides the container and posts DISMISS, unless the
                            // container was already dropped.
                            if (adContainer == null) {
                                return;
                            }
                            L.debugFormat("【广告-小程序开屏】", "未加载,重新请求-广告销毁");
                            adContainer.setVisibility(View.INVISIBLE);
                            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_DISMISS);
                        }
                    });
                }
            }
        });

        // Logged when the work is only queued; the posted runnable has not run yet.
        L.debugFormat("【广告-小程序开屏】", "===AppletsLoadingAdManager====展示启动页广告====");
    }

    @Override
    public void onLoadingStart() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // Pauses place 49 while loading runs; onLoadingEnd resumes the same place.
        BbAdShowManager.getInstance().onPause(activityRef.get(), 49);
    }

    @Override
    public void show(Activity activity, ViewGroup container, boolean adAllow) {
        // Stored first, because setTouchable reads adAllowed to gate every display path.
        this.adAllowed = adAllow;
        activityRef = new WeakReference<>(activity);
        this.adContainer = container;
        // The container stays invisible until setTouchable makes it visible.
        container.setVisibility(View.INVISIBLE);
        L.debugFormat("【广告-小程序开屏】", "小程序进程执行fetchADConfig");
        BbAdShowManager.getInstance().fetchADConfig(activityRef.get(), null);
    }

    @Override
    public void onLoadingEnd() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        BbAdShowManager.getInstance().onResume(activityRef.get(), 49);
    }

    @Override
    public void setCancelable(boolean isCancelable) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (!isCancelable) {
            // Only a non-cancelable close also closes the ad at place 49. In both cases the
            // container is then dropped. If the activity is already gone, the guard above returns
            // first and the reference is kept.
            BbAdShowManager.getInstance().closeAdForPlace(activityRef.get(), 49);
        }
        adContainer = null;
    }
}
