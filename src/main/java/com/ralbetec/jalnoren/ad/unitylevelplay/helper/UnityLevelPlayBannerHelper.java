/*
 * Loads a LevelPlay banner view for an ad unit, then attaches it to a container on show. load
 * validates the ad id, and the container when the banner is shown right after loading, and
 * requires an Activity context. It then chooses an ad size, builds the view with auto-refresh
 * paused, and maps the SDK listener onto base-class callbacks. A successful load records the price
 * and registers a revenue callback under the ad id, so the provider's impression listener can pass
 * revenue to the ad unit. show places the view and clears isLoaded; destroyAd unregisters the
 * callback and destroys the view.
 */
package com.ralbetec.jalnoren.ad.unitylevelplay.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.unitylevelplay.UnityLevelPlayProvider;
import com.ralbetec.jalnoren.ad.unitylevelplay.ifs.IShowRevenue;
import com.ralbetec.jalnoren.ad.unitylevelplay.util.UnityLevelPlayUtil;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

public class UnityLevelPlayBannerHelper extends BaseBannerHelper {


    public UnityLevelPlayBannerHelper(Context context) {
        super(context);
    }

    /**
     * Created fresh by each load. It is null before the first load and after destroyAd.
     */
    private LevelPlayBannerAdView levelPlayBanner;

    /**
     * True only from onAdLoaded until the next show, destroy or new load.
     */
    private boolean isLoaded;
    private String adId;
    /**
     * Built per load and registered in the provider map under adId only once the banner loads.
     */
    private IShowRevenue mShowRevenue;


    @Override
    public void destroyAdBeforeLoad() {
        destroyAd();
    }

    /**
     * Unregisters revenue before destroying the view. Before any load, adId and mShowRevenue are
     * null, so the removal is skipped and only the flag is cleared.
     */
    @Override
    public void destroyAd() {
        isLoaded = false;
        UnityLevelPlayProvider.removeShowRevenueCallback(adId, mShowRevenue);
        if (levelPlayBanner != null) {
            levelPlayBanner.destroy();
            levelPlayBanner = null;
        }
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
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adNative) {
        // A true result means the show is blocked, and the ad is then treated as used.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, adNative)) {
            isLoaded = false;
            return false;
        }
        if (levelPlayBanner == null) {
            isLoaded = false;
            callbackRenderFail(mParam, mListener, CoreErrorCode.adObjectIsNull, "");
            return false;
        }

        addBannerView(levelPlayBanner, container);
        // Cleared after attaching, so isLoaded stays false until another load succeeds.
        isLoaded = false;
        return true;
    }

    @Override
    public void load(Context context, AdParam.Banner param, IAdListener.BannerListener listener) {
        super.load(context, param, listener);
        adId = param.getAdUnitId();
        ViewGroup container = param.getContainer();
        // A container is required up front only when the banner is shown straight after loading.
        if (param.isShowAfterLoaded()) {
            if (TextUtils.isEmpty(adId) ||
                    container == null) {
                callbackRequestFail(param, listener, CoreErrorCode.adIdOrContainerIsNull);
                return;
            }
        } else {
            if (TextUtils.isEmpty(adId)) {
                callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
                return;
            }
        }

        if (!(context instanceof Activity)) {
            callbackRequestFail(param, listener, CoreErrorCode.contextIsNotActivity);
            return;
        }

        isLoaded = false;
        callbackRequest(param, listener);

        // Width defaults to 320 and is replaced by any positive special width: 0 gives 320, while
        // 468 gives 468.
        int width = 320;
        if (param.getSpecialWidth() > 0 && param.getSpecialWidth() != 320) {
            width = param.getSpecialWidth();
        }
        mShowRevenue = revenue -> {
            if (getAdUnit() != null) {
                getAdUnit().setShowRevenue((float) revenue);
            }
        };

        // The adaptive size is derived from that width; the check below may still replace it with
        // the standard size.
        LevelPlayAdSize adSize = LevelPlayAdSize.createAdaptiveAdSize(context, width);
        int orientation = context.getResources().getConfiguration().orientation;
        // Fall back to the standard banner size in portrait or when no adaptive size is available
        if (adSize == null || orientation == Configuration.ORIENTATION_PORTRAIT) {
            adSize = LevelPlayAdSize.BANNER;
        }

        LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                .setAdSize(adSize)
                .setPlacementName("banner_" + adId)
                .build();
        levelPlayBanner = new LevelPlayBannerAdView(context, adId, config);
        // Paused on the new view before the listener is set and loadAd is called.
        levelPlayBanner.pauseAutoRefresh();

        // Effectively final copy so the listener's log lambda can capture the chosen size.
        LevelPlayAdSize finalAdSize = adSize;
        levelPlayBanner.setBannerListener(new LevelPlayBannerAdViewListener() {
            @Override
            public void onAdDisplayFailed(@NonNull LevelPlayAdInfo levelPlayAdInfo, @NonNull LevelPlayAdError levelPlayAdError) {
                callbackRenderFail(mParam, mListener, levelPlayAdError.getErrorCode(), UnityLevelPlayUtil.handleErrorMessage(levelPlayAdError));
            }

            @Override
            public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                callbackBannerClick(param, listener);
            }

            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                // Price and revenue registration happen only after a successful load, so a failed
                // load leaves no callback in the provider map.
                isLoaded = true;
                LogUtil.i(
                        () -> "levelPlayBanner = " + finalAdSize.getWidth() + "___" + finalAdSize.getHeight()
                );
                UnityLevelPlayUtil.setPrice(getAdUnit(), levelPlayAdInfo);
                UnityLevelPlayProvider.addShowRevenueCallback(adId, mShowRevenue);
                callbackBannerLoad(param, listener);
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                callbackRequestFail(mParam, mListener, levelPlayAdError.getErrorCode(), UnityLevelPlayUtil.handleErrorMessage(levelPlayAdError));
            }

            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                callbackBannerShow(mParam, mListener);
            }

            @Override
            public void onAdCollapsed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            }

            @Override
            public void onAdLeftApplication(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                LogUtil.iP(param.getPlacementId(), () -> "UnityLevelPlayBanner: onAdLeftApplication with " + levelPlayAdInfo.getInstanceId());
            }

            @Override
            public void onAdExpanded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            }
        });
        levelPlayBanner.loadAd();
    }

    /**
     * Empties the container first so it holds only this banner. An exception from removing or
     * adding views is printed instead of propagated.
     */
    private void addBannerView(View ad, ViewGroup container) {
        if (ad == null || container == null) {
            return;
        }
        try {
            container.removeAllViews();
            container.addView(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
