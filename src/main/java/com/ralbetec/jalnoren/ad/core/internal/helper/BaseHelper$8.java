/*
 * Runnable that reports a render failure. It logs the error and, when a listener is present,
 * builds a BAdInfo from the param and AdNativeBean and calls onRenderFail with it, then the
 * generic onFail. Afterwards it passes the failure to both invokeRenderFailInAllListener and
 * invokeRequestFailInAllListener, so a render failure also goes out through the request-failure
 * dispatch.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

class BaseHelper$8 implements Runnable {
    final BaseHelper baseHelper;
    final AdProviderType providerType;
    final String adUnitId;
    final int errorCode;
    final String finalErrorMsg;
    final AdParam.Base param;
    final IAdListener.BaseListener listener;
    final AdNativeBean adNativeBean;

    BaseHelper$8(BaseHelper baseHelper, AdProviderType providerType, String adUnitId, int errorCode, String finalErrorMsg, AdParam.Base param, IAdListener.BaseListener listener, AdNativeBean adNativeBean) {
        this.baseHelper = baseHelper;
        this.providerType = providerType;
        this.adUnitId = adUnitId;
        this.errorCode = errorCode;
        this.finalErrorMsg = finalErrorMsg;
        this.param = param;
        this.listener = listener;
        this.adNativeBean = adNativeBean;
    }

    @Override
    public void run() {
        LogUtil.eP(BaseHelper.getPlacementIdOf(baseHelper), "Core", () -> providerType + " " + adUnitId + " " + baseHelper.getClass().getSimpleName() + ": 广告渲染失败了,错误码：" + errorCode + ",错误信息：" + finalErrorMsg + ", param:" + param + ",listener:" + (listener != null ? listener.toString() : ""));

        if (listener != null) {
            BAdInfo info = BaseHelper.obtainBAdInfoWithBean(baseHelper, param, adNativeBean);
            // onRenderFail receives the BAdInfo plus the code and message, while onFail receives
            // only the code and message. Both replace a null message with an empty string.
            listener.onRenderFail(providerType, info, errorCode, finalErrorMsg == null ? "" : finalErrorMsg);
            listener.onFail(providerType, errorCode, finalErrorMsg == null ? "" : finalErrorMsg);
        }
        // These two calls use the raw finalErrorMsg, which may be null, and run even without a
        // listener. The render-fail dispatch happens before the request-fail dispatch.
        BaseHelper.invokeRenderFailInAllListener(baseHelper, param, errorCode, finalErrorMsg);
        BaseHelper.invokeRequestFailInAllListener(baseHelper, param, errorCode, finalErrorMsg);
    }
}
