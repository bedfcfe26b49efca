/*
 * Runnable that tells a FullVideoListener its video has been cached. After logging the provider,
 * ad unit id, helper class, param and listener, it fetches the param's BAdInfo with
 * BaseHelper.obtainBAdInfo and calls onVideoCached.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$11 implements Runnable {
    final BaseHelper val$helper;
    final AdProviderType val$providerType;
    final String val$adUnitId;
    final AdParam.Base val$param;
    final IAdListener.FullVideoListener val$listener;

    BaseHelper$11(BaseHelper helper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.FullVideoListener listener) {
        this.val$helper = helper;
        this.val$providerType = providerType;
        this.val$adUnitId = adUnitId;
        this.val$param = param;
        this.val$listener = listener;
    }

    @Override
    public void run() {
        // The lambda defers building the message until iP invokes it.
        LogUtil.iP(BaseHelper.getPlacementIdOf(this.val$helper), "Core", () -> {
            return this.val$providerType + " " + this.val$adUnitId + " " + this.val$helper.getClass().getSimpleName() + ": 视频已缓存, param:" + this.val$param + ",listener:" + (this.val$listener != null ? this.val$listener.toString() : "");
        });

        // A null listener ends the run after the log. obtainBAdInfo is called only when a listener
        // will receive its result, and no all-listener broadcast follows.
        if (this.val$listener != null) {
            BAdInfo bAdInfo = BaseHelper.obtainBAdInfo(this.val$helper, this.val$param);
            this.val$listener.onVideoCached(this.val$providerType, bAdInfo);
        }
    }
}
