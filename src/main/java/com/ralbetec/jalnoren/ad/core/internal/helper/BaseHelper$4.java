/*
 * Runnable for click statistics, kept apart from the click callback itself. It logs the event and,
 * if a listener is present, builds a BAdInfo from the helper, param and AdNativeBean and passes it
 * to onClickAnalysis.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$4 implements Runnable {
    final BaseHelper baseHelper;
    final AdProviderType providerType;
    final String adUnitId;
    final AdParam.Base param;
    final IAdListener.CommonAdListener listener;
    final AdNativeBean adNativeBean;

    BaseHelper$4(BaseHelper baseHelper, AdProviderType providerType, String adUnitId, AdParam.Base param, IAdListener.CommonAdListener listener, AdNativeBean adNativeBean) {
        this.baseHelper = baseHelper;
        this.providerType = providerType;
        this.adUnitId = adUnitId;
        this.param = param;
        this.listener = listener;
        this.adNativeBean = adNativeBean;
    }

    @Override
    public void run() {
        LogUtil.iP(BaseHelper.getPlacementIdOf(baseHelper), "Core", () -> providerType + " " + adUnitId + " " + baseHelper.getClass().getSimpleName() + ": 触发点击统计, param:" + param + ",listener:" + (listener != null ? listener.toString() : ""));
        // Unlike the click task, this one records no process time and makes no all-listener
        // dispatch, so a null listener leaves only the log line.
        if (listener != null) {
            BAdInfo info = BaseHelper.obtainBAdInfoWithBean(baseHelper, param, adNativeBean);
            listener.onClickAnalysis(providerType, info);
        }
    }
}
