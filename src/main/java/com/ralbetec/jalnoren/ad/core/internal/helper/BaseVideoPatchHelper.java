package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdTimeRulesUtil;

/**
 * The base of a source's VideoPatch helper: it loads with the app's parameters and shows the loaded
 * ad in the container the app gives; the platform's listener gets the event listener of each show.
 * The patch runs for its show time under a skip countdown (CountDownManager).
 */
public abstract class BaseVideoPatchHelper extends BaseHelper {

    protected IAdListener.VideoPatchListener mListener;
    protected AdParam.VideoPatch mParam;
    protected CountDownManager mCountDownManager;
    /**
     * The container of the last show.
     */
    protected ViewGroup mContainer;

    public BaseVideoPatchHelper(Context context) {
        super(context);
    }

    public IAdListener.VideoPatchListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.VideoPatch param, IAdListener.VideoPatchListener listener) {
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
        mContainer = container;
        return show(activity, container, adNativeBean);
    }

    public abstract boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean);

    /**
     * Takes the shown ad off its container; sources that need more override this.
     */
    public void close(Context context, AdNativeBean adNativeBean) {
        ViewGroup container = mContainer;
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Pauses the countdown (the patch may come back) or ends it.
     */
    public void close(Context context, boolean pauseCountDownTimer) {
        if (mCountDownManager != null) {
            if (pauseCountDownTimer) {
                mCountDownManager.pause();
            } else {
                mCountDownManager.destroy();
            }
        }
    }

    /**
     * Takes the ad and its countdown off the container of the last show.
     */
    protected void removeAllViews() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    /**
     * The patch's show time from the loaded ad: the placement's picture or video time, against the
     * ad's own video, audio or page length (AdTimeRulesUtil), written to the parameters.
     */
    protected void setTimeOutFromAd(AdParam.Native nativeParam, AdNativeBean adNativeBean) {
        if (mParam == null || adNativeBean == null) {
            return;
        }
        int placementTime = adNativeBean.getMode() == 4 ? mParam.getVideoShowTime() : mParam.getPicShowTime();
        mParam.setShowTime(placementTime > 0 ? placementTime : mParam.getTimeOut());
        AdTimeRulesUtil.INSTANCE.getAdShowTime(nativeParam, mParam, adNativeBean);
    }

    protected void addSkipView(AdParam.VideoPatch param, ViewGroup container, IAdListener.VideoPatchListener listener) {
        addSkipView(param, container, listener, null);
    }

    /**
     * Starts the countdown over the patch; the placement says whether a picture or a video patch
     * may be skipped and after how long.
     */
    protected void addSkipView(AdParam.VideoPatch param, ViewGroup container, IAdListener.VideoPatchListener listener,
                               AdNativeBean adNativeBean) {
        if (param == null || container == null) {
            return;
        }
        if (mCountDownManager == null) {
            mCountDownManager = new CountDownManager();
        }
        boolean isVideo = adNativeBean != null && adNativeBean.getMode() == 4;
        mCountDownManager.addSkipViewForVideoPatch(container, param, param.getTimeOut(), this, listener,
                isVideo ? param.isVideoIsSkip() : param.isPicIsSkip(), param.getSkipShowTime());
    }

    protected void callbackRenderFailOfTimeout(AdParam.Base param, IAdListener.BaseListener listener, AdNativeBean adNativeBean) {
        if (param != null && listener != null) {
            callbackRenderFail(param, listener, CoreErrorCode.showTimeout,
                    CoreErrorCode.getErrorMessage(CoreErrorCode.showTimeout), adNativeBean);
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mCountDownManager != null) {
            mCountDownManager.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mCountDownManager != null) {
            mCountDownManager.pause();
        }
    }

    @Override
    protected void destroyAd() {
        // Only the listener is dropped, so a later show() skips attaching the event listener.
        this.mListener = null;
        if (mCountDownManager != null) {
            mCountDownManager.destroy();
        }
    }
}
