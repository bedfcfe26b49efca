/*
 * Runnable that reports a failed ad request. It logs at error level with the code and message,
 * notifies the given listener through onRequestFail and then onFail, and passes the same code and
 * message to BaseHelper.invokeRequestFailInAllListener.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$7 implements Runnable {
    final BaseHelper baseHelper;
    final AdProviderType providerType;
    final String adUnitId;
    final int errorCode;
    final String errorMsg;
    final AdParam.Base param;
    final IAdListener.BaseListener listener;

    BaseHelper$7(BaseHelper baseHelper, AdProviderType providerType, String adUnitId, int errorCode, String errorMsg, AdParam.Base param, IAdListener.BaseListener listener) {
        this.baseHelper = baseHelper;
        this.providerType = providerType;
        this.adUnitId = adUnitId;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public void run() {
        LogUtil.eP(BaseHelper.getPlacementIdOf(baseHelper), "Core", () -> providerType + " " + adUnitId + " " + baseHelper.getClass().getSimpleName() + ": 请求广告失败了,错误码：" + errorCode + ",错误信息：" + errorMsg + ", param:" + param + ",listener:" + (listener != null ? listener.toString() : ""));

        if (listener != null) {
            // A null errorMsg becomes an empty string for both listener calls. For example, code
            // 500 with a null message reaches each callback as (500, "").
            listener.onRequestFail(providerType, errorCode, errorMsg == null ? "" : errorMsg);
            listener.onFail(providerType, errorCode, errorMsg == null ? "" : errorMsg);
        }
        // The raw errorMsg is passed here, so it may still be null, and this call runs whether or
        // not a listener was given.
        BaseHelper.invokeRequestFailInAllListener(baseHelper, param, errorCode, errorMsg);
    }
}
