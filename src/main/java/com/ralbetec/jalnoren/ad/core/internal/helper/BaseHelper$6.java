/*
 * Runnable that announces the start of an ad request. It logs the provider, unit id, helper class
 * name, param and listener, calls onRequest on the given listener if there is one, then passes the
 * param to BaseHelper.invokeRequestInAllListener.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$6 implements Runnable {
    final BaseHelper baseHelper;
    final AdProviderType providerType;
    final String adUnitId;
    /**
     * This helper name is used only in the log message, next to baseHelper's own simple class
     * name.
     */
    final String className;
    final AdParam.Base param;
    final IAdListener.BaseListener listener;

    BaseHelper$6(BaseHelper baseHelper, AdProviderType providerType, String adUnitId, String className, AdParam.Base param, IAdListener.BaseListener listener) {
        this.baseHelper = baseHelper;
        this.providerType = providerType;
        this.adUnitId = adUnitId;
        this.className = className;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(baseHelper), "Core", () -> providerType + " " + adUnitId + " " + baseHelper.getClass().getSimpleName() + ": 开始请求了, Helper:" + className + ", param:" + param + ",listener:" + (listener != null ? listener.toString() : ""));

        if (listener != null) {
            listener.onRequest(providerType);
        }
        // This runs even when the listener is null, so the wider request dispatch never depends on
        // it.
        BaseHelper.invokeRequestInAllListener(baseHelper, param);
    }
}
