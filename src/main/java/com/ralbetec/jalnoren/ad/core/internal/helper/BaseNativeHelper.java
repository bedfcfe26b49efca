package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

/**
 * The base of a source's Native helper: it loads with the app's parameters and shows the loaded
 * ad in the container the app gives; the platform's listener gets the event listener of each show.
 */
public abstract class BaseNativeHelper extends BaseHelper {

    protected IAdListener.NativeListener mListener;
    protected AdParam.Native mParam;

    public BaseNativeHelper(Context context) {
        super(context);
    }

    public IAdListener.NativeListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.Native param, IAdListener.NativeListener listener) {
        super.load(param);
        this.mParam = param;
        this.mListener = listener;
    }

    public boolean show(Activity activity, ViewGroup container,
                        BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        // Attached before the subclass show so events raised during showing reach it.
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, container, adNativeBean);
    }

    public abstract boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean);

    /**
     * Takes the shown ad off its container; sources that need more override this.
     */
    public void close(Context context, AdNativeBean adNativeBean) {
        ViewGroup container = mParam == null ? null : mParam.getContainer();
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    protected void destroyAd() {
        // Only the listener is dropped, so a later show() skips attaching the event listener.
        this.mListener = null;
    }
}
