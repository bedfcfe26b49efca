/*
 * Holds one BRewardVideo per provider, built on the first requestAD with fixed size and preload
 * settings and a RewardVideoListener, plus the latest status callback that the listener reports
 * to. requestAD loads into it, showAd shows it once it has available ad info, and closeAd closes
 * it and drops its context. isCanShow blocks showing until the placement config's
 * showIntervalLimit has passed since the last close, whose time the listener writes. reloadAD
 * loads again only while nothing is showing, and onDestroy drops the callback and ad so the next
 * request builds a fresh one.
 */
package com.ralbetec.android.ad.ui.library.rewardvideo;

import android.app.Activity;
import android.content.res.Configuration;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo;

public class RewardVideoProvider extends BaseADProvider<BRewardVideo> {

    @Override
    protected int getAdPlaceType() {
        // Fixed place type used for the config lookup, the placement id and every callback.
        return 23;
    }

    private final String TAG = RewardVideoProvider.class.getSimpleName();

    /**
     * Replaced by every requestAD that passes its checks, even with null, but by showAd only when
     * non-null.
     */
    private IRewardVideoStatusCallback iRewardVideoStatusCallback;

    /**
     * Zero until the first close, so the interval check passes before any ad has closed.
     */
    private long currentTimeMillisForClose;

    static IRewardVideoStatusCallback getRewardVideoStatusCallback(RewardVideoProvider provider) {
        return provider.iRewardVideoStatusCallback;
    }

    static void setCurrentTimeMillisForClose(RewardVideoProvider provider, long currentTimeMillisForClose) {
        provider.currentTimeMillisForClose = currentTimeMillisForClose;
    }

    public void closeAd() {
        if (ad != null) {
            showLog("method :close");
            ad.close(BBModuleManager.getContext());
            ad.setContext(null);
        }
    }

    @Override
    public boolean isCanShow(int linkFrom) {
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (null != placementConfig && placementConfig.showIntervalLimit > 0) {
            //存在展示控制
            long currentTimeMillis = System.currentTimeMillis();
            showLog("激励展示控制， currentTimeMillis：" + currentTimeMillis
                    + " ,currentTimeMillisForClose :" + currentTimeMillisForClose
                    + " ,间隔时间" + placementConfig.showIntervalLimit);
            // Example: limit 30000, closed at 100000, now 120000 gives 20000, under the limit, so
            // false; with no config or a limit of 0 or less there is no restriction.
            if (currentTimeMillis - currentTimeMillisForClose < placementConfig.showIntervalLimit) {
                //处于时间区间内，不支持展示
                showLog("不展示，当前处于展示限制时间内");
                return false;
            }
        }
        //不在限制时间内，可以展示
        return true;
    }

    public boolean isShowRewardVideo() {
        boolean status = false;
        if (ad != null) {
            status = ad.isShowing();
            showLog("method :isShowRewardVideo ，status：" + status);
        }
        return status;
    }


    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        iRewardVideoStatusCallback = null;
        ad = null;
    }

    @Override
    public void reloadAD(Activity activity) {
        if (ad != null) {
            // Nothing loads when no ad was ever requested.
            if (!ad.isShowing()) {
                //当前没有展示广告，展示重新加载
                requestAD(activity, iRewardVideoStatusCallback);
            }
        }
    }

    public void requestAD(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        if (activity == null) {
            showLog("activity is null");
            return;
        }
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (placementConfig == null) {
            showLog("没有广告配置数据");
            return;
        }
        this.iRewardVideoStatusCallback = iRewardVideoStatusCallback;
        // Built once; later calls reuse it with the landscape flag taken from the first activity.
        if (ad == null) {
            ad = new BRewardVideo();
            AdParam.Base baseParam = new AdParam.RewardVideo();
            baseParam.setHeight(240);
            baseParam.setWidth(276);
            baseParam.setPreLoadNextApiPriority(true);
            //预加载到缓存
            baseParam.setPreLoadNext(true);
            baseParam.setPreloadRes(true);
            baseParam.setLandscape(activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE);
            filterAdData(baseParam);
            ad.setParam(baseParam);
            ad.setAdPlacementId(getAdPlaceType());
            ad.setListener(new RewardVideoListener(this));
        }
        ad.load(activity);
    }


    //展示
    public boolean showAd(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        if (ad == null) {
            return false;
        }
        // No loaded ad yet; returns false without telling the callback.
        if (ad.getAvailableBAdInfo() == null) {
            //当前没有拉取到广告
            return false;
        }
        if (iRewardVideoStatusCallback != null) {
            this.iRewardVideoStatusCallback = iRewardVideoStatusCallback;
        }
        showLog("method :show");
        ad.show(activity);
        return true;
    }
}
