/*
 * Abstract base for reward-video ad helpers, with the same load-then-show shape as the
 * interstitial base. load passes the param to BaseHelper.load and keeps the param and listener.
 * The three-argument show attaches a BaseAdEventListener to the stored listener before calling the
 * subclass's show.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

public abstract class BaseRewardVideoHelper extends BaseHelper {
    protected IAdListener.RewardVideoListener mListener;
    protected AdParam.RewardVideo mParam;

    public BaseRewardVideoHelper(Context context) {
        super(context);
    }

    public abstract boolean show(Activity activity, AdNativeBean adNativeBean);

    public IAdListener.RewardVideoListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.RewardVideo param, IAdListener.RewardVideoListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    /**
     * The event listener is attached only when both it and the stored listener are non-null. The
     * subclass show runs either way.
     */
    public boolean show(Activity activity, BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }

        return show(activity, adNativeBean);
    }

    public void close(Context context, boolean manualClose) {
    }

    /**
     * Returns false by default, and subclasses may override it to return true.
     */
    public boolean isRewardAndVideoEndSeparation() {
        return false;
    }
}
