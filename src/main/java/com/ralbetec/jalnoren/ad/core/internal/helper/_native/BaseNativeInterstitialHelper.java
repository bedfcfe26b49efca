/*
 * Adapts a native ad to the interstitial flow. load replaces any earlier native helper with a
 * fresh one from getNativeHelper, converts the interstitial param to a native one, and turns the
 * native load result into an interstitial load or a no-fill. show lays a new match-parent layer
 * over the activity's content view and lets the native helper render into it, passing the view
 * events on as interstitial callbacks. mHelper, mNativeParam and mLayer are shared between load,
 * show, close and destroyAd, so show relies on an earlier load having set the first two.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;

import java.util.List;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

/**
 * Interstitial helper that loads through a native helper supplied by the subclass and shows the
 * loaded ad full screen over the activity's content, reporting through interstitial callbacks.
 */
public abstract class BaseNativeInterstitialHelper extends BaseInterstitialHelper {

    /**
     * Created anew on each load whose ad unit id is not empty; null before the first such load and
     * after destroyAd.
     */
    protected BaseNativeHelper mHelper;
    /**
     * The native form of the last load's param, kept so that show renders with the settings the ad
     * was loaded with.
     */
    private AdParam.Native mNativeParam;
    /**
     * The full-screen layer the ad is shown in; removed when the ad closes.
     */
    private ViewGroup mLayer;

    public BaseNativeInterstitialHelper(Context context) {
        super(context);
    }

    public abstract BaseNativeHelper getNativeHelper(Context context);

    @Override
    public boolean isLoaded() {
        // Loaded state belongs entirely to the native helper, so with no helper (never loaded, or
        // destroyed) this is false.
        return mHelper != null && mHelper.isLoaded();
    }

    @Override
    public void load(Context context, final AdParam.Interstitial param, final IAdListener.InterstitialListener listener) {
        super.load(context, param, listener);
        // TextUtils.isEmpty is true for both a null and an empty id; such a request fails at once
        // with adIdIsNull, and the current native helper is left in place.
        if (TextUtils.isEmpty(param.getAdUnitId())) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }
        // The previous native helper is destroyed before being replaced, so a reload never leaves
        // two helpers holding ads.
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = getNativeHelper(context);
        // Parent, placement and unit are set before load so that the native helper's requests are
        // tied to this interstitial's placement.
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mNativeParam = AdBusinessUtils.convertBaseToNative(param);
        mHelper.load(context, mNativeParam, new NativeLoadListener(this, param, listener) {
            @Override
            public void onLoad(AdProviderType providerType, BAdInfo adInfo) {
                List<AdNativeBean> list = adInfo.getAdNativeBeanListForLoad();
                // A load with no beans counts as a no-fill failure rather than a load; both a null
                // list and an empty list give nativeNotFill.
                if (list == null || list.isEmpty()) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                } else {
                    callbackInterstitialLoad(param, listener, list);
                }
            }
        });
    }

    @Override
    public boolean show(Activity activity, AdNativeBean adNativeBean) {
        // A true result from checkShowLimit ends the show before any view is added.
        if (checkShowLimit(activity, mParam, mListener, adNativeBean)) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Any layer left from an earlier show is removed first, so repeated shows never stack
        // layers over the content.
        removeLayer();
        mLayer = new FrameLayout(activity);
        content.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no bean passed in, the first bean of the native helper's list is shown; the whole
        // list is also handed to the render.
        final AdNativeBean bean = adNativeBean != null ? adNativeBean : mHelper.getAdNativeBeanList().get(0);
        boolean shown = mHelper.show(activity, mNativeParam, mLayer, bean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {
            @Override
            public void onAdClick() {
                callbackInterstitialClick(mParam, mListener, bean);
            }

            @Override
            public void onAdClickAnalysis() {
                callbackCommonClickAnalysis(mParam, mListener, bean);
            }

            @Override
            public void onAdClose() {
                removeLayer();
                // This uses the same guard as close() below, so a close from the ad's view and a
                // later close() share one check; true marks the close as manual.
                runWhenCloseNotInvokedCallback(() -> callbackInterstitialClose(mParam, mListener, true, bean));
            }

            @Override
            public void onAdShow() {
                runWhenShowNotInvokedCallback(() -> callbackInterstitialShow(mParam, mListener, bean));
            }

            @Override
            public void onAdRenderFail(int errorCode, String error) {
                // The layer is removed before the failure is reported, so a failed render leaves
                // nothing over the content.
                removeLayer();
                callbackRenderFail(mParam, mListener, errorCode, error, bean);
            }

            @Override
            public void onEventCallBack(int event) {
                if (event == MUTE) {
                    muteSwitch();
                }
            }
        });
        // A render that the native helper refuses also takes the layer off again, so a false
        // result never leaves an empty full-screen frame.
        if (!shown) {
            removeLayer();
        }
        return shown;
    }

    private void removeLayer() {
        // The parent is checked because the layer may already be detached; the field is cleared
        // either way so the next show starts fresh.
        if (mLayer != null && mLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
        mLayer = null;
    }

    @Override
    public void close(Context context, boolean manualClose) {
        // The layer is removed even when no param or listener exists; only the close callback
        // needs both.
        removeLayer();
        if (mParam != null && mListener != null) {
            runWhenCloseNotInvokedCallback(() -> callbackInterstitialClose(mParam, mListener, manualClose));
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mHelper != null) {
            mHelper.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mHelper != null) {
            mHelper.pause();
        }
    }

    @Override
    protected void destroyAd() {
        // Unlike the splash variant, this does not call the base destroyAd.
        removeLayer();
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = null;
    }
}
