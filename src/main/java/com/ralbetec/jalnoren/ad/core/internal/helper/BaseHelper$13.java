/*
 * Runnable that signals a reward video has finished playing. It logs the event, and when a
 * RewardVideoListener is attached, it passes the BAdInfo that BaseHelper.obtainBAdInfo returns for
 * the param to onVideoComplete.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$13 implements Runnable {
    final BaseHelper val$helper;
    final AdProviderType val$providerType;
    final String val$adUnitId;
    final AdParam.Base val$param;
    final IAdListener.RewardVideoListener val$listener;

    BaseHelper$13(BaseHelper helper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.RewardVideoListener listener) {
        this.val$helper = helper;
        this.val$providerType = providerType;
        this.val$adUnitId = adUnitId;
        this.val$param = param;
        this.val$listener = listener;
    }

    @Override
    public void run() {
        // The log always runs. The listener's toString is called only when the listener is
        // non-null, so a missing listener logs an empty string.
        LogUtil.iP(BaseHelper.getPlacementIdOf(this.val$helper), "Core", () -> {
            return this.val$providerType + " " + this.val$adUnitId + " " + this.val$helper.getClass().getSimpleName() + ": 播放完成, param:" + this.val$param + ",listener:" + (this.val$listener != null ? this.val$listener.toString() : "");
        });

        // Nothing is broadcast to the helper's other listeners here, unlike the load and show
        // paths.
        if (this.val$listener != null) {
            BAdInfo bAdInfo = BaseHelper.obtainBAdInfo(this.val$helper, this.val$param);
            this.val$listener.onVideoComplete(this.val$providerType, bAdInfo);
        }
    }
}
