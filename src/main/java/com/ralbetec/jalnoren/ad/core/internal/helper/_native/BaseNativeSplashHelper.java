/*
 * Adapts a native ad to the splash flow. load swaps in a fresh native helper from getNativeHelper
 * and reports a splash load or a no-fill. show renders straight into the caller's container and,
 * after a successful render that does not ignore the skip view, attaches a skip countdown from a
 * lazily made CountDownManager. The native helper and the countdown are paused, resumed and
 * destroyed together, so lifecycle calls reach both.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;

import java.util.List;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

/**
 * Splash helper that loads through a native helper supplied by the subclass and shows the loaded
 * ad in the splash container, reporting through splash callbacks (as BaseNativeBannerHelper does
 * for banners).
 */
public abstract class BaseNativeSplashHelper extends BaseSplashHelper {

    protected BaseNativeHelper mHelper;
    /**
     * Native form of the last load's param, passed to the render at show.
     */
    private AdParam.Native mNativeParam;
    /**
     * Made on the first shown splash that uses the skip view and reused for later ones.
     */
    private CountDownManager mCountDownManager;

    public BaseNativeSplashHelper(Context context) {
        super(context);
    }

    public abstract BaseNativeHelper getNativeHelper(Context context);

    @Override
    public boolean isLoaded() {
        // False whenever no native helper exists.
        return mHelper != null && mHelper.isLoaded();
    }

    @Override
    public void load(Context context, final AdParam.Splash param, final IAdListener.SplashListener listener) {
        super.load(context, param, listener);
        // Both null and empty ids fail with adIdIsNull, and the old native helper stays.
        if (TextUtils.isEmpty(param.getAdUnitId())) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }
        // The previous helper is destroyed before a new one takes its place.
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = getNativeHelper(context);
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mNativeParam = AdBusinessUtils.convertBaseToNative(param);
        // Only the load outcome is decided here; request events and failures are reported by
        // NativeLoadListener.
        mHelper.load(context, mNativeParam, new NativeLoadListener(this, param, listener) {
            @Override
            public void onLoad(AdProviderType providerType, BAdInfo adInfo) {
                List<AdNativeBean> list = adInfo.getAdNativeBeanListForLoad();
                // A null or empty bean list is a nativeNotFill failure.
                if (list == null || list.isEmpty()) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                } else {
                    callbackSplashLoad(param, listener, list);
                }
            }
        });
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        // The container is part of the limit check, since the ad renders straight into it.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean)) {
            return false;
        }
        // Falls back to the first loaded bean when none is passed.
        final AdNativeBean bean = adNativeBean != null ? adNativeBean : mHelper.getAdNativeBeanList().get(0);
        // Unlike the interstitial and reward variants, no layer is added, so no view is removed on
        // close or on render failure.
        boolean shown = mHelper.show(activity, mNativeParam, container, bean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {
            @Override
            public void onAdClick() {
                callbackSplashClick(mParam, mListener, bean);
            }

            @Override
            public void onAdClickAnalysis() {
                callbackCommonClickAnalysis(mParam, mListener, bean);
            }

            @Override
            public void onAdClose() {
                // Shares its close guard with close(); true marks a close from the ad's view as
                // manual.
                runWhenCloseNotInvokedCallback(() -> callbackSplashClose(mParam, mListener, true, bean));
            }

            @Override
            public void onAdShow() {
                runWhenShowNotInvokedCallback(() -> callbackSplashShow(mParam, mListener, bean));
            }

            @Override
            public void onAdRenderFail(int errorCode, String error) {
                callbackRenderFail(mParam, mListener, errorCode, error, bean);
            }

            @Override
            public void onEventCallBack(int event) {
                if (event == MUTE) {
                    muteSwitch();
                }
            }
        });
        // The splash runs for its time under the skip countdown, which closes it at the end.
        if (shown && !mParam.isIgnoreSkipView()) {
            // Made once and reused, so later shows add their skip view through the same manager.
            if (mCountDownManager == null) {
                mCountDownManager = new CountDownManager();
            }
            mCountDownManager.addSkipViewForSplash(container, mParam, this, mListener);
        }
        return shown;
    }

    @Override
    public void close(Context context, boolean manualClose) {
        // Nothing is taken off the container here; the callback needs both param and listener.
        if (mParam != null && mListener != null) {
            runWhenCloseNotInvokedCallback(() -> callbackSplashClose(mParam, mListener, manualClose));
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mHelper != null) {
            mHelper.resume();
        }
        // The countdown pauses and resumes with the ad, so the skip time does not run while
        // paused.
        if (mCountDownManager != null) {
            mCountDownManager.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mHelper != null) {
            mHelper.pause();
        }
        if (mCountDownManager != null) {
            mCountDownManager.pause();
        }
    }

    @Override
    protected void destroyAd() {
        // Unlike the other two native wrappers, this one runs the base destroyAd first.
        super.destroyAd();
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = null;
        // Only a manager created by a skip-view show exists to destroy.
        if (mCountDownManager != null) {
            mCountDownManager.destroy();
        }
    }
}
