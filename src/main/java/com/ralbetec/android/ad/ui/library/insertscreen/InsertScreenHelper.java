/*
 * Gates interstitial ad requests and displays before handing them to the InsertScreenProvider that
 * initProvider creates. requestAD refuses to load when there is no network connection, when the
 * base class's load check fails, or while an interstitial is still on screen. showAd adds a 500 ms
 * debounce and the loaded, can-show and not-showing checks, then lets the provider show the ad and
 * report status through the optional callback.
 */
package com.ralbetec.android.ad.ui.library.insertscreen;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IInsertScreenStatusCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial;

/**
 * Description:插屏广告管理类
 */
public class InsertScreenHelper extends BaseADHelper<BInterstitial, InsertScreenProvider> {

    /**
     * 进入展示方法的时间
     */
    private long enterShowMethodTime;


    @Override
    public boolean isNeedReload() {
        return true;
    }

    @Override
    protected void initProvider() {
        provider = new InsertScreenProvider();
    }

    /**
     * 是否能展示插屏广告
     */
    public boolean isCanShowInsertScreenAd(Activity activity) {
        boolean b = isLoaded(activity) && isCanShow(0);
        showLog("是否能显示插屏广告 :" + b);
        return b;
    }

    /**
     * @return true 当前插屏处于展示状态，不能再次展示
     * 插屏展示完成或者关闭回调，该状态为false
     */
    public boolean isShowInsertScreen() {
        boolean showInsertScreen = provider.isShowInsertScreen();
        showLog("isShowInsertScreen :" + showInsertScreen);
        return showInsertScreen;
    }


    /**
     * 关闭插屏广告
     */
    public void closeAd() {
        provider.closeAd();
    }

    /**
     * 请求插屏广告数据
     */
    public void requestAD(Activity activity) {
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            showLog("请求插屏广告，被拒绝。。 没有网络");
            return;
        }
        if (!isCanLoad()) {
            showLog("请求插屏广告，被拒绝。。 不满足条件");
            return;
        }
        if (isShowInsertScreen()) {
            showLog("请求插屏广告时视图还在显示，被拒绝。。 不满足条件");
            return;
        }
        showLog("method :requestAD");
        provider.requestAD(activity);
    }


    /**
     * 展示广告
     *
     * @return true 展示方法结束（成功或失败不清楚）
     * false 展示方法被拒绝直接return
     */
    public boolean showAd(Activity currentActivity) {
        return showAd(currentActivity, null);
    }

    /**
     * 展示广告
     *
     * @param insertScreenStatusCallback 插屏广告展示状态监听（展示、关闭）
     * @return true 展示方法结束（成功或失败不清楚）
     * false 展示方法被拒绝直接return
     */
    public boolean showAd(Activity currentActivity, IInsertScreenStatusCallback insertScreenStatusCallback) {
        // A second call within 500 ms returns false. Example: a call at t=1000 sets the stamp to
        // 1000, a call at t=1300 differs by 300 and is rejected without moving the stamp, and a
        // call at t=1600 differs by 600 and passes.
        if (System.currentTimeMillis() - enterShowMethodTime < 500) {
            return false;
        }
        // The stamp is taken before the remaining checks, so a call that then fails them still
        // blocks further calls for the next 500 ms.
        enterShowMethodTime = System.currentTimeMillis();
        if (!isCanShowInsertScreenAd(currentActivity)) {
            //不满足条件直接return
            return false;
        } else if (isShowInsertScreen()) {
            //不满足条件直接return
            return false;
        } else if (isAdShowing()) {
            //不满足条件直接return
            return false;
        }
        // true means only that the provider accepted the request; the ad may be shown later or
        // fail through the listener.
        return provider.showAd(currentActivity, insertScreenStatusCallback);
    }

}
