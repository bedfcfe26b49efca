package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

/**
 * Base for splash helpers. It keeps the param and listener from the latest load; the ad shows in
 * the container the show gives.
 */
public abstract class BaseSplashHelper extends BaseHelper {
    protected IAdListener.SplashListener mListener;
    protected AdParam.Splash mParam;

    public BaseSplashHelper(Context context) {
        super(context);
    }

    public abstract boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean);

    public IAdListener.SplashListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.Splash param, IAdListener.SplashListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    /**
     * A null event listener leaves any earlier one attached.
     */
    public boolean show(Activity activity, ViewGroup container, BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, container, adNativeBean);
    }

    /**
     * Does nothing by default.
     */
    public void close(Context context, boolean manualClose) {
    }

    @Override
    protected void destroyAd() {
        mListener = null;
    }
}
