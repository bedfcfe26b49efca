/*
 * Loads AdMob native ads and renders each one as a plain headline-and-body NativeAdView; the four
 * hybrid helpers (splash, banner, interstitial and reward video) all create this class. load
 * destroys earlier ads and views and starts an AdLoader that turns each ad into a bean in a local
 * list; onAdLoaded copies that list into the base class's mAdNativeBeanList and reports a copy.
 * The three-argument show checks limits and passes to the six-argument one with a listener that
 * turns view events into callbacks. mShownViews records the rendered views so destroyNativeAds can
 * destroy them along with the ads.
 */
package com.ralbetec.jalnoren.ad.admob.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralbetec.jalnoren.ad.admob.util.AdmobUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;

import java.util.ArrayList;
import java.util.List;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

/**
 * 原生 Helper，承载 Admob 原生广告的加载与展示；混排（开屏/横幅/插屏/激励）也经它加载
 */
public class AdmobNativeHelper extends BaseNativeHelper {

    /**
     * Views rendered since the last load or destroy; they are destroyed and cleared with the ads.
     */
    private final List<NativeAdView> mShownViews = new ArrayList<>();

    public AdmobNativeHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        // Loaded means at least one bean is held; each load and each destroy empty the list first.
        return !mAdNativeBeanList.isEmpty();
    }

    @Override
    public void load(Context context, final AdParam.Native param, final IAdListener.NativeListener listener) {
        super.load(context, param, listener);
        String adUnitId = param.getAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            // A null or empty unit id reports adIdIsNull and returns, leaving the earlier ads in
            // place.
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }
        // Earlier ads and rendered views are destroyed before the new request, so isLoaded() is
        // false while it runs.
        destroyNativeAds();
        // Beans collect here as ads arrive and become the helper's list only in onAdLoaded; on a
        // failure the helper's list stays empty.
        final List<AdNativeBean> loaded = new ArrayList<>();
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAd -> {
                    nativeAd.setOnPaidEventListener(value -> {
                        if (value != null) {
                            AdmobUtil.setShowRevenue(getAdUnit(), value.getValueMicros(), value.getCurrencyCode());
                        }
                    });
                    AdNativeBean bean = new AdNativeBean();
                    bean.setAdProviderType(AdProviderType.ADMOB);
                    // Only the headline, body and call to action are filled, and the other fields
                    // are null or 0. The NativeAd itself is kept as the content object, which show
                    // and destroyNativeAds read back.
                    bean.setMode(AdNativeBean.MODE_IMAGE);
                    bean.setContentBean(nativeAd.getHeadline(), nativeAd.getBody(), null, null, null,
                            null, null, null, nativeAd.getCallToAction(), 0, 0, nativeAd);
                    loaded.add(bean);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Clear followed by addAll leaves only this load's ads, and the listener
                        // receives a copy, so changes to it do not reach the helper's list.
                        mAdNativeBeanList.clear();
                        mAdNativeBeanList.addAll(loaded);
                        callbackNativeLoad(param, listener, new ArrayList<>(mAdNativeBeanList));
                    }

                    @Override
                    public void onAdClicked() {
                        callbackNativeClick(param, listener);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // With no error object this reports nativeNotFill; otherwise it passes the
                        // code and a message prefixed by the code's meaning, such as "internal
                        // error: " for code 0.
                        if (adError == null) {
                            callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                        } else {
                            callbackRequestFail(param, listener, adError.getCode(),
                                    AdmobUtil.handleErrorMessage(adError.getCode(), adError.getMessage()));
                        }
                    }
                })
                .build();
        callbackRequest(param, listener);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        // When the show limits refuse, this returns false with no callback of its own.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean)) {
            return false;
        }
        // Each view event is reported to the base class's mParam and mListener and tagged with the
        // bean being shown.
        return show(activity, mParam, container, adNativeBean, mAdNativeBeanList, new IBaseNativeViewListener() {
            @Override
            public void onAdClick() {
                callbackNativeClick(mParam, mListener, adNativeBean);
            }

            @Override
            public void onAdClickAnalysis() {
                callbackCommonClickAnalysis(mParam, mListener, adNativeBean);
            }

            @Override
            public void onAdClose() {
                callbackNativeClose(mParam, mListener, true, adNativeBean);
            }

            @Override
            public void onAdShow() {
                callbackNativeShow(mParam, mListener, adNativeBean);
            }

            @Override
            public void onAdRenderFail(int errorCode, String error) {
                callbackRenderFail(mParam, mListener, errorCode, error, adNativeBean);
            }

            // Other view events are ignored.
            @Override
            public void onEventCallBack(int event) {
            }
        });
    }

    /**
     * Puts the ad's headline and body into a NativeAdView in the container.
     */
    @Override
    public boolean show(Activity activity, AdParam.Native param, ViewGroup container, AdNativeBean adNativeBean,
                        List<AdNativeBean> adNativeBeanList, IBaseNativeViewListener listener) {
        // A null bean yields a null origin. Then any bean without a NativeAd, a null container or
        // a null activity makes this report showTimeout with a fixed message and return false.
        Object origin = adNativeBean == null ? null : adNativeBean.getContent().getObject();
        if (!(origin instanceof NativeAd) || container == null || activity == null) {
            listener.onAdRenderFail(CoreErrorCode.showTimeout, "no AdMob native ad to show");
            return false;
        }
        NativeAd nativeAd = (NativeAd) origin;
        // The layout is built in code: a vertical LinearLayout holding two TextViews, filled from
        // the ad's headline and body.
        NativeAdView adView = new NativeAdView(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(activity);
        headline.setText(nativeAd.getHeadline());
        TextView body = new TextView(activity);
        body.setText(nativeAd.getBody());
        layout.addView(headline);
        layout.addView(body);
        adView.addView(layout);
        // The headline and body views are registered as asset views before setNativeAd binds the
        // ad to this view.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setNativeAd(nativeAd);
        // The container is cleared, so the ad view becomes its only child.
        container.removeAllViews();
        container.addView(adView);
        // The view is kept so that the next load or destroyAd can destroy it.
        mShownViews.add(adView);
        // The show is reported as soon as the view is added, not when the SDK records an
        // impression.
        listener.onAdShow();
        return true;
    }

    private void destroyNativeAds() {
        // Each bean's NativeAd is destroyed before the list is cleared, and then every rendered
        // view is destroyed; both lists end empty.
        for (AdNativeBean bean : mAdNativeBeanList) {
            Object origin = bean.getContent().getObject();
            if (origin instanceof NativeAd) {
                ((NativeAd) origin).destroy();
            }
        }
        mAdNativeBeanList.clear();
        for (NativeAdView view : mShownViews) {
            view.destroy();
        }
        mShownViews.clear();
    }

    @Override
    protected void destroyAd() {
        // The base class cleans up first, and then this helper's ads and views are destroyed.
        super.destroyAd();
        destroyNativeAds();
    }
}
