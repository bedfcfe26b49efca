package com.ralbetec.jalnoren.ad.strategy.type.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * The load manager of one Interstitial placement and scene: each load runs a new InterstitialMediationManager waterfall;
 * show shows what the last one loaded.
 */
public class InterstitialAdLoadLoadManager extends BaseAdManager<AdParam.Interstitial> {

    private InterstitialAdLoadLoadManager(Context context, String placementId, String scene) {
        super(context, placementId, scene);
    }

    /**
     * One manager per placement id and scene, kept in AdPlacementManager until destroyed.
     */
    public static synchronized InterstitialAdLoadLoadManager getInstance(Context context, String placementId, String scene) {
        Object manager = AdPlacementManager.getInstance().getAdManager(placementId, scene);
        if (manager instanceof InterstitialAdLoadLoadManager) {
            return (InterstitialAdLoadLoadManager) manager;
        }
        InterstitialAdLoadLoadManager created = new InterstitialAdLoadLoadManager(context, placementId, scene);
        AdPlacementManager.getInstance().addAdManager(placementId, scene, created);
        return created;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        InterstitialMediationManager mediationManager = new InterstitialMediationManager(mApplicationContext);
        mediationManager.setLoadParams(loadParams);
        return mediationManager;
    }

    /**
     * Shows the loaded ad; the manager that showed it is the one a later close reaches.
     */
    public boolean show(Activity activity, InterstitialAdEventListener adEventListener) {
        if (!(mMediaionManager instanceof InterstitialMediationManager)) {
            return false;
        }
        InterstitialMediationManager mediationManager = (InterstitialMediationManager) mMediaionManager;
        boolean shown = mediationManager.show(activity, adEventListener);
        if (shown) {
            setMediaionManagerAfterShow(mediationManager);
        }
        return shown;
    }
}
