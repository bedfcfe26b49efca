/*
 * Runnable that reports a common ad being shown. After logging, if a listener is present, it
 * builds a BAdInfo through BaseHelper.obtainBAdInfoWithBean from the param and the shown
 * AdNativeBean. It then calls onShow and records operating time with code 2. Finally it calls
 * BaseHelper.invokeShowInAllListener, whether or not a listener was given.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$2 implements Runnable {
    final BaseHelper val$helper;
    final AdProviderType val$providerType;
    final String val$adUnitId;
    final AdParam.Base val$param;
    final IAdListener.CommonAdListener val$listener;
    final AdNativeBean val$adNativeBean;

    BaseHelper$2(BaseHelper helper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.CommonAdListener listener, AdNativeBean adNativeBean) {
        this.val$helper = helper;
        this.val$providerType = providerType;
        this.val$adUnitId = adUnitId;
        this.val$param = param;
        this.val$listener = listener;
        this.val$adNativeBean = adNativeBean;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(this.val$helper), "Core", () -> {
            return this.val$providerType + " " + this.val$adUnitId + " " + this.val$helper.getClass().getSimpleName() + ": 展示了, param:" + this.val$param + ",listener:" + (this.val$listener != null ? this.val$listener.toString() : "");
        });

        if (this.val$listener != null) {
            // The video paths call obtainBAdInfo with only the param, but this lookup also
            // receives the shown bean.
            BAdInfo bAdInfo = BaseHelper.obtainBAdInfoWithBean(this.val$helper, this.val$param, this.val$adNativeBean);
            this.val$listener.onShow(this.val$providerType, bAdInfo);
            // Code 2 pairs with code 1, which BaseHelper$1 sends on load, and both use the same
            // placement and ad unit id.
            this.val$listener.onRecordOperatingProcessTime(2, BaseHelper.getPlacementIdOf(this.val$helper), this.val$adUnitId);
        }

        BaseHelper.invokeShowInAllListener(this.val$helper, this.val$param);
    }
}
