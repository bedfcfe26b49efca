/*
 * Runnable that reports a click on a native express ad. It logs the event and calls the optional
 * listener's onClick with the provider type, raw ad object and bean. It then calls
 * BaseHelper.invokeClickInAllListener for the param.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$20 implements Runnable {
    final BaseHelper val$helper;
    final AdProviderType val$providerType;
    final String val$adUnitId;
    final AdParam.Base val$param;
    final IAdListener.NativeExpressListener val$listener;
    final Object val$adObject;
    final AdNativeBean val$adNativeBean;

    BaseHelper$20(BaseHelper helper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.NativeExpressListener listener, Object adObject, AdNativeBean adNativeBean) {
        this.val$helper = helper;
        this.val$providerType = providerType;
        this.val$adUnitId = adUnitId;
        this.val$param = param;
        this.val$listener = listener;
        this.val$adObject = adObject;
        this.val$adNativeBean = adNativeBean;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(this.val$helper), "Core", () -> {
            return this.val$providerType + " " + this.val$adUnitId + " " + this.val$helper.getClass().getSimpleName() + ": 点击了, param:" + this.val$param + ",listener:" + (this.val$listener != null ? this.val$listener.toString() : "");
        });

        // As in the show path of BaseHelper$19, no BAdInfo is built. The listener gets the object
        // and bean given at construction, and neither is checked for null here.
        if (this.val$listener != null) {
            this.val$listener.onClick(this.val$providerType, this.val$adObject, this.val$adNativeBean);
        }

        // This runs after the listener and regardless of whether one was set, so the click is
        // still broadcast when the request had no listener.
        BaseHelper.invokeClickInAllListener(this.val$helper, this.val$param);
    }
}
