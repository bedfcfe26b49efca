/*
 * Gates patch-ad requests and displays before handing them to the VideoPatchProvider created in
 * initProvider and held in the inherited provider field. Each public call first checks inherited
 * conditions and returns early when one fails, so the provider only receives calls that passed
 * them. requestAD needs a network connection, load permission and no ad on screen. showAd needs
 * the scene to be allowed, no ad on screen and a loaded ad. Some rejections are reported to the
 * caller's callbacks and others are only logged.
 */
package com.ralbetec.android.ad.ui.library.videopatch;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BVideoPatch;

/**
 * Description：VideoPatchHelper
 */

public class VideoPatchHelper extends BaseADHelper<BVideoPatch, VideoPatchProvider> {
    @Override
    protected void initProvider() {
        provider = new VideoPatchProvider();
    }

    /**
     * 检查时间规则
     */
    public void checkAdTimeRules(ITimerCallbackInterface iTimerCallbackInterface) {
        if (!isCanLoad()) {
            showLog("checkAdTimeRules不满足条件，无需加载贴片广告");
            return;
        }
        provider.checkAdTimeRules(iTimerCallbackInterface);
    }

    /**
     * A skipped request only logs and never calls iAdLoadStatus.
     */
    public void requestAD(Activity activity, int videoTime, int scene, IAdLoadStatus iAdLoadStatus, ViewGroup vipEntranceContainer) {
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            showLog("无网络，无需加载贴片广告");
            return;
        }

        if (!isCanLoad()) {
            showLog("不满足条件，无需加载贴片广告");
            return;
        }
        if (isAdShowing()) {
            showLog("贴片广告展示中。");
            return;
        }

        showLog("method :requestAD");
        provider.requestAD(activity, videoTime, scene, iAdLoadStatus, vipEntranceContainer);
    }

    public void closeAd() {
        provider.closeAd();
    }

    public void showAd(Activity activity, ViewGroup container, int scene, IAdLoadStatus iAdLoadStatus, IVipShowEntrance entrance) {
        if (!isCanShow(scene)) {
            showLog("不能展示贴片广告");
            if (iAdLoadStatus != null) {
                // A scene rejection is reported as a dismissal, not as a load failure, and leaves
                // entrance untouched.
                iAdLoadStatus.onAdDismiss(27, "AD_FILTER_RULE", null);
            }
            return;
        }

        // A show requested while an ad is already on screen is dropped with no callback.
        if (isAdShowing()) {
            showLog("贴片广告展示中。");
            return;
        }

        if (isLoaded(activity)) {
            provider.showAd(activity, container, iAdLoadStatus, entrance);
        } else {
            if (iAdLoadStatus != null) {
                iAdLoadStatus.onLoadFail(27, "-1", "不满足条件，无需加载广告", "", "");
            }
            // Unlike a scene rejection, this branch also hides the VIP entrance.
            if (entrance != null) {
                entrance.hideVipEntrance(27);
            }
        }
    }

    /**
     * Delegates directly, without the network, load or showing checks used by requestAD.
     */
    public boolean canShowVideoPathAdForScene(int scene) {
        return provider.canShowVideoPathAdForScene(scene);
    }

    public int getVideoTime(BAdInfo adInfo) {
        return provider.getVideoTime(adInfo);
    }
}
