/*
 * Drives the loading-screen splash ad for the applet process. initAd binds the activity weakly and
 * hides the container, and showLoadingAd requests a splash sized to that container and shows it on
 * success. hideLoadingAd, or the ad's own dismissal, tears it down. Each stage posts a
 * LoadingAdStateEvent on the default EventBus, so other code follows the ad's state through events
 * rather than return values. Every public entry point returns early while weakReferenceContext is
 * unset or collected, so initAd must run first. Banner calls do nothing here.
 */
package com.ralbetec.android.game.ad;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.activity.BaseGameActivity;
import com.ralbetec.android.game.adapter.ad.AdPositionBean;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.gameprotocol.param.LoadingAdStateEvent;
import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import compat.DefaultMethods;

class AppletsLoadingAdManager extends AdViewAdapter implements IAdService {

    /**
     * Loading-ad view from the host layout, set in initAd. It is reused for visibility changes,
     * for the background swap and as the parent the splash is shown into.
     */
    private ViewGroup adContainer;

    /**
     * Posts DISMISS first, then on the UI thread hides the container and destroys the ad with the
     * same id used by pause, resume and release. The event therefore goes out even when the
     * activity has already been collected and the destroy step is skipped.
     */
    private void removeSplashAd() {
        EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_DISMISS);
        Utils.runOnUiThread(() -> {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
            if (weakReferenceContext != null && weakReferenceContext.get() != null) {
                BbAdShowManager.getInstance().onDestroy(weakReferenceContext.get(), 49);
            }
        });
    }

    @Override
    public void hideLoadingAd() {
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // When the inherited anti-addiction flag is set, the listener is told the ad ended. It
        // receives the game bean only if the activity is a BaseGameActivity, otherwise null.
        if (isShowAntiAddictionCheck) {
            IAntiAddictionListener antiAddictionListener = BBGame.getInstance().getAntiAddictionListener();
            if (antiAddictionListener != null && weakReferenceContext.get() != null) {
                antiAddictionListener.onEvent(weakReferenceContext.get() instanceof BaseGameActivity ? ((BaseGameActivity) weakReferenceContext.get()).getGameBean() : null, "ANTI_ADDICTION_AD_TYPE");
            }
        }

        L.d("AppletsAd","====小程序开屏=======隐藏广告====");

        // Reached only after the context check above, so a collected activity also skips the
        // DISMISS event.
        removeSplashAd();
    }

    @Override
    public void initAd(Activity context, SimpleGameBean gameBean) {
        // Held weakly so this manager never keeps the activity alive; every other method checks
        // this reference before acting.
        weakReferenceContext = new WeakReference<>(context);
        mSimpleGameBean = gameBean;
        adContainer = context.findViewById(R.id.loading_ad_layout);
        // Stays hidden until showLoadingAd decides to display an ad.
        adContainer.setVisibility(View.GONE);
        L.d("BbAd","小程序进程执行fetchADConfig");
        // Starts the ad configuration fetch, with a null second argument, as soon as the activity
        // is bound.
        BbAdShowManager.getInstance().fetchADConfig(weakReferenceContext.get(),null);
    }

    @Override
    public void pauseLoadingAd() {
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            return;
        }
        BbAdShowManager.getInstance().onPause(weakReferenceContext.get(), 49);
    }

    @Override
    public void releaseAd() {
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            return;
        }
        BbAdShowManager.getInstance().onDestroy(weakReferenceContext.get(), 49);
    }

    @Override
    public void resumeLoadingAd() {
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            return;
        }
        BbAdShowManager.getInstance().onResume(weakReferenceContext.get(), 49);
    }

    @Override
    public void showLoadingAd() {
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            return;
        }
        // VIP 以及学科类小游戏不展示开屏广告
        if ((iGameAdBusiness.isVip()) || (mSimpleGameBean != null && mSimpleGameBean.hasSubjectTag())) {
            adContainer.setVisibility(View.GONE);
            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_FAILED);
            L.d("AppletsAd","====小程序开屏===---VIP账号及学科类小程序不显示广告");
            return;
        }

        adContainer.setVisibility(View.VISIBLE);
        // The background is saved and cleared while the request runs and is restored only in
        // onLoadSuccess. On failure the container is hidden with its background still cleared.
        final Drawable background = adContainer.getBackground();
        adContainer.setBackground(null);

        // Posted so the size is read after the now-visible container has been laid out; before
        // layout, getWidth and getHeight return 0. The pixel sizes are converted to dp before the
        // request.
        adContainer.post(() -> {
            int width = DensityUtils.px2dp(adContainer.getWidth());
            int height = DensityUtils.px2dp(adContainer.getHeight());
            BbAdShowManager.getInstance().requestAppletsSplashAd(weakReferenceContext.get(), width, height,
                    new IAdLoadStatus() {
                        @Override
                        public void onAdClick(int position, BAdInfo adInfo) {
                            L.logTagged("JalnoRenAd_BbAd","ad 点击 11111");
                            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_CLICK);
                        }

                        @Override
                        public void onAdShow(int position, BAdInfo adInfo) {
                            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_SHOW);
                            UmengAssistHelper.eventPot("G021", "request", "广告曝光");
                        }

                        @Override
                        public void onLoadFail(int type, String errorCode, String errorDesc, String errorSubCode, String errorExtra) {
                            L.d("AppletsAd","====小程序开屏===获取广告失败，code ："+errorCode+" ，desc："+errorDesc);
                            adContainer.setVisibility(View.GONE);
                            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_FAILED);
                        }

                        @Override
                        public void onLoadSuccess(int position, BAdInfo adInfo) {
                            // Restores the background, posts LOAD, and only then hands the
                            // container to showAppletsSplashAd.
                            adContainer.setBackground(background);
                            EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_LOAD);
                            BbAdShowManager.getInstance().showAppletsSplashAd(weakReferenceContext.get(), adContainer);
                        }

                        @Override
                        public void onAdDismiss(int position, String dissmissType, BAdInfo adInfo) {
                            // The ad's own dismissal takes the same teardown as hideLoadingAd,
                            // minus the dialog and anti-addiction steps.
                            removeSplashAd();
                        }

                    });
        });

        // Logged when the request is queued, not when the ad appears, because the request itself
        // runs later in the posted block.
        L.d("AppletsAd","====小程序开屏=======展示启动页广告====");
    }

    /**
     * Hands the business object to the adapter base class.
     */
    public AppletsLoadingAdManager(IGameAdBusiness business) {
        super(business);
    }

    /**
     * Banner ads are not supported here: createBanner yields no id, show, hide and destroy do
     * nothing, and isShowBannerAd reports false.
     */
    @Override
    public String createBanner(AdPositionBean bean) throws InvokeFailException {
        return null;
    }

    @Override
    public void destroyBanner(String bannerId) {

    }

    @Override
    public void hideBanner(String bannerId) {

    }

    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    /**
     * Activity resume and banner pause or resume fall back to the shared defaults in
     * DefaultMethods.
     */
    @Override
    public void onActivityResume() {
        DefaultMethods.onActivityResume(this);
    }

    @Override
    public void pauseBannerAd() {
        DefaultMethods.pauseBannerAd(this);
    }

    @Override
    public void resumeBannerAd() {
        DefaultMethods.resumeBannerAd(this);
    }

    /**
     * Replaces the bean consulted for the subject-tag check in showLoadingAd.
     */
    @Override
    public void setGameBean(SimpleGameBean gameBean) {
        mSimpleGameBean = gameBean;
    }

    @Override
    public void showBanner(String bannerId) {

    }

}
