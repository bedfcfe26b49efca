/*
 * Adapts a native-ad helper to the banner interface: a subclass supplies the BaseNativeHelper
 * delegate, and bidding, loading, showing and lifecycle calls are forwarded to it, while its
 * native callbacks are turned into banner callbacks. In client-side bidding, getBiddingPrice
 * builds the delegate and sets a flag, so the later load reuses that delegate instead of building
 * a new one. load passes on request, fill and failure results. addBannerView renders one bean into
 * a container and uses a show timeout and a shared flag to coordinate show and render-fail
 * reports.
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
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.List;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

public abstract class BaseNativeBannerHelper extends BaseBannerHelper {

    /**
     * Delegate created by buildHelper. It is null before the first build and after destroyAd,
     * which is why the forwarding methods check it.
     */
    protected BaseNativeHelper mHelper;
    /**
     * Native form of the parameters from the last buildHelper call. load and addBannerView pass
     * this to the delegate, not the banner param itself.
     */
    private AdParam.Native mNativeParam;
    /**
     * Set by getBiddingPrice and never cleared in this class. After a bid has been requested,
     * every later load keeps the delegate and native param built for that bid.
     */
    private boolean mC2SBidding = false;

    public BaseNativeBannerHelper(Context context) {
        super(context);
    }

    /**
     * Called on every buildHelper, so each rebuild gets a new delegate. The result is used at once
     * via setParentHelper, so a null return would throw.
     */
    public abstract BaseNativeHelper getNativeHelper(Context context);

    private void buildHelper(Context context, AdParam.Base param) {
        // The previous delegate is destroyed before it is replaced, so a rebuild does not leave
        // the old one alive.
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = getNativeHelper(context);
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mNativeParam = AdBusinessUtils.convertBaseToNative(param);
    }

    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam c2sGetPriceParam) {
        AdParam.Base param = c2sGetPriceParam.getParam();
        Context context = c2sGetPriceParam.getContext();
        // Marking bidding before the build tells the following load to skip its own buildHelper
        // and load through this same delegate.
        mC2SBidding = true;
        buildHelper(context, param);
        if (mHelper != null) {
            return mHelper.getBiddingPrice(c2sGetPriceParam);
        }
        return super.getBiddingPrice(c2sGetPriceParam);
    }

    @Override
    public void setBiddingPrice(final float bidPrice) {
        // Bid price and bid result go only to the delegate; before any build they are dropped.
        if (mHelper != null) {
            mHelper.setBiddingPrice(bidPrice);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult adBiddingResult) {
        if (mHelper != null) {
            mHelper.setBiddingResult(adBiddingResult);
        }
    }

    @Override
    public boolean isLoaded() {
        // Loaded state comes entirely from the delegate, and is false when none exists.
        return mHelper != null && mHelper.isLoaded();
    }

    @Override
    public void load(Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
        // super.load runs before validation, so it also runs for a request that then fails on an
        // empty unit id.
        super.load(context, param, listener);
        String unitId = param.getAdUnitId();
        final ViewGroup container = param.getContainer();
        if (TextUtils.isEmpty(unitId)) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }
        // Outside bidding, a fresh delegate is built for each load from this banner param. In
        // bidding, the delegate and native param from getBiddingPrice are used as they are.
        if (!mC2SBidding) {
            buildHelper(context, param);
        }
        // Only request, fill, render-fail and fail-all events are passed on here. Show, click and
        // close are reported by the view listener created in addBannerView.
        mHelper.load(context, mNativeParam, new IAdListener.NativeListener() {
            @Override
            public int getAdFormat() {
                return 0;
            }

            @Override
            public void onLoad(AdProviderType providerType, BAdInfo adInfo) {
                List<AdNativeBean> adNativeBeanList = adInfo.getAdNativeBeanListForLoad();
                // A load that returns a null or empty bean list counts as no fill and is reported
                // as a request failure.
                if (adNativeBeanList == null || adNativeBeanList.size() == 0) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                } else {
                    callbackBannerLoad(param, listener, adNativeBeanList);
                    // The first loaded bean is shown in the current activity, when the load had a
                    // container (as AdmobBannerHelper); otherwise show() gives one later.
                    if (param.isShowAfterLoaded() && container != null) {
                        addBannerView(UIUtil.getCurrentActivity(), container, adNativeBeanList.get(0));
                    }
                }
            }

            @Override
            public void onShow(AdProviderType providerType, BAdInfo adInfo) {

            }

            @Override
            public void onClick(AdProviderType providerType, BAdInfo adInfo) {

            }

            @Override
            public void onClickAnalysis(AdProviderType providerType, BAdInfo adInfo) {

            }

            @Override
            public void onClose(AdProviderType providerType, BAdInfo adInfo) {

            }

            @Override
            public void onFail(AdProviderType providerType, int errorCode, String errorMsg) {

            }

            @Override
            public void onFailAll(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailAll(errorCode, errorMsg);
                }
            }

            @Override
            public void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int errorCode, String errorMsg) {
                callbackRenderFail(param, listener, errorCode, errorMsg, adInfo.getAdNativeBean());
            }

            @Override
            public void onRequest(AdProviderType providerType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onRequestFail(AdProviderType providerType, int errorCode, String errorMsg) {
                callbackRequestFail(param, listener, errorCode, errorMsg);
            }
        });
    }

    @Override
    public boolean show(Activity activity, final ViewGroup container, AdNativeBean nativeBean) {
        // When the show-limit check returns true, nothing is rendered and show returns false.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, nativeBean)) {
            return false;
        }
        AdNativeBean realNativeBean;
        // The caller's bean wins. If it is null, the delegate's first loaded bean is used, and
        // with no loaded beans null is passed on. For example, show(activity, container, null)
        // after loading three beans renders the first.
        if (nativeBean != null) {
            realNativeBean = nativeBean;
        } else if (mHelper != null && mHelper.getAdNativeBeanList() != null && !mHelper.getAdNativeBeanList().isEmpty()) {
            realNativeBean = mHelper.getAdNativeBeanList().get(0);
        } else {
            realNativeBean = nativeBean;
        }
        addBannerView(activity, container, realNativeBean);

        // True means rendering was attempted. addBannerView does nothing when the delegate or
        // native param is missing.
        return true;
    }

    /**
     * 展示横幅广告
     */
    private void addBannerView(Activity activity, final ViewGroup container, final AdNativeBean nativeBean) {
        if (mHelper != null && mNativeParam != null) {
            // Reset for each render, so the guards below decide afresh whether show or render fail
            // was already reported for this view.
            mShowOrRenderFailInvokedCallback = false;
            // The delegate receives the whole loaded list along with the chosen bean.
            boolean ret = mHelper.show(activity, mNativeParam, container,nativeBean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {

                @Override
                public void onAdClose() {
                    runWhenCloseNotInvokedCallback(new Runnable() {
                        @Override
                        public void run() {
                            if (mParam != null) {
                                callbackBannerClose(mParam, mListener, true);
                            }
                        }
                    });
                }

                @Override
                public void onEventCallBack(int eventType) {
                    // Any event type other than 2 is ignored.
                    switch (eventType) {
                        // mute switch event
                        case 2:
                            muteSwitch();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onAdClick() {
                    callbackBannerClick(mParam, mListener);
                }

                @Override
                public void onAdClickAnalysis() {
                    callbackCommonClickAnalysis(mParam,mListener, nativeBean);
                }

                @Override
                public void onAdShow() {
                    // Clears the timeout that was posted when the delegate accepted this show.
                    removeShowTimeoutRunnable();
                    runWhenShowOrRenderFailNotInvokedCallback(new Runnable() {
                        @Override
                        public void run() {
                            callbackBannerShow(mParam, mListener, nativeBean);
                        }
                    });
                }

                @Override
                public void onAdRenderFail(int errorCode, String errorMsg) {
                    removeShowTimeoutRunnable();
                    // A timeout failure is reported only if no show or render fail has been
                    // reported yet; any other error code is reported without that check.
                    if (errorCode == CoreErrorCode.showTimeout) {
                        runWhenShowOrRenderFailNotInvokedCallback(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.iP(getPlacementId(), () -> "BaseNativeBannerHelper addBannerView onAdRenderFail");
                                callbackRenderFail(mParam, mListener, errorCode, errorMsg, nativeBean);
                            }
                        });
                    } else {
                        LogUtil.iP(getPlacementId(), () -> "BaseNativeBannerHelper addBannerView onAdRenderFail");
                        callbackRenderFail(mParam, mListener, errorCode, errorMsg, nativeBean);
                    }
                    // Set after either branch, so a later onAdShow for this view goes through the
                    // already-reported guard.
                    mShowOrRenderFailInvokedCallback = true;
                }
            });
            if (ret) {
                // The timeout is armed only when the delegate's show returned true.
                postShowTimeout(nativeBean);
            }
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
        super.destroyAd();
        if (mHelper != null) {
            mHelper.destroy();
        }
        // With the delegate null, later forwarding calls do nothing and isLoaded returns false
        // until the next build.
        mHelper = null;
        mListener = null;
    }

    @Override
    protected void destroyAdBeforeLoad() {
        // Runs only the base destroyAd; unlike destroyAd, the delegate and listener stay in place.
        super.destroyAd();
    }

    @Override
    public void resumeNoDelivery() {
        // Only the base class is resumed; the delegate is not.
        super.resume();
    }

    @Override
    public void pauseNoDelivery() {
        // Only the base class is paused; the delegate keeps running.
        super.pause();
    }
}
