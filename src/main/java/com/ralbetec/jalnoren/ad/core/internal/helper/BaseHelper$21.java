/*
 * Runnable that reports a finished native-express render. It logs an info line tagged with the
 * helper's placement id under "Core", then passes the provider type and the rendered ad object to
 * the listener's onRenderSuccess if a listener was given.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$21 implements Runnable {
    final BaseHelper baseHelper;
    final AdProviderType providerType;
    final String adUnitId;
    final AdParam.Base param;
    final IAdListener.NativeExpressListener listener;
    final Object adObject;

    BaseHelper$21(BaseHelper baseHelper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.NativeExpressListener listener, Object adObject) {
        this.baseHelper = baseHelper;
        this.providerType = providerType;
        this.adUnitId = adUnitId;
        this.param = param;
        this.listener = listener;
        this.adObject = adObject;
    }

    @Override
    public void run() {
        // The message is passed as a lambda, not as a built string, so its concatenation runs only
        // when LogUtil invokes it.
        LogUtil.iP(BaseHelper.getPlacementIdOf(baseHelper), "Core", () -> providerType + " " + adUnitId + " " + baseHelper.getClass().getSimpleName() + ": 渲染成功, param:" + param + ",listener:" + (listener != null ? listener.toString() : ""));
        // A null listener is allowed, and then only the log line is written.
        if (listener != null) {
            listener.onRenderSuccess(providerType, adObject);
        }
    }
}
