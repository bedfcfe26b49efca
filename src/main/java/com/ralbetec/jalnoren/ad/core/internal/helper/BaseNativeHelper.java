package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of a source's Native helper: it loads with the app's parameters and shows the loaded
 * ad in the container the app gives; the platform's listener gets the event listener of each show.
 */
public abstract class BaseNativeHelper extends BaseHelper {

    protected IAdListener.NativeListener mListener;
    protected AdParam.Native mParam;
    /**
     * The ads of the latest successful load, in the order the source gave them.
     */
    protected final List<AdNativeBean> mAdNativeBeanList = new ArrayList<>();
    /**
     * The format helper (banner, splash, interstitial, reward video) that shows this helper's
     * ads in its own format; null when the app asked for native ads.
     */
    protected BaseHelper mParentHelper;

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
     * Shows one loaded ad in the container for a format helper, which hears of show, click,
     * close and render failure through the view listener.
     */
    public abstract boolean show(Activity activity, AdParam.Native param, ViewGroup container, AdNativeBean adNativeBean,
                                 List<AdNativeBean> adNativeBeanList, IBaseNativeViewListener listener);

    public List<AdNativeBean> getAdNativeBeanList() {
        return mAdNativeBeanList;
    }

    public void setParentHelper(BaseHelper parentHelper) {
        this.mParentHelper = parentHelper;
    }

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
