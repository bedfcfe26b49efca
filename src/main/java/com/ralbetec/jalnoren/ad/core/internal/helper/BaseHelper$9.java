/*
 * Runnable that reports a skipped splash ad. It logs the skip and, if a splash listener was given,
 * builds a BAdInfo from the helper and param alone and passes it to onSkip.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$9 implements Runnable {
    final BaseHelper baseHelper;
    final AdProviderType providerType;
    final String adUnitId;
    final AdParam.Base param;
    final IAdListener.SplashListener listener;

    BaseHelper$9(BaseHelper baseHelper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.SplashListener listener) {
        this.baseHelper = baseHelper;
        this.providerType = providerType;
        this.adUnitId = adUnitId;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(baseHelper), "Core", () -> providerType + " " + adUnitId + " " + baseHelper.getClass().getSimpleName() + ": 跳过了, param:" + param + ",listener:" + (listener != null ? listener.toString() : ""));
        if (listener != null) {
            // obtainBAdInfo is used without an AdNativeBean because this task captures none. No
            // process time or all-listener dispatch follows.
            BAdInfo info = BaseHelper.obtainBAdInfo(baseHelper, param);
            listener.onSkip(providerType, info);
        }
    }
}
