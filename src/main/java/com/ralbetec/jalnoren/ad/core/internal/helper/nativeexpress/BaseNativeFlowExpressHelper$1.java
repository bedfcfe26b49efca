/*
 * Forwards native-express ad events to native-ad callbacks on a BaseNativeFlowExpressHelper, using
 * the param and listener captured at load. onLoad extracts the view from a non-null ad, writes it
 * straight into the helper's field and reports the load with the bean list. Show, click and
 * render-fail events pass through, while onFail and onRenderSuccess do nothing. Close is reported
 * through runWhenCloseNotInvokedCallback, and only when the captured param is non-null.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper.nativeexpress;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.List;

class BaseNativeFlowExpressHelper$1 implements IAdListener.NativeExpressListener {
    final BaseNativeFlowExpressHelper outer;
    final IAdListener.NativeListener listener;
    final AdParam.Native param;

    BaseNativeFlowExpressHelper$1(BaseNativeFlowExpressHelper helper, AdParam.Native nativeR, IAdListener.NativeListener nativeListener) {
        this.outer = helper;
        this.param = nativeR;
        this.listener = nativeListener;
    }

    public void onRequest(AdProviderType adProviderType) {
        this.outer.callbackRequest(this.param, this.listener);
    }

    public void onRequestFail(AdProviderType adProviderType, int code, String msg) {
        this.outer.callbackRequestFail(this.param, this.listener, code, msg);
    }

    public void onFailAll(int code, String msg) {
        if (this.listener != null) {
            this.listener.onFailAll(code, msg);
        }
    }

    /**
     * Per-provider failures are not forwarded; failures reach the listener through onRequestFail
     * and onFailAll.
     */
    public void onFail(AdProviderType adProviderType, int code, String msg) {
    }

    /**
     * For this native flow the load is reported from onLoad, so render success triggers nothing.
     */
    public void onRenderSuccess(AdProviderType adProviderType, Object ad) {
    }

    public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int code, String msg) {
        this.outer.callbackRenderFail(this.param, this.listener, code, msg);
    }

    public void onLoad(AdProviderType adProviderType, Object ad, List<AdNativeBean> list) {
        // A null ad is reported as a request failure with code 50005, and no view is stored.
        if (ad == null) {
            this.outer.callbackRequestFail(this.param, this.listener, 50005);
            return;
        }
        // The view is stored before the load callback, so it is already set when the listener
        // hears of the load.
        this.outer.mNativeExpressADView = this.outer.getExpressAdViewFromObject(ad);
        this.outer.callbackNativeLoad(this.param, this.listener, list);
    }

    public void onShow(AdProviderType adProviderType, Object ad, AdNativeBean bean) {
        this.outer.callbackNativeShow(this.param, this.listener, bean);
    }

    public void onClick(AdProviderType type, Object ad, AdNativeBean bean) {
        this.outer.callbackNativeClick(this.param, this.listener, bean);
    }

    public void onClose(AdProviderType type, Object o, AdNativeBean bean) {
        this.outer.runWhenCloseNotInvokedCallback(() -> {
            // A null captured param suppresses the close report, even inside the guard.
            if (param != null){
                outer.callbackNativeClose(this.param, this.listener, false, bean);
            }
        });
    }
}
