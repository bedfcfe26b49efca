package com.ralbetec.jalnoren.ad.strategy.type.splash;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * The load manager of one Splash placement and scene: each load runs a new SplashMediationManager waterfall;
 * show shows what the last one loaded.
 */
public class SplashAdLoadLoadManager extends BaseAdManager<AdParam.Splash> {

    private SplashAdLoadLoadManager(Context context, String placementId, String scene) {
        super(context, placementId, scene);
    }

    /**
     * One manager per placement id and scene, kept in AdPlacementManager until destroyed.
     */
    public static synchronized SplashAdLoadLoadManager getInstance(Context context, String placementId, String scene) {
        Object manager = AdPlacementManager.getInstance().getAdManager(placementId, scene);
        if (manager instanceof SplashAdLoadLoadManager) {
            return (SplashAdLoadLoadManager) manager;
        }
        SplashAdLoadLoadManager created = new SplashAdLoadLoadManager(context, placementId, scene);
        AdPlacementManager.getInstance().addAdManager(placementId, scene, created);
        return created;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        SplashMediationManager mediationManager = new SplashMediationManager(mApplicationContext);
        mediationManager.setLoadParams(loadParams);
        return mediationManager;
    }

    /**
     * Shows the loaded ad; the manager that showed it is the one a later close reaches.
     */
    public boolean show(Activity activity, SplashAdEventListener adEventListener) {
        if (!(mMediaionManager instanceof SplashMediationManager)) {
            return false;
        }
        SplashMediationManager mediationManager = (SplashMediationManager) mMediaionManager;
        boolean shown = mediationManager.show(activity, adEventListener);
        if (shown) {
            setMediaionManagerAfterShow(mediationManager);
        }
        return shown;
    }
}
