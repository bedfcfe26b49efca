/*
 * Runnable that reports a reward being granted. It logs the event, and when a RewardVideoListener
 * is present, it gets the request's BAdInfo via BaseHelper.obtainBAdInfo and calls onReward with
 * it and the provider type.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$16 implements Runnable {
    final BaseHelper val$helper;
    final AdProviderType val$providerType;
    final String val$adUnitId;
    final AdParam.Base val$param;
    final IAdListener.RewardVideoListener val$listener;

    BaseHelper$16(BaseHelper helper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.RewardVideoListener listener) {
        this.val$helper = helper;
        this.val$providerType = providerType;
        this.val$adUnitId = adUnitId;
        this.val$param = param;
        this.val$listener = listener;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(this.val$helper), "Core", () -> {
            return this.val$providerType + " " + this.val$adUnitId + " " + this.val$helper.getClass().getSimpleName() + ": 激励授予, param:" + this.val$param + ",listener:" + (this.val$listener != null ? this.val$listener.toString() : "");
        });

        // Nothing here records that the reward was already given. If this runnable is posted more
        // than once, the listener's onReward is called each time.
        if (this.val$listener != null) {
            BAdInfo bAdInfo = BaseHelper.obtainBAdInfo(this.val$helper, this.val$param);
            this.val$listener.onReward(this.val$providerType, bAdInfo);
        }
    }
}
