/*
 * Adapts one LevelPlay rewarded ad to the base reward-video helper's callbacks. load checks the
 * unit id and that the context is an Activity, reports the request, builds a fresh
 * LevelPlayRewardedAd, attaches a listener that turns each SDK event into the matching base
 * callback, and then starts loading. The isLoaded flag is the shared state: only onAdLoaded sets
 * it, while a new load, a load failure, destroyAd and every show attempt clear it. A revenue
 * callback keyed by adId is registered with the provider on a successful load and removed by
 * destroyAd. show can only succeed after such a load.
 */
package com.ralbetec.jalnoren.ad.unitylevelplay.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.unitylevelplay.UnityLevelPlayProvider;
import com.ralbetec.jalnoren.ad.unitylevelplay.ifs.IShowRevenue;
import com.ralbetec.jalnoren.ad.unitylevelplay.util.UnityLevelPlayUtil;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

/**
 * Reward video helper. It creates a new LevelPlayRewardedAd on each load and shows it once it
 * is ready.
 */
public class UnityLevelPlayRewardVideoHelper extends BaseRewardVideoHelper {
    public UnityLevelPlayRewardVideoHelper(Context context) {
        super(context);
    }

    /**
     * Null until a load passes both checks; every later load replaces it, and show acts on
     * whichever instance was built last.
     */
    private LevelPlayRewardedAd mRewardedAd;

    /**
     * Unit id of the latest load call, assigned before its empty check; it keys the revenue
     * callback in both addShowRevenueCallback and removeShowRevenueCallback.
     */
    private String adId;
    /**
     * Built anew on each load, so the instance removed in destroyAd is the one registered by the
     * latest successful load.
     */
    private IShowRevenue mShowRevenue;
    /**
     * True only between onAdLoaded and the next show, failure or destroy; isLoaded() reports it
     * unchanged.
     */
    private boolean isLoaded;

    @Override
    protected void destroyAd() {
        // Clearing the flag first makes isLoaded() answer false even though mRewardedAd stays
        // referenced.
        isLoaded = false;
        UnityLevelPlayProvider.removeShowRevenueCallback(adId, mShowRevenue);
    }

    @Override
    public void destroyAdBeforeLoad() {
        // Delegating means a reload starts without the previous load's revenue callback still
        // registered.
        destroyAd();
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public boolean show(Activity activity, AdNativeBean adNative) {
        // When the base limit check answers true, the show is refused and the ad also stops
        // counting as loaded.
        if (checkShowLimit(activity, mParam, mListener, null)) {
            isLoaded = false;
            return false;
        }

        // Reached when show comes before any load that got past its checks; reported as
        // adObjectIsNull.
        if (mRewardedAd == null) {
            isLoaded = false;
            callbackRenderFail(mParam, mListener, CoreErrorCode.adObjectIsNull, "");
            return false;
        }

        // The object exists but the SDK does not report it ready, for example while loading or
        // after it was shown; reported as notAvailable.
        if (mRewardedAd != null && !mRewardedAd.isAdReady()) {
            isLoaded = false;
            callbackRenderFail(mParam, mListener, CoreErrorCode.notAvailable, "", null);
            return false;
        }

        // isLoaded is cleared as soon as showAd is called, so it reports false once a show has
        // started.
        mRewardedAd.showAd(activity);
        isLoaded = false;
        return true;
    }

    @Override
    public void load(Context context, AdParam.RewardVideo param, IAdListener.RewardVideoListener listener) {
        // super.load runs first; the listener below reports through the fields mParam and
        // mListener, not through this call's arguments.
        super.load(context, param, listener);
        adId = param.getAdUnitId();
        // TextUtils.isEmpty treats null and "" alike, so both fail with adIdIsNull and no ad
        // object is created.
        if (TextUtils.isEmpty(adId)) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }

        // The context is only checked here and never handed to the ad object.
        if (!(context instanceof Activity)) {
            callbackRequestFail(param, listener, CoreErrorCode.contextIsNotActivity);
            return;
        }

        // Cleared before the request is reported, so isLoaded() reads false for the whole load.
        isLoaded = false;
        callbackRequest(param, listener);
        // Narrows the double revenue to float and skips the write when the base helper has no ad
        // unit.
        mShowRevenue = revenue -> {
            if (getAdUnit() != null) {
                getAdUnit().setShowRevenue((float) revenue);
            }
        };
        // Each load replaces the previous ad object, and the listener below is bound to this new
        // instance.
        mRewardedAd = new LevelPlayRewardedAd(adId);
        mRewardedAd.setListener(new LevelPlayRewardedAdListener() {
            @Override
            public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                // Clicks, closes and displays are forwarded as they come, with no check against
                // isLoaded.
                callbackRewardVideoClick(mParam, mListener);
            }

            @Override
            public void onAdClosed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                callbackRewardVideoClose(mParam, mListener);
            }

            @Override
            public void onAdDisplayFailed(@NonNull LevelPlayAdError levelPlayAdError, @NonNull LevelPlayAdInfo levelPlayAdInfo) {
                // Guards a null error despite the annotation, falling back to code 50010.
                if (levelPlayAdError == null) {
                    callbackRenderFail(mParam, mListener, CoreErrorCode.renderViewIsNull);
                } else {
                    callbackRenderFail(mParam, mListener, levelPlayAdError.getErrorCode(), UnityLevelPlayUtil.handleErrorMessage(levelPlayAdError));
                }
            }

            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                callbackRewardVideoShow(mParam, mListener);
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                // Cleared again here in case the base state was changed between load start and
                // failure.
                isLoaded = false;
                // A null error is reported as code Integer.MIN_VALUE with an empty message.
                callbackRequestFail(mParam, mListener, levelPlayAdError != null ? levelPlayAdError.getErrorCode() : Integer.MIN_VALUE, levelPlayAdError != null ? UnityLevelPlayUtil.handleErrorMessage(levelPlayAdError) : "");
            }

            @Override
            public void onAdRewarded(@NonNull LevelPlayReward levelPlayReward, @NonNull LevelPlayAdInfo levelPlayAdInfo) {
                // Verify always precedes complete for each earned reward, as in the AdMob helper.
                callbackRewardVideoVerify(mParam, mListener);
                // Complete is sent for each reward event, right after verify.
                callbackRewardVideoComplete(mParam, mListener);
            }

            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                // The price is recorded and revenue registered before isLoaded flips and listeners
                // hear of the load.
                UnityLevelPlayUtil.setPrice(getAdUnit(), levelPlayAdInfo);
                // Registration happens only after a successful load, so a failed load leaves
                // nothing for destroyAd to remove.
                UnityLevelPlayProvider.addShowRevenueCallback(adId, mShowRevenue);
                isLoaded = true;
                callbackRewardVideoLoad(mParam, mListener);
            }
        });
        // Loading starts only after setListener, so no load event can arrive before the listener
        // is attached.
        mRewardedAd.loadAd();
    }
}
