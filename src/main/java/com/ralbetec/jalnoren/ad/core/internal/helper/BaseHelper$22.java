/*
 * Runnable that reports the close of a native-express ad. It logs an info line with the provider,
 * unit id, helper class, param and listener, then calls the listener's onClose with the provider
 * type, the ad object and the AdNativeBean captured at construction.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$22 implements Runnable {
    final BaseHelper baseHelper;
    final AdProviderType providerType;
    final String adUnitId;
    final AdParam.Base param;
    final IAdListener.NativeExpressListener listener;
    final Object adObject;
    final AdNativeBean adNativeBean;

    BaseHelper$22(BaseHelper baseHelper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.NativeExpressListener listener, Object adObject, AdNativeBean adNativeBean) {
        this.baseHelper = baseHelper;
        this.providerType = providerType;
        this.adUnitId = adUnitId;
        this.param = param;
        this.listener = listener;
        this.adObject = adObject;
        this.adNativeBean = adNativeBean;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(baseHelper), "Core", () -> providerType + " " + adUnitId + " " + baseHelper.getClass().getSimpleName() + ": 关闭了, param:" + param + ",listener:" + (listener != null ? listener.toString() : ""));
        // With no listener the close is only logged. Unlike the common-ad close task, no BAdInfo
        // is built and no process time is recorded.
        if (listener != null) {
            listener.onClose(providerType, adObject, adNativeBean);
        }
    }
}
