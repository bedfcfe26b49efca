/*
 * Carries native-load events back into a format helper. Each load builds one with the outer
 * helper, that load's original param and listener, so request events and failures are reported
 * through the helper's shared callbacks against the format's param, not the native one. Subclasses
 * supply only onLoad.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

/**
 * The native helper's load events as a hybrid (splash/interstitial/reward) helper hears them:
 * request, request failure and "all failed" go to the format's listener; show, click and close
 * come from the view listener of the show instead. Subclasses report the load.
 */
abstract class NativeLoadListener implements IAdListener.NativeListener {
    /**
     * The format helper whose callback methods report the request, request failure and render
     * failure.
     */
    private final BaseHelper helper;
    /**
     * The format's own param, so reports name that format and not the converted native param.
     */
    private final AdParam.Base param;
    private final IAdListener.BaseListener listener;

    NativeLoadListener(BaseHelper helper, AdParam.Base param, IAdListener.BaseListener listener) {
        this.helper = helper;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public int getAdFormat() {
        // 0 is the plain native format, the same value the render documents for wrappedAdFormat.
        return 0;
    }

    @Override
    public void onShow(AdProviderType providerType, BAdInfo adInfo) {
    }

    @Override
    public void onClick(AdProviderType providerType, BAdInfo adInfo) {
    }

    @Override
    public void onClickAnalysis(AdProviderType providerType, BAdInfo adInfo) {
    }

    @Override
    public void onClose(AdProviderType providerType, BAdInfo adInfo) {
    }

    /**
     * Per-source failures are dropped; only request failures and the final all-failed event go on.
     */
    @Override
    public void onFail(AdProviderType providerType, int errorCode, String errorMsg) {
    }

    @Override
    public void onFailAll(int errorCode, String errorMsg) {
        // The listener may be null, so onFailAll is forwarded only when one exists; the other
        // events pass it on to the helper as it is.
        if (listener != null) {
            listener.onFailAll(errorCode, errorMsg);
        }
    }

    @Override
    public void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int errorCode, String errorMsg) {
        // The bean comes from the info handed in here, not from the helper's list.
        helper.callbackRenderFail(param, listener, errorCode, errorMsg, adInfo.getAdNativeBean());
    }

    @Override
    public void onRequest(AdProviderType providerType) {
        helper.callbackRequest(param, listener);
    }

    @Override
    public void onRequestFail(AdProviderType providerType, int errorCode, String errorMsg) {
        helper.callbackRequestFail(param, listener, errorCode, errorMsg);
    }
}
