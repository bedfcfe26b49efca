/*
 * Connects full-screen video ads to the BBAdPlatform singleton. loadAd registers a listener that
 * reports request failures and successful loads to the caller's LoadListener. When show runs, it
 * fetches that platform listener for the param and injects the caller's FullVideoAdEventListener.
 * From then on, show, click, skip, cache, close and render events reach the caller. destroy and a
 * failed show both clear the show parameters, as does the close event.
 */
package com.ralbetec.jalnoren.ad.strategy.type.fullvideo;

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
 * 全屏视频
 */
public class FullVideoMediationManager extends BaseMediationManager<AdParam.FullVideo> {

    public FullVideoMediationManager(Context applicationContext) {
        super(AdParam.FullVideo.class, applicationContext);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        // The base class is called before the platform listener is created and the load is
        // started.
        super.loadAd(context, param, loadListener);

        IAdListener.FullVideoListener mainListener = new IAdListener.FullVideoListener() {

            // Stays null until show injects a listener, so any event delivered before that is
            // silently skipped.
            private FullVideoAdEventListener mAdEventListener;

            @Override
            public void onRequest(AdProviderType adProviderType) {

            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMessage) {
                if (loadListener != null) {
                    // Of the three failure callbacks, only onRequestFail reports to the caller.
                    // For example, errorCode 4 with message m becomes
                    // ErrorCode.getErrorCode("501", "4", m).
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
                    // The param is echoed back with a null ad list; full video supplies no native
                    // beans at load.
                    loadListener.onLoad(param, null);
                }
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onShow(bAdInfo);
                }

                if (loadListener != null) {
                    // The caller is told the show happened even when no event listener is
                    // attached, in which case null is passed on.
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
            public void onSkip(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    // Skip and video-cached events exist only for full video and are forwarded the
                    // same way as clicks.
                    mAdEventListener.onSkip(bAdInfo);
                }
            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo bAdInfo) {
                // The show parameters are cleared before onClose runs on the event listener.
                clearShowParam();
                if (mAdEventListener != null) {
                    mAdEventListener.onClose(bAdInfo);
                }
            }

            @Override
            public void onVideoCached(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onVideoCached(bAdInfo);
                }
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                // Throws ClassCastException if the injected listener is not a
                // FullVideoAdEventListener.
                mAdEventListener = (FullVideoAdEventListener) adEventListener;
            }

            @Override
            public void onRecordOperatingProcessTime(int stepCode, String stepDescription, String stepDetail) {
                if (mAdEventListener != null) {
                    mAdEventListener.recordOperatingProcessTime(stepCode, stepDescription, stepDetail);
                }
            }


            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int i, String s) {
                if (mAdEventListener != null) {
                    // The render error is wrapped with prefix "312". For example, i = 2 yields
                    // ("312", "2", s).
                    mAdEventListener.onRenderFail(bAdInfo, ErrorCode.getErrorCode("312", String.valueOf(i), s));
                }
            }
        };

        // A param that is not AdParam.FullVideo throws ClassCastException here.
        BBAdPlatform.getInstance().loadFullVideo(context, (AdParam.FullVideo) param, mainListener);
    }

    /**
     * Has no body, so closing makes no platform call; only destroy releases the ad through the
     * platform.
     */
    @Override
    protected void close(Context context, AdParam.FullVideo param) {

    }

    @Override
    public void destroy(Context context, AdParam.FullVideo param) {
        BBAdPlatform.getInstance().destroyFullVideo(context, param);
        // The platform resources are released before the manager's show parameters are cleared.
        clearShowParam();
    }

    @Override
    protected boolean isLoaded(AdParam.FullVideo param) {
        // The check uses the stored application context instead of an activity.
        return BBAdPlatform.getInstance().isFullVideoLoaded(mApplicationContext, param);
    }

    @Override
    protected boolean show(Activity activity, AdParam.FullVideo param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        // Injection happens only when both the platform listener and adEventListener are non-null.
        IAdListener.BaseListener adListener = BBAdPlatform.getInstance().getFullVideoListener(param);
        if (adListener != null) {
            if (adEventListener != null) {
                adListener.setAdEventListener(adEventListener);
            }
        }
        // Unlike the other ad types, no AdNativeBean is passed to the platform show call.
        if (BBAdPlatform.getInstance().showFullVideo(activity, param, adEventListener)) {
            return true;
        }else {
            // A refused show clears the show parameters so the state does not stay half-set.
            clearShowParam();
        }
        return false;

    }

    /**
     * 展示
     *
     * @param adEventListener 这里单独限制FullVideoAdEventListener类型，从对外提供的接口中，就可以看到回调的具体类型
     */
    public boolean show(Activity activity, FullVideoAdEventListener adEventListener) {
        return super.show(activity, adEventListener);
    }
}
