/*
 * Abstract base for interstitial ad helpers. load hands the param to BaseHelper.load, then stores
 * the param and listener. The three-argument show attaches a BaseAdEventListener to the stored
 * listener and then defers to the subclass's show(Activity, AdNativeBean).
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

public abstract class BaseInterstitialHelper extends BaseHelper {
    protected IAdListener.InterstitialListener mListener;
    protected AdParam.Interstitial mParam;

    public BaseInterstitialHelper(Context context) {
        super(context);
    }

    public abstract boolean show(Activity activity, AdNativeBean adNativeBean);

    public IAdListener.InterstitialListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {
        super.load(param);
        mParam = param;
        // This logs the identity of the listener being replaced, because mListener is reassigned
        // only on the next line, which lets reloads with a new listener be traced.
        LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseInterstitialHelper load mListener " + System.identityHashCode(mListener));
        mListener = listener;
    }

    /**
     * The event listener is attached only when both it and the stored listener are non-null.
     * Otherwise show still runs, just without it.
     */
    public boolean show(Activity activity, BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        if (mListener != null && baseAdEventListener != null) {
            LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseInterstitialHelper show mListener " + System.identityHashCode(mListener) + ",baseAdEventListener:" + System.identityHashCode(baseAdEventListener));
            mListener.setAdEventListener(baseAdEventListener);
        }

        return show(activity, adNativeBean);
    }

    /**
     * Empty by default, so closing does nothing unless a subclass overrides it.
     */
    public void close(Context context, boolean manualClose) {
    }
}
