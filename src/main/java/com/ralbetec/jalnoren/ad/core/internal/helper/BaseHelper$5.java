/*
 * Runnable that delivers an ad close to a common-ad listener. It logs the close and builds a
 * BAdInfo for the param and AdNativeBean. It then marks on that info whether the close was manual,
 * calls onClose, and records an operating-process time with code 4.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$5 implements Runnable {
    final BaseHelper baseHelper;
    final AdProviderType providerType;
    final String adUnitId;
    final AdParam.Base param;
    final IAdListener.CommonAdListener listener;
    final AdNativeBean adNativeBean;
    /**
     * This flag is copied onto the BAdInfo, so the listener reads it from the info object and not
     * from a separate argument.
     */
    final boolean manualClose;

    BaseHelper$5(BaseHelper baseHelper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.CommonAdListener listener, AdNativeBean adNativeBean, boolean manualClose) {
        this.baseHelper = baseHelper;
        this.providerType = providerType;
        this.adUnitId = adUnitId;
        this.param = param;
        this.listener = listener;
        this.adNativeBean = adNativeBean;
        this.manualClose = manualClose;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(baseHelper), "Core", () -> providerType + " " + adUnitId + " " + baseHelper.getClass().getSimpleName() + ": 关闭了, param:" + param + ",listener:" + (listener != null ? listener.toString() : ""));
        if (listener != null) {
            BAdInfo info = BaseHelper.obtainBAdInfoWithBean(baseHelper, param, adNativeBean);
            // The flag is set before onClose, so it is already in place when the listener reads
            // the info during the callback.
            info.setManualClose(manualClose);
            listener.onClose(providerType, info);
            // No all-listener dispatch follows, unlike the click, request and failure tasks.
            listener.onRecordOperatingProcessTime(4, BaseHelper.getPlacementIdOf(baseHelper), adUnitId);
        }
    }
}
