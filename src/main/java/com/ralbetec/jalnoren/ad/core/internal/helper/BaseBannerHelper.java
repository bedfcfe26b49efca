/*
 * Base for banner ad helpers. load stores the param and listener and resets a once-only flag. show
 * attaches an event listener, keeps the container in a soft reference and hands off to the
 * subclass's abstract show. postShowTimeout queues a runnable on the UI thread that fires the show
 * callback through the same once-only guard that runWhenShowOrRenderFailNotInvokedCallback offers
 * other callers. Reporting a show through callbackBannerShowProcess cancels that pending runnable,
 * and destroyAd cancels it and clears the container.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

import java.lang.ref.SoftReference;

public abstract class BaseBannerHelper extends com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper {

    public IAdListener.BannerListener mListener;
    public AdParam.Banner mParam;
    /**
     * A soft reference does not keep the container alive, so get() may return null and every use
     * must check for that.
     */
    protected SoftReference<ViewGroup> mBaseBannerContainerSoftReference;//banner容器展示的ViewGroup
    //展示超时线程
    private Runnable mShowTimeoutRunnable;
    /**
     * 是否回调过展示或渲染失败
     */
    public volatile boolean mShowOrRenderFailInvokedCallback = false;

    public BaseBannerHelper(Context context) {
        super(context);
    }

    public IAdListener.BannerListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.Banner param, IAdListener.BannerListener listener) {
        super.load(param);
        // Each new load resets the flag, so the once-only guard can fire again for this load.
        this.mShowOrRenderFailInvokedCallback = false;
        this.mParam = param;
        this.mListener = listener;
    }

    public boolean show(Activity activity, ViewGroup container,
                        BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        //设置adEventListener给mListener
        if (mListener != null && baseAdEventListener != null) {
            // The listener is attached before the subclass show runs, so callbacks raised during
            // that show already reach the event listener.
            mListener.setAdEventListener(baseAdEventListener);
        }
        // The container is kept so that removeAllViews can empty it later on destroy.
        mBaseBannerContainerSoftReference = new SoftReference<>(container);
        return show(activity, container, adNativeBean);
    }

    public void close(Context context, boolean adCached) {
        ThreadHelper.postUiThread(() -> {
        });
    }

    public void removeAllViews() {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mBaseBannerContainerSoftReference != null && mBaseBannerContainerSoftReference.get() != null) {
                        mBaseBannerContainerSoftReference.get().removeAllViews();
                        // The reference is dropped after clearing, so a repeated call does
                        // nothing.
                        mBaseBannerContainerSoftReference = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 移除展示超时线程
     */
    public void removeShowTimeoutRunnable() {
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
            // Nulling the field makes later calls no-ops until postShowTimeout creates a new
            // runnable.
            mShowTimeoutRunnable = null;
        }
    }

    /**
     * 在未回调过展示或渲染失败时执行方法（只执行一次）
     */
    public void runWhenShowOrRenderFailNotInvokedCallback(Runnable runnable) {
        //已回调过则不再执行
        if (!mShowOrRenderFailInvokedCallback) {
            // The flag is set before the runnable runs. A nested call from inside the runnable is
            // skipped, and the flag stays set even if the runnable throws.
            mShowOrRenderFailInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    //销毁Ad
    @Override
    protected void destroyAd() {
        // Both steps run, so a pending timeout cannot fire after the views are cleared.
        removeShowTimeoutRunnable();
        removeAllViews();
    }

    protected void postShowTimeout() {
        postShowTimeout(null);
    }

    protected void postShowTimeout(AdNativeBean adNativeBean) {
        // When the platform config disables the native show timeout, no runnable is created at
        // all.
        if (!BBAdPlatform.getInstance().getAdConfig().isDisableShowNativeTimeout()) {
            mShowTimeoutRunnable =  new Runnable() {
                @Override
                public void run() {
                    runWhenShowOrRenderFailNotInvokedCallback(() -> {
                        if (mListener != null && mParam != null) {
                            // On timeout the show callback still fires, and only then is error
                            // 1007 reported to the platform-wide listener, when one is set.
                            callbackBannerShowProcess(mParam, mListener,adNativeBean);
                            IAdListener.AllAdListener allAdListener = BBAdPlatform.getInstance().getAdConfig().getAllAdListener();
                            if (allAdListener != null) {
                                allAdListener.onRenderFail(mParam, getAdUnit(), 1007, "Show timeout");
                            }
                        }
                    });
                }
            };
            //isShowAfterLoaded：加载成功后立即展示，不设置展示超时
            if (!mParam.isShowAfterLoaded()){
                // The delay is the larger of the two limits. With a show timeout of 3000 and a
                // load timeout of 5000, the runnable waits 5000.
                ThreadHelper.postUiThread(mShowTimeoutRunnable,
                        mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut());
            }
        }

    }

    protected void callbackBannerShowProcess(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        // This overload passes no native bean.
        callbackBannerShowProcess(param, listener, null);
    }

    /**
     * 回调展示过程
     */
    public void callbackBannerShowProcess(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener,AdNativeBean adNativeBean) {
        // A show reported directly, without going through the guard, still cancels the queued
        // timeout, so the timeout cannot send a second show callback later.
        removeShowTimeoutRunnable();//移除超时线程
        callbackBannerShow(param, listener,adNativeBean);
    }

    public abstract boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean);
}
