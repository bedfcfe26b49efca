/*
 * Guards reward video requests and displays before they reach RewardVideoProvider. requestAD
 * rejects the call when there is no network, when isCanLoad fails or when a video is still on
 * screen. showAd ignores repeat calls within 500 ms, then requires a loaded ad that passes
 * isCanShow(0) with nothing already showing or rendering. Each rejection other than the debounce
 * is reported through onLoadFail of the given callback, if it is non-null, with empty codes and a
 * message.
 */
package com.ralbetec.android.ad.ui.library.rewardvideo;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo;

public class RewardVideoHelper extends BaseADHelper<BRewardVideo, RewardVideoProvider> {
    //上次进入showAd的时间
    private long enterShowMethodTime;

    public void closeAd() {
        provider.closeAd();
    }


    @Override
    protected void initProvider() {
        provider = new RewardVideoProvider();
    }

    /*
     * 是否能展示
     *
     * */
    public boolean isCanShowRewardVideoAd(Activity activity) {
        boolean islockPullConfig = isLoaded(activity);
        // isCanShow(0) is evaluated only when the ad is loaded.
        boolean isCanShow = islockPullConfig && isCanShow(0);
        showLog("是否能显示激励广告 :" + isCanShow);
        return isCanShow;
    }


    public boolean isShowRewardVideo() {
        boolean is = provider.isShowRewardVideo();
        showLog("isShowRewardVideo :" + is);
        return is;
    }


    public void requestAD(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        // Checks run in this order and the first failing one decides the message; only when all
        // pass does the provider load.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            showLog("请求激励广告，被拒绝。。 没有网络");
            if (iRewardVideoStatusCallback != null) {
                iRewardVideoStatusCallback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告，被拒绝。。 没有网络", "", "");
            }
        } else if (!isCanLoad()) {
            showLog("请求激励广告，被拒绝。。 不满足条件");
            if (iRewardVideoStatusCallback != null) {
                iRewardVideoStatusCallback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告，被拒绝。。 不满足条件", "", "");
            }
        } else if (isShowRewardVideo()) {
            showLog("请求激励广告时视图还在显示，被拒绝。。 不满足条件");
            if (iRewardVideoStatusCallback != null) {
                iRewardVideoStatusCallback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告时视图还在显示，被拒绝。。 不满足条件", "", "");
            }
        } else {
            showLog("method :requestAD");
            provider.requestAD(activity, iRewardVideoStatusCallback);
        }
    }



    public boolean showAd(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        // Example: calls at 1000 ms and 1300 ms differ by 300, so the second returns false with no
        // callback.
        if ((System.currentTimeMillis() - enterShowMethodTime) < 500) {//500ms内重复调用
            //不进行执行
            return false;
        }
        // Stamped before the checks below, so even a rejected attempt blocks another one for 500
        // ms.
        enterShowMethodTime = System.currentTimeMillis();
        if (!isCanShowRewardVideoAd(activity)) {
            if (iRewardVideoStatusCallback != null) {
                iRewardVideoStatusCallback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告无法显示加载", "", "");
            }
            return false;
        }
        if (isShowRewardVideo()) {
            if (iRewardVideoStatusCallback != null) {
                iRewardVideoStatusCallback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告正展示中，不允许重复请求展示", "", "");
            }
            return false;
        }
        if (isAdShowing()) {
            if (iRewardVideoStatusCallback != null) {
                iRewardVideoStatusCallback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告展示渲染中，不允许重复请求展示", "", "");
            }

            return false;
        }
        // Returns false when the provider has no ad or no available ad info.
        return provider.showAd(activity, iRewardVideoStatusCallback);
    }


    @Override
    public boolean isNeedReload() {
        return true;
    }

}
