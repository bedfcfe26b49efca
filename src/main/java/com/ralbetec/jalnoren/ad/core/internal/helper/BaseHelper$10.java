/*
 * Runnable that reports a splash-ad timeout. It logs the provider type, ad unit id, helper class,
 * param and listener. Only when a SplashListener was given does it look up the param's BAdInfo
 * through BaseHelper.obtainBAdInfo and pass it to onTimeOver.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$10 implements Runnable {
    final BaseHelper val$helper;
    final AdProviderType val$providerType;
    final String val$adUnitId;
    final AdParam.Base val$param;
    final IAdListener.SplashListener val$listener;

    BaseHelper$10(BaseHelper helper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.SplashListener listener) {
        this.val$helper = helper;
        this.val$providerType = providerType;
        this.val$adUnitId = adUnitId;
        this.val$param = param;
        this.val$listener = listener;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(this.val$helper), "Core", () -> {
            return this.val$providerType + " " + this.val$adUnitId + " " + this.val$helper.getClass().getSimpleName() + ": 超时了, param:" + this.val$param + ",listener:" + (this.val$listener != null ? this.val$listener.toString() : "");
        });

        // With no listener, nothing happens beyond the log: the lookup is skipped and nothing is
        // broadcast to the helper's other listeners.
        if (this.val$listener != null) {
            BAdInfo bAdInfo = BaseHelper.obtainBAdInfo(this.val$helper, this.val$param);
            this.val$listener.onTimeOver(this.val$providerType, bAdInfo);
        }
    }
}
