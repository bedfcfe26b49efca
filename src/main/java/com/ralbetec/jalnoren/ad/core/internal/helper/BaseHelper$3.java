/*
 * Runnable that delivers an ad click. After logging, it builds a BAdInfo from the helper, param
 * and AdNativeBean and hands it to the listener's onClick. It then records an operating-process
 * time with code 3 and finally passes the param to BaseHelper.invokeClickInAllListener.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$3 implements Runnable {
    final BaseHelper baseHelper;
    final AdProviderType providerType;
    final String adUnitId;
    final AdParam.Base param;
    final IAdListener.CommonAdListener listener;
    final AdNativeBean adNativeBean;

    BaseHelper$3(BaseHelper baseHelper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.CommonAdListener listener, AdNativeBean adNativeBean) {
        this.baseHelper = baseHelper;
        this.providerType = providerType;
        this.adUnitId = adUnitId;
        this.param = param;
        this.listener = listener;
        this.adNativeBean = adNativeBean;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(baseHelper), "Core", () -> providerType + " " + adUnitId + " " + baseHelper.getClass().getSimpleName() + ": 点击了, param:" + param + ",listener:" + (listener != null ? listener.toString() : ""));
        if (listener != null) {
            // The BAdInfo is built only when a listener exists, because nothing else in this task
            // uses it.
            BAdInfo info = BaseHelper.obtainBAdInfoWithBean(baseHelper, param, adNativeBean);
            listener.onClick(providerType, info);
            listener.onRecordOperatingProcessTime(3, BaseHelper.getPlacementIdOf(baseHelper), adUnitId);
        }
        // This call sits outside the null check, so the wider click dispatch still happens when
        // this task's own listener is null.
        BaseHelper.invokeClickInAllListener(baseHelper, param);
    }
}
