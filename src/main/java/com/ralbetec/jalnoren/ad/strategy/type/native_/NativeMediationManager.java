/*
 * Wraps one Native load and show around BBAdPlatform. loadAd gives the platform a listener whose
 * load results (request failure, load) go to the waterfall's LoadListener. Its show, click, close,
 * render-fail and timing events go to a NativeAdEventListener that show binds into that same
 * platform listener later. The public show stores the container and ad bean first; the protected
 * show then reads the container, binds the listener and asks the platform to show, clearing the
 * show state if the platform refuses. close and destroy reach the platform with the same param,
 * and close uses the bean remembered from show unless it is given a new one.
 */
package com.ralbetec.jalnoren.ad.strategy.type.native_;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

/**
 * Native mediation: loads through BBAdPlatform and passes the platform's callbacks on to
 * the load listener and to the event listener bound at show time.
 */
public class NativeMediationManager extends BaseMediationManager<AdParam.Native> {

    public NativeMediationManager(Context applicationContext) {
        super(AdParam.Native.class, applicationContext);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        // The base load step runs before the platform listener is built and loadNative is called,
        // so it is done before any platform callback can arrive.
        super.loadAd(context, param, loadListener);
        IAdListener.NativeListener nativeListener = new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType adProviderType) {
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int i, String s) {
                // Only a request failure ends the load as failed: the platform code is turned to
                // text and wrapped under 501, so code 40001 with message m becomes
                // getErrorCode("501", "40001", m); onFail and onFailAll below do nothing.
                if (loadListener != null) {
                    loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(i), s));
                }
            }

            @Override
            public void onFail(AdProviderType adProviderType, int i, String s) {
            }

            @Override
            public void onFailAll(int i, String s) {
            }

            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo bAdInfo) {
                // The load listener gets back the param it loaded with and null as the second
                // value; the BAdInfo of the load is not passed on.
                if (loadListener != null) {
                    loadListener.onLoad(param, null);
                }
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onShow(bAdInfo);
                }

                // After the event listener hears of the show, the load listener is told the loaded
                // ad was used, along with the bound listener, which is null if show never bound
                // one.
                if (loadListener != null) {
                    loadListener.onAdShowConsumed(mAdEventListener);
                }
            }

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onClick(bAdInfo);
                }
            }

            @Override
            public void onClickAnalysis(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onClickAnalysis(bAdInfo);
                }
            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo bAdInfo) {
                // clearShowParam runs before onClose is passed on, so the show state is already
                // cleared when the listener handles the close.
                clearShowParam();
                if (mAdEventListener != null) {
                    mAdEventListener.onClose(bAdInfo);
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int i, String s) {
                if (mAdEventListener != null) {
                    // Render failures are wrapped under 312, as request failures are under 501,
                    // and reach only the event listener, never the load listener.
                    mAdEventListener.onRenderFail(bAdInfo, ErrorCode.getErrorCode("312", String.valueOf(i), s));
                }
            }

            // Null until show() binds it through getNativeListener, so every event checks
            // for null. The cast throws ClassCastException for any other listener type.
            NativeAdEventListener mAdEventListener;
            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                mAdEventListener = (NativeAdEventListener) adEventListener;
            }

            @Override
            public void onRecordOperatingProcessTime(int stepCode, String stepDescription, String stepDetail) {
                if (mAdEventListener != null) {
                    mAdEventListener.recordOperatingProcessTime(stepCode, stepDescription, stepDetail);
                }
            }
        };
        // show later asks the platform for the listener of this param through getNativeListener
        // and binds the event listener to what it returns.
        BBAdPlatform.getInstance().loadNative(context, (AdParam.Native) param, nativeListener);
    }

    @Override
    protected void close(Context context, AdParam.Native param) {
        // Closes with mShownBean, the bean stored by the public show or replaced by close(Context,
        // AdNativeBean).
        BBAdPlatform.getInstance().closeNative(context, param, mShownBean);
    }

    @Override
    public void destroy(Context context, AdParam.Native param) {
        BBAdPlatform.getInstance().destroyNative(context, param);
        clearShowParam();
    }

    @Override
    protected boolean isLoaded(AdParam.Native param) {
        // Asks the platform with the application context held since construction, so no caller
        // context is needed.
        return BBAdPlatform.getInstance().isNativeLoaded(mApplicationContext, param);
    }

    @Override
    protected boolean show(Activity activity, AdParam.Native param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        IAdListener.BaseListener adListener = BBAdPlatform.getInstance().getNativeListener(param);
        // The container is null if it was never set or the soft reference was already cleared; it
        // is passed to showNative as it is.
        ViewGroup container = mContainer != null ? mContainer.get() : null;
        // The listener is bound only when both the platform listener and the given listener exist;
        // otherwise the platform listener's forwarding stays unbound, though adEventListener is
        // still passed to showNative.
        if (adListener != null) {
            if (adEventListener != null) {
                adListener.setAdEventListener(adEventListener);
            }
        } 
        if (BBAdPlatform.getInstance().showNative(activity, container, param, adEventListener, adNativeBean)) {
            return true;
        }else {
            // A refused show clears the show state and returns false; true comes only when
            // showNative accepts.
            clearShowParam();
        }
        return false;
    }

    /**
     * 展示
     *
     * @param parent the container the ad is shown in
     * @param adNativeBean the loaded ad to show
     * @param adEventListener 这里单独限制NativeAdEventListener类型，从对外提供的接口中，就可以看到回调的具体类型
     */
    public boolean show(Activity activity, NativeAdEventListener adEventListener, ViewGroup parent, AdNativeBean adNativeBean) {
        // Both are stored before the base show runs; the protected show reads mContainer and the
        // protected close reads mShownBean.
        mContainer = new SoftReference<>(parent);
        mShownBean = adNativeBean;
        return super.show(activity, adEventListener, adNativeBean);
    }

    /**
     * Closes the given shown ad.
     */
    @Override
    public void close(Context context, AdNativeBean bean) {
        // A null bean keeps the one stored at show, so close(context, null) closes the ad that was
        // last shown.
        if (bean != null) {
            mShownBean = bean;
        }
        close(context);
    }

    /**
     * The container and the ad of the current show; the container held softly so the page can be
     * collected.
     */
    private SoftReference<ViewGroup> mContainer;
    private AdNativeBean mShownBean;
}
