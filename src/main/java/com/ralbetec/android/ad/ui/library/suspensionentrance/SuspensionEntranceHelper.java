/*
 * Gates placement-10018 suspension entrance ads around SuspensionEntranceProvider. requestAD
 * checks the network and then isCanLoad before loading. showAd checks isCanShow(0), then isCanLoad
 * and isAdShowing, before showing. closeAd passes straight through. Each refusal is reported
 * through IAdLoadStatus when a callback is given.
 */
package com.ralbetec.android.ad.ui.library.suspensionentrance;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;

public class SuspensionEntranceHelper extends BaseADHelper<BNative, SuspensionEntranceProvider> {

    @Override
    protected void initProvider() {
        provider = new SuspensionEntranceProvider();
    }

    public void requestAD(Activity activity, int widthPx, int heightPx, IAdLoadStatus adLoadStatus) {
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(10018, "-1", "没有网络，无需加载广告", "", "");
            }
        } else if (isCanLoad()) {
            showLog("method :requestAD");
            provider.requestAD(activity, widthPx, heightPx, adLoadStatus);
        } else if (adLoadStatus != null) {
            adLoadStatus.onLoadFail(10018, "-1", "不满足条件，无需加载广告", "", "");
        }
    }

    /**
     * 贴片广告 是否能展示
     *
     * @return true 能展示
     */
    public boolean canShowSuspensionEntrance() {
        return isCanShow(0);
    }

    /**
     * 广告展示
     * @param activity
     * @param viewGroup
     * @param adLoadStatus
     */
    public void showAd(Activity activity, ViewGroup viewGroup, IAdLoadStatus adLoadStatus) {
        //不能展示时不执行
        if (!canShowSuspensionEntrance()) {
            showLog("不能展示贴片广告");
            if (adLoadStatus != null) {
                // A show blocked by the filter is reported as a dismissal tagged AD_FILTER_RULE
                // rather than as a load failure, so callers can tell it apart from the checks
                // below.
                adLoadStatus.onAdDismiss(10018, "AD_FILTER_RULE", null);
            }
            return;
        }
        //不满足条件，不能加载或显示广告位
        if (!isCanLoad() || isAdShowing()) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(10018, "-1", "不满足条件，无需加载广告", "", "");
            }
            return;
        }
        provider.showAd(activity, viewGroup ,adLoadStatus);
    }

    /**
     * 广告关闭
     */
    public void closeAd() {
        // Passed to the provider with no checks in this class.
        provider.closeAd();
    }
}
