/*
 * Runnable that reports a full-screen video being closed. It logs the event, and if a
 * FullVideoListener is present, it gets the request's BAdInfo through BaseHelper.obtainBAdInfo and
 * delivers it through onSkip.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$12 implements Runnable {
    final BaseHelper val$helper;
    final AdProviderType val$providerType;
    final String val$adUnitId;
    final AdParam.Base val$param;
    final IAdListener.FullVideoListener val$listener;

    BaseHelper$12(BaseHelper helper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.FullVideoListener listener) {
        this.val$helper = helper;
        this.val$providerType = providerType;
        this.val$adUnitId = adUnitId;
        this.val$param = param;
        this.val$listener = listener;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(this.val$helper), "Core", () -> {
            return this.val$providerType + " " + this.val$adUnitId + " " + this.val$helper.getClass().getSimpleName() + ": 关闭了, param:" + this.val$param + ",listener:" + (this.val$listener != null ? this.val$listener.toString() : "");
        });

        // The close is delivered through onSkip, the same callback the skip paths in BaseHelper$14
        // and BaseHelper$17 use. A listener therefore cannot tell the two events apart by the
        // method alone.
        if (this.val$listener != null) {
            BAdInfo bAdInfo = BaseHelper.obtainBAdInfo(this.val$helper, this.val$param);
            this.val$listener.onSkip(this.val$providerType, bAdInfo);
        }
    }
}
