/*
 * Acts as one IntervalTimeCallback that hands each call to a banner manager or a loading manager.
 * The lifecycle calls initAd, releaseAd and setGameBean reach both managers. Banner calls reach
 * only the banner manager, and loading calls reach only the loading manager. initAd should run
 * first, because until it has an activity the banner manager returns early from most calls and
 * throws from createBanner.
 */
package com.ralbetec.android.game.ad;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.android.game.adapter.ad.AdPositionBean;
import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IntervalTimeCallback;

public class AppletsAdManager implements IntervalTimeCallback {
    //Banner广告
    private AppletsBannerAdManager appletsBannerAdManager;
    //加载广告
    private AppletsLoadingAdManager appletsLoadingAdManager;

    /**
     * Both managers get the same business callback, so VIP checks and click reports go through one
     * object.
     */
    public AppletsAdManager(IGameAdBusiness iGameAdBusiness) {
        appletsBannerAdManager = new AppletsBannerAdManager(iGameAdBusiness);
        appletsLoadingAdManager = new AppletsLoadingAdManager(iGameAdBusiness);
    }


    @Override
    public void initAd(Activity activity, SimpleGameBean mSimpleGameBean) {
        appletsBannerAdManager.initAd(activity, mSimpleGameBean);
        appletsLoadingAdManager.initAd(activity, mSimpleGameBean);
    }

    @Override
    public void releaseAd() {
        appletsBannerAdManager.releaseAd();
        appletsLoadingAdManager.releaseAd();
    }

    @Override
    public void setGameBean(SimpleGameBean mSimpleGameBean) {
        appletsBannerAdManager.setGameBean(mSimpleGameBean);
        appletsLoadingAdManager.setGameBean(mSimpleGameBean);
    }

    /**
     * The returned id is the position bean's hash code as text. InvokeFailException passes
     * straight through when the banner manager holds no live activity.
     */
    @Override
    public String createBanner(AdPositionBean adPositionBean) throws InvokeFailException {
        return appletsBannerAdManager.createBanner(adPositionBean);
    }

    @Override
    public void destroyBanner(String positionIds) {
        appletsBannerAdManager.destroyBanner(positionIds);
    }

    @Override
    public void hideBanner(String positionIds) {
        appletsBannerAdManager.hideBanner(positionIds);
    }

    @Override
    public void showBanner(String positionIds) {
        appletsBannerAdManager.showBanner(positionIds);
    }

    @Override
    public void pauseBannerAd() {
        appletsBannerAdManager.pauseBannerAd();
    }

    @Override
    public void resumeBannerAd() {
        appletsBannerAdManager.resumeBannerAd();
    }

    @Override
    public void showLoadingAd() {
        appletsLoadingAdManager.showLoadingAd();
    }

    @Override
    public void hideLoadingAd() {
        appletsLoadingAdManager.hideLoadingAd();
    }

    @Override
    public void pauseLoadingAd() {
        appletsLoadingAdManager.pauseLoadingAd();
    }

    @Override
    public void resumeLoadingAd() {
        appletsLoadingAdManager.resumeLoadingAd();
    }

    /**
     * Resume needs no work here; banner resumes arrive separately through resumeBannerAd.
     */
    @Override
    public void onActivityResume() {
    }

    @Override
    public boolean isShowBannerAd() {
        return appletsBannerAdManager.isShowBannerAd();
    }

    /**
     * Returns 0 for every context, so no splash interval is applied.
     */
    @Override
    public int getSplashIntervalTime(Context context) {
        return 0;
    }
}
