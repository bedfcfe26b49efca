/*
 * Loads and shows splash ads through BBAdPlatform for one mediation step. Each loadAd builds a
 * platform listener that tells the LoadListener about a loaded ad or a failed request. Show events
 * reach the caller only after show finds that listener by param with getSplashListener and binds
 * the caller's SplashAdEventListener into it. clearShowParam runs on close, on destroy and when
 * the platform show fails.
 */
package com.ralbetec.jalnoren.ad.strategy.type.splash;

import android.app.Activity;
import android.content.Context;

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
 * 开屏 mediation: loads one source through BBAdPlatform and passes its events on to the
 * SplashAdEventListener that the show binds.
 */
public class SplashMediationManager extends BaseMediationManager<AdParam.Splash> {

    public SplashMediationManager(Context applicationContext) {
        super(AdParam.Splash.class, applicationContext);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        // The base loadAd runs before the platform load starts, so its work is done before any
        // callback can arrive.
        super.loadAd(context, param, loadListener);
        // Built anew on every load, capturing this param and loadListener, so its callbacks report
        // against this load only.
        IAdListener.SplashListener splashListener = new IAdListener.SplashListener() {
            // Null until show binds it, so every show-time event is checked for null and is
            // dropped before a show.
            private SplashAdEventListener mAdEventListener;

            @Override
            public void onRequest(AdProviderType adProviderType) {
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMessage) {
                // Only this request failure reaches loadListener, with the int code turned into
                // text and wrapped under "501"; onFail and onFailAll report nothing.
                if (loadListener != null) {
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
                if (loadListener != null) {
                    // A null bAdInfo is passed on as a null native list.
                    loadListener.onLoad(param, bAdInfo == null ? null : bAdInfo.getAdNativeList());
                }
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo bAdInfo) {
                // The event listener hears onShow before loadListener is told the show consumed
                // the ad; loadListener receives that listener even when it is null.
                if (mAdEventListener != null) {
                    mAdEventListener.onShow(bAdInfo);
                }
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
                // Show state is cleared before the caller's onClose runs, so that callback already
                // finds it gone.
                clearShowParam();
                if (mAdEventListener != null) {
                    mAdEventListener.onClose(bAdInfo);
                }
            }

            @Override
            public void onSkip(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onSkip(bAdInfo);
                }
            }

            @Override
            public void onTimeOver(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onTimeOver(bAdInfo);
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int i, String s) {
                // The int code is turned into text and wrapped under "312".
                if (mAdEventListener != null) {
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
                // Binding a listener of another format throws ClassCastException.
                mAdEventListener = (SplashAdEventListener) adEventListener;
            }
        };
        // A param that is not AdParam.Splash throws ClassCastException here, after the base loadAd
        // has run.
        BBAdPlatform.getInstance().loadSplash(context, (AdParam.Splash) param, splashListener);
    }

    @Override
    protected void close(Context context, AdParam.Splash param) {
        BBAdPlatform.getInstance().closeSplash(context, param);
    }

    @Override
    public void destroy(Context context, AdParam.Splash param) {
        // The platform is destroyed first, and local show state is cleared after it.
        BBAdPlatform.getInstance().destroySplash(context, param);
        clearShowParam();
    }

    @Override
    protected boolean isLoaded(AdParam.Splash param) {
        // Always uses the application context.
        return BBAdPlatform.getInstance().isSplashLoaded(mApplicationContext, param);
    }

    @Override
    protected boolean show(Activity activity, AdParam.Splash param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        // A missing platform listener or a null adEventListener keeps any earlier binding, and the
        // show is still attempted.
        IAdListener.SplashListener adListener = BBAdPlatform.getInstance().getSplashListener(param);
        if (adListener != null && adEventListener != null) {
            adListener.setAdEventListener(adEventListener);
        }
        if (BBAdPlatform.getInstance().showSplash(activity, param, adEventListener, adNativeBean)) {
            return true;
        }
        // When the platform show fails, show state is cleared before returning false.
        clearShowParam();
        return false;
    }

    /**
     * Accepts only a SplashAdEventListener and forwards it to the base show.
     */
    public boolean show(Activity activity, SplashAdEventListener adEventListener) {
        return super.show(activity, adEventListener);
    }
}
