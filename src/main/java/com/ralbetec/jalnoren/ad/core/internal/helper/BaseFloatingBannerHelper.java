/*
 * Base for floating banner helpers. load records the param and listener. show attaches an event
 * listener to that listener and then hands off to the subclass's abstract show. destroyAd drops
 * the listener, and isLoaded reports false at this level.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

public abstract class BaseFloatingBannerHelper extends BaseHelper {

    protected IAdListener.FloatingBannerListener mListener;
    protected AdParam.FloatingBanner mParam;

    public BaseFloatingBannerHelper(Context context) {
        super(context);
    }

    public IAdListener.FloatingBannerListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.FloatingBanner param, IAdListener.FloatingBannerListener listener) {
        super.load(param);
        this.mParam = param;
        this.mListener = listener;
    }

    public void close(Context context, boolean adCached) {
    }

    @Override
    public boolean isLoaded() {
        // Subclasses must override this to report a loaded ad.
        return false;
    }

    //销毁Ad
    @Override
    protected void destroyAd() {
        // Once the listener is cleared, a later show skips the attach step but still calls the
        // subclass show.
        this.mListener = null;
    }

    public boolean show(Activity activity,
                        BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        if (mListener != null && baseAdEventListener != null) {
            // The message is built lazily in a lambda. The two identity hashes let log lines link
            // this listener to its event listener.
            LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseInterstitialHelper show mListener " + System.identityHashCode(mListener) + ",baseAdEventListener:" + System.identityHashCode(baseAdEventListener));
            // The event listener is set before delegating, so callbacks from the subclass show
            // reach it.
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, adNativeBean);
    }

    public abstract boolean show(Activity activity, AdNativeBean adNativeBean);
}
