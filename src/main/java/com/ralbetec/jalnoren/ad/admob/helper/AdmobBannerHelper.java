/*
 * Loads one AdMob banner of the fixed BANNER size and reports through the base banner helper's
 * callbacks. load replaces any earlier AdView and wires an AdListener that sets isLoaded and
 * reports load, failure, clicks and impressions; it can also show the banner itself once it has
 * loaded. show moves the current AdView into a caller's container. The adView and isLoaded fields
 * are the shared state: isLoaded() needs both, and destroyAd, pause and resume act on whichever
 * AdView is current.
 */
package com.ralbetec.jalnoren.ad.admob.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ralbetec.jalnoren.ad.admob.util.AdmobUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

/**
 * 横幅 Helper，承载 Admob 横幅（AdView）的加载与展示
 */
public class AdmobBannerHelper extends BaseBannerHelper {

    /**
     * The banner view of the latest load; it is set before the request completes and is nulled by
     * destroyAd.
     */
    private AdView adView;
    private boolean isLoaded;

    public AdmobBannerHelper(Context context) {
        super(context);
    }

    @Override
    protected void destroyAd() {
        super.destroyAd();
        isLoaded = false;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public boolean isLoaded() {
        // True only between a successful load and the next load or destroy; while a request is
        // pending, adView is already set but isLoaded is still false.
        return isLoaded && adView != null;
    }

    @Override
    public void load(Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
        super.load(context, param, listener);
        String adUnitId = param.getAdUnitId();
        // A null or empty unit id reports adIdIsNull and returns before any state changes, so an
        // earlier banner is left as it was.
        if (TextUtils.isEmpty(adUnitId)) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }
        isLoaded = false;
        // The earlier view is destroyed before the field is overwritten, because afterwards
        // nothing would still refer to it.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        // Each paid event reports its value, in micro units of the currency, against this helper's
        // ad unit.
        adView.setOnPaidEventListener(value -> {
            if (value != null) {
                AdmobUtil.setShowRevenue(getAdUnit(), value.getValueMicros(), value.getCurrencyCode());
            }
        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isLoaded = true;
                callbackBannerLoad(param, listener);
                // Shown at once in the load's container when the app asked for it.
                if (param.isShowAfterLoaded() && param.getContainer() != null) {
                    show(UIUtil.getCurrentActivity(), param.getContainer(), null);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                isLoaded = false;
                // With no error object the failure is reported as nativeNotFill; otherwise the
                // AdMob code is passed on with its meaning in front of the SDK message, so code 3
                // gives "no fill: " followed by the SDK text.
                if (adError == null) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                } else {
                    callbackRequestFail(param, listener, adError.getCode(),
                            AdmobUtil.handleErrorMessage(adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdClicked() {
                // Click and impression go to the base class's mParam and mListener, while load and
                // failure go to the param and listener of this load call.
                callbackBannerClick(mParam, mListener);
            }

            @Override
            public void onAdImpression() {
                callbackBannerShowProcess(mParam, mListener, null);
            }
        });
        // The request is reported before loadAd starts it.
        callbackRequest(param, listener);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        // When the base class's show limits refuse the show, this returns false and adds no
        // callback of its own.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean)) {
            return false;
        }
        if (adView == null || container == null) {
            callbackRenderFail(mParam, mListener, CoreErrorCode.adObjectIsNull, "");
            return false;
        }
        // A view can have only one parent, so the banner is detached from any earlier container;
        // the new container is cleared so the banner is its only child.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        postShowTimeout(adNativeBean);
        return true;
    }

    @Override
    public void pause() {
        super.pause();
        // pause and resume are forwarded to the AdView only when one exists.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (adView != null) {
            adView.resume();
        }
    }
}
