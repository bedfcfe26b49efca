/*
 * Runnable that finishes a load for a native express ad. It logs the event, puts the single
 * AdNativeBean in a list, and builds a BAdInfo from the helper's ad unit and that list. That
 * BAdInfo is stored in the helper's map under the param and forwarded to
 * BaseHelper.invokeLoadInAllListener. Last, the optional listener's onLoad receives the raw ad
 * object and the list.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

class BaseHelper$18 implements Runnable {
    final BaseHelper val$helper;
    final AdProviderType val$providerType;
    final String val$adUnitId;
    final AdParam.Base val$param;
    final IAdListener.NativeExpressListener val$listener;
    final AdNativeBean val$adNativeBean;
    final Object val$adObject;

    BaseHelper$18(BaseHelper helper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.NativeExpressListener listener, AdNativeBean adNativeBean, Object adObject) {
        this.val$helper = helper;
        this.val$providerType = providerType;
        this.val$adUnitId = adUnitId;
        this.val$param = param;
        this.val$listener = listener;
        this.val$adNativeBean = adNativeBean;
        this.val$adObject = adObject;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(this.val$helper), "Core", () -> {
            return this.val$providerType + " " + this.val$adUnitId + " " + this.val$helper.getClass().getSimpleName() + ": 请求成功了, param:" + this.val$param + ",listener:" + (this.val$listener != null ? this.val$listener.toString() : "");
        });

        List<AdNativeBean> list = new ArrayList<>();
        // A null bean gives an empty list, not a list holding null, so BAdInfo and onLoad see zero
        // entries and never a null element.
        if (this.val$adNativeBean != null) {
            list.add(this.val$adNativeBean);
        }
        BAdInfo bAdInfo = new BAdInfo(this.val$helper.getAdUnit(), list);
        BaseHelper.getBAdInfoMapOf(this.val$helper).put(this.val$param, bAdInfo);
        BaseHelper.invokeLoadInAllListener(this.val$helper, this.val$param, bAdInfo);

        if (this.val$listener != null) {
            // The same list object goes to both BAdInfo and onLoad. Unlike BaseHelper$1, no
            // operating-time record is made here.
            this.val$listener.onLoad(this.val$providerType, this.val$adObject, list);
        }
    }
}
