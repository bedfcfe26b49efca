/*
 * Runnable that finishes a load for a common ad. It logs the event, wraps the helper's ad unit and
 * the loaded ad list in a new BAdInfo, and stores that BAdInfo in the helper's map under the
 * request param. It then forwards the BAdInfo to BaseHelper.invokeLoadInAllListener and finally
 * notifies the optional per-request listener.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.List;

class BaseHelper$1 implements Runnable {
    final BaseHelper val$helper;
    final AdProviderType val$providerType;
    final String val$adUnitId;
    final String val$loadMessage;
    final AdParam.Base val$param;
    final IAdListener.CommonAdListener val$listener;
    final List val$adList;

    BaseHelper$1(BaseHelper helper, AdProviderType providerType, String adUnitId, String loadMessage, AdParam.Base param, IAdListener.CommonAdListener listener, List adList) {
        this.val$helper = helper;
        this.val$providerType = providerType;
        this.val$adUnitId = adUnitId;
        this.val$loadMessage = loadMessage;
        this.val$param = param;
        this.val$listener = listener;
        this.val$adList = adList;
    }

    @Override
    public void run() {
        // The message is passed as a lambda, so the concatenation runs only if iP calls it. A null
        // listener prints as an empty string instead of throwing.
        LogUtil.iP(BaseHelper.getPlacementIdOf(this.val$helper), "Core", () -> {
            return this.val$providerType + " " + this.val$adUnitId + " " + this.val$helper.getClass().getSimpleName() + ": " + this.val$loadMessage + ", param:" + this.val$param + ",listener:" + (this.val$listener != null ? this.val$listener.toString() : "");
        });

        BAdInfo bAdInfo = new BAdInfo(this.val$helper.getAdUnit(), this.val$adList);
        // The entry is stored under the param before any listener is called, so it already exists
        // while the callbacks run.
        BaseHelper.getBAdInfoMapOf(this.val$helper).put(this.val$param, bAdInfo);
        BaseHelper.invokeLoadInAllListener(this.val$helper, this.val$param, bAdInfo);

        if (this.val$listener != null) {
            this.val$listener.onLoad(this.val$providerType, bAdInfo);
            // Code 1 is sent on load, while the show path in BaseHelper$2 sends 2 for the same
            // placement and ad unit id.
            this.val$listener.onRecordOperatingProcessTime(1, BaseHelper.getPlacementIdOf(this.val$helper), this.val$adUnitId);
        }
    }
}
