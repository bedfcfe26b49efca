/*
 * Turns native-express ad events into video-patch callbacks on a
 * BaseNativeExpressVideoPatchHelper, using the param, listener and context captured at load.
 * onLoad stores the ad view and applies a timeout from the first ad bean. It then either reports
 * the load (split mode) or asks the helper's native helper to show, in which case onRenderSuccess
 * reports the load. Close removes the helper's views and reports through
 * runWhenCloseNotInvokedCallback.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper.nativeexpress;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.List;

class BaseNativeExpressVideoPatchHelper$1 implements IAdListener.NativeExpressListener {
    final BaseNativeExpressVideoPatchHelper outer;
    final Context context;
    final IAdListener.VideoPatchListener listener;
    final AdParam.VideoPatch param;

    BaseNativeExpressVideoPatchHelper$1(BaseNativeExpressVideoPatchHelper helper, AdParam.VideoPatch videoPatch, IAdListener.VideoPatchListener videoPatchListener, Context context) {
        this.outer = helper;
        this.param = videoPatch;
        this.listener = videoPatchListener;
        this.context = context;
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

    public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int code, String msg) {
        this.outer.callbackRenderFail(this.param, this.listener, code, msg);
    }

    public void onRenderSuccess(AdProviderType adProviderType, Object ad) {
        // The load is reported here only when not split; in split mode onLoad has already reported
        // it.
        if (!this.outer.loadShowSplit()) {
            this.outer.callbackVideoPatchLoad(this.param, this.listener);
        }
    }

    public void onLoad(AdProviderType adProviderType, Object ad, List<AdNativeBean> list) {
        if (ad == null) {
            this.outer.callbackRequestFail(this.param, this.listener, 50005);
            return;
        }
        BaseNativeExpressVideoPatchHelper.setNativeExpressADView(this.outer, this.outer.getExpressAdViewFromObject(ad));
        // The bean list must hold at least one entry; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        this.outer.setTimeOutFromAd(null, list.get(0));
        if (this.outer.loadShowSplit()) {
            this.outer.callbackVideoPatchLoad(this.param, this.listener);
        } else if (this.outer.mHelper != null) {
            this.outer.mHelper.show(this.context);
        }
    }

    public void onShow(AdProviderType adProviderType, Object ad, AdNativeBean bean) {
        this.outer.callbackVideoPatchShow(this.param, this.listener, bean);
    }

    /**
     * Per-provider failures are not forwarded; failures reach the listener through onRequestFail
     * and onFailAll.
     */
    public void onFail(AdProviderType adProviderType, int code, String msg) {
    }

    public void onClick(AdProviderType type, Object ad, AdNativeBean bean) {
        this.outer.callbackVideoPatchClick(this.param, this.listener, bean);
    }

    public void onClose(AdProviderType type, Object ad, AdNativeBean bean) {
        // Views are removed on every close, even when the guarded callback below does not run.
        this.outer.removeAllViews();
        this.outer.runWhenCloseNotInvokedCallback(() -> {
            // Reads the helper's current mParam and mListener instead of the captured ones, so
            // after destroyAd nulls mListener this passes a null listener.
            outer.callbackVideoPatchClose(this.outer.mParam, this.outer.mListener, false, bean);
        });
    }
}
