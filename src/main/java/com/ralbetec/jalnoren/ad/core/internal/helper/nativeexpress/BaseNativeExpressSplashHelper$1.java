/*
 * Turns native-express ad events into splash callbacks on a BaseNativeExpressSplashHelper, using
 * the splash param, listener, context and container captured at load time. Request, click and
 * close events pass straight to the helper's callback methods. onLoad stores the ad's view; unless
 * loading and showing are split, it then asks the native helper to show, and the later render
 * success reports the splash load and, with show-after-load set, attaches the view to the captured
 * container. Show and render-fail reports both go through
 * runWhenShowOrRenderFailNotInvokedCallback.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper.nativeexpress;

import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.List;

class BaseNativeExpressSplashHelper$1 implements IAdListener.NativeExpressListener {
    final BaseNativeExpressSplashHelper outer;
    final Context context;
    final ViewGroup container;
    final AdParam.Splash param;
    final IAdListener.SplashListener listener;

    BaseNativeExpressSplashHelper$1(BaseNativeExpressSplashHelper helper, AdParam.Splash splash, IAdListener.SplashListener splashListener, Context context, ViewGroup container) {
        this.outer = helper;
        this.param = splash;
        this.listener = splashListener;
        this.context = context;
        this.container = container;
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
        // Render failure goes through the same helper guard as onShow rather than being reported
        // directly.
        this.outer.runWhenShowOrRenderFailNotInvokedCallback(() -> {
            outer.callbackRenderFail(this.param, this.listener, code, msg);
        });
    }

    public void onRenderSuccess(AdProviderType adProviderType, Object ad) {
        // The load is reported in exactly one place: here when loading and showing are not split,
        // or in onLoad when they are.
        if (!this.outer.loadShowSplit()) {
            this.outer.callbackSplashLoad(this.param, this.listener);
            // Attaching is skipped once destroyAd has nulled the native helper, so a late render
            // success after destroy adds no view.
            if (this.param.isShowAfterLoaded() && BaseNativeExpressSplashHelper.getNativeHelper(this.outer) != null) {
                BaseNativeExpressSplashHelper.attachSplashView(this.outer, this.container, BaseNativeExpressSplashHelper.getNativeExpressADView(this.outer));
            }
        }
    }

    public void onLoad(AdProviderType adProviderType, Object ad, List<AdNativeBean> list) {
        // A null ad is reported as a request failure with code 50005, and no view is stored.
        if (ad == null) {
            this.outer.callbackRequestFail(this.param, this.listener, 50005);
            return;
        }
        // The view is stored before either branch, so isLoaded and show can see it however the
        // load is reported.
        BaseNativeExpressSplashHelper.setNativeExpressADView(this.outer, this.outer.getExpressAdViewFromObject(ad));
        if (this.outer.loadShowSplit()) {
            this.outer.callbackSplashLoad(this.param, this.listener);
        } else if (BaseNativeExpressSplashHelper.getNativeHelper(this.outer) != null) {
            // In the non-split path this show call is the only step taken here; the splash load
            // callback waits for onRenderSuccess.
            BaseNativeExpressSplashHelper.getNativeHelper(this.outer).show(this.context);
        }
    }

    /**
     * Per-provider failures are not forwarded; the listener learns of failures through
     * onRequestFail and onFailAll.
     */
    public void onFail(AdProviderType adProviderType, int code, String msg) {
    }

    public void onShow(AdProviderType adProviderType, Object ad, AdNativeBean bean) {
        this.outer.runWhenShowOrRenderFailNotInvokedCallback(() -> {
            outer.callbackSplashShow(this.param, this.listener,bean);
        });
    }

    public void onClick(AdProviderType type, Object ad, AdNativeBean bean) {
        this.outer.callbackSplashClick(this.param, this.listener,bean);
    }

    public void onClose(AdProviderType type, Object ad, AdNativeBean bean) {
        this.outer.callbackSplashClose(this.param, this.listener, false,bean);
    }
}
