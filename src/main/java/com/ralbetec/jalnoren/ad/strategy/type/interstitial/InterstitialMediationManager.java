/*
 * Drives interstitial ads through the BBAdPlatform singleton. loadAd creates a listener that
 * returns the native beans from each load to the caller's LoadListener, and registers that
 * listener with the platform. show validates its inputs, asks the platform for the interstitial
 * listener for this activity and param, and injects the caller's InterstitialAdEventListener. Only
 * after that injection do show, click, close and render events reach the caller. The identity hash
 * codes of the manager, listener and event listener are logged throughout, so one load-to-show
 * cycle can be followed across instances.
 */
package com.ralbetec.jalnoren.ad.strategy.type.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

import java.util.List;

public class InterstitialMediationManager extends BaseMediationManager<AdParam.Interstitial> {

    public InterstitialMediationManager(Context applicationContext) {
        super(AdParam.Interstitial.class, applicationContext);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        super.loadAd(context, param, loadListener);
        // Each log message is built inside a lambda, so the string concatenation runs only if
        // LogUtil invokes it.
        LogUtil.iP_debug(mPlacementId, ()->"InterstitialMediationManager loadAd InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this));
        IAdListener.InterstitialListener interstitialListener = new IAdListener.InterstitialListener() {

            // Null until setAdEventListener is called from show; events arriving earlier are
            // dropped.
            private InterstitialAdEventListener mAdEventListener;

            @Override
            public void onRequest(AdProviderType adProviderType) {

            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMessage) {
                if (loadListener != null) {
                    // Only request failures reach the caller, as ErrorCode.getErrorCode("501",
                    // code, message). For example, code 9 becomes "9".
                    loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(errorCode), errorMessage));
                }
            }

            @Override
            public void onFail(AdProviderType adProviderType, int errorCode, String errorMessage) {

            }

            @Override
            public void onFailAll(int errorCode, String errorMessage) {

            }

            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo bAdInfo) {
                LogUtil.iP_debug(mPlacementId, ()->"InterstitialMediationManager onLoad InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this)+",mAdEventListener:"+System.identityHashCode(mAdEventListener));
                if (loadListener != null) {
                    // Unlike the other ad types, the loaded native beans are handed back. bAdInfo
                    // must be non-null here, or this line throws NullPointerException.
                    List<AdNativeBean> adNativeBeanListForLoad = bAdInfo.getAdNativeBeanListForLoad();
                    loadListener.onLoad(param, adNativeBeanListForLoad);
                }
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo bAdInfo) {
                LogUtil.iP_debug(mPlacementId, ()->"InterstitialMediationManager onShow InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this)+",mAdEventListener:"+System.identityHashCode(mAdEventListener));
                if (mAdEventListener != null) {
                    mAdEventListener.onShow(bAdInfo);
                }

                if (loadListener != null) {
                    // The possibly null event listener is handed back to the caller as the
                    // consumer of this show.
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
                LogUtil.iP_debug(mPlacementId, ()->"InterstitialMediationManager onClose InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this)+",mAdEventListener:"+System.identityHashCode(mAdEventListener));
                // The show parameters are cleared first, so they are already empty while the event
                // listener handles onClose.
                clearShowParam();
                if (mAdEventListener != null) {
                    mAdEventListener.onClose(bAdInfo);
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int i, String s) {

                if (mAdEventListener != null) {
                    // Forwarded with prefix "312" and the provider code as text. For example, code
                    // 1 becomes ("312", "1", s).
                    mAdEventListener.onRenderFail(bAdInfo, ErrorCode.getErrorCode("312", String.valueOf(i), s));
                }
            }

            @Override
            public void onRecordOperatingProcessTime(int stepCode, String stepDescription, String stepDetail) {
                if (mAdEventListener != null) {
                    mAdEventListener.recordOperatingProcessTime(stepCode, stepDescription, stepDetail);
                }
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                // Throws ClassCastException for any listener that is not an
                // InterstitialAdEventListener. The stack is then printed, showing which path
                // attached the listener.
                mAdEventListener = (InterstitialAdEventListener) adEventListener;
                StackTraceUtil.printStack(mPlacementId);
                LogUtil.iP_debug(mPlacementId, ()->"InterstitialMediationManager setAdEventListener InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this)+",mAdEventListener:"+System.identityHashCode(mAdEventListener)+",interstitialListener:"+System.identityHashCode(this));
            }
        };
        LogUtil.iP_debug(mPlacementId, ()->"InterstitialMediationManager loadAd interstitialListener:" + System.identityHashCode(interstitialListener));
        // The base param is cast to AdParam.Interstitial here; any other type throws
        // ClassCastException.
        BBAdPlatform.getInstance().loadInterstitial(context, (AdParam.Interstitial) param, interstitialListener);
    }

    @Override
    protected void close(Context context, AdParam.Interstitial param) {
        // Closing is delegated to the platform; the show parameters are cleared later, when the
        // onClose callback arrives.
        BBAdPlatform.getInstance().closeInterstitial(context, param);
    }

    @Override
    public void destroy(Context context, AdParam.Interstitial param) {
        BBAdPlatform.getInstance().destroyInterstitial(context, param);
        // The platform ad is destroyed before the show parameters are dropped.
        clearShowParam();
    }

    @Override
    protected boolean isLoaded(AdParam.Interstitial param) {
        // Uses the manager's stored application context.
        return BBAdPlatform.getInstance().isInterstitialLoaded(mApplicationContext, param);
    }

    @Override
    protected boolean show(Activity activity, AdParam.Interstitial param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        // A missing activity or param is logged and rejected without touching the platform or
        // clearing the show parameters.
        if (activity == null || param == null){
            LogUtil.e(mPlacementId,()->"Required parameters are null: activity=" + activity + ", param=" + param);
            return false;
        }

        // A null event listener is also rejected early, with a stack trace. This differs from the
        // other ad types, which go on to show without one.
        if (adEventListener == null) {
            LogUtil.e(mPlacementId,()->"adEventListener is null! Stack trace:");
            StackTraceUtil.printStack(mPlacementId);
            return false;
        }
        // This lookup takes the activity as well as the param. If it returns null, no listener is
        // injected but the show is still attempted.
        IAdListener.InterstitialListener adListener = BBAdPlatform.getInstance().getInterstitialListener(activity, param);
        LogUtil.iP_debug(mPlacementId, ()->"InterstitialMediationManager show InterstitialMediationManager " + System.identityHashCode(InterstitialMediationManager.this)+",adEventListener:"+System.identityHashCode(adEventListener)+",interstitialListener:"+System.identityHashCode(adListener));
        if (adListener != null) {
            adListener.setAdEventListener(adEventListener);
        }
        if (BBAdPlatform.getInstance().showInterstitial(activity, param, adEventListener, adNativeBean)) {
            return true;
        }
        // Only the platform refusing to show clears the show parameters; the early returns above
        // leave them as they were.
        clearShowParam();
        return false;
    }

    /**
     * 展示
     *
     * @param adEventListener 这里单独限制InterstitialAdEventListener类型，从对外提供的接口中，就可以看到回调的具体类型
     */
    public boolean show(Activity activity, InterstitialAdEventListener adEventListener) {

        // Logs the manager and event-listener identities before delegating, so this entry point
        // can be matched with the later protected show and callbacks.
        LogUtil.iP_debug(mPlacementId, ()->"InterstitialMediationManager show InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this)+",mAdEventListener:"+System.identityHashCode(adEventListener));

        return super.show(activity, adEventListener);
    }
}
