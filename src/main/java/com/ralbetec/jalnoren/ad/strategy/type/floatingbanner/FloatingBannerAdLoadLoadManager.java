package com.ralbetec.jalnoren.ad.strategy.type.floatingbanner;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * The load manager of one floating banner placement and scene: each load runs a new FloatingBannerMediationManager waterfall;
 * show shows what the last one loaded.
 */
public class FloatingBannerAdLoadLoadManager extends BaseAdManager<AdParam.FloatingBanner> {

    private FloatingBannerAdLoadLoadManager(Context context, String placementId, String scene) {
        super(context, placementId, scene);
    }

    /**
     * One manager per placement id and scene, kept in AdPlacementManager until destroyed.
     */
    public static synchronized FloatingBannerAdLoadLoadManager getInstance(Context context, String placementId, String scene) {
        Object manager = AdPlacementManager.getInstance().getAdManager(placementId, scene);
        if (manager instanceof FloatingBannerAdLoadLoadManager) {
            return (FloatingBannerAdLoadLoadManager) manager;
        }
        FloatingBannerAdLoadLoadManager created = new FloatingBannerAdLoadLoadManager(context, placementId, scene);
        AdPlacementManager.getInstance().addAdManager(placementId, scene, created);
        return created;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        FloatingBannerMediationManager mediationManager = new FloatingBannerMediationManager(mApplicationContext);
        mediationManager.setLoadParams(loadParams);
        return mediationManager;
    }

    /**
     * Shows the loaded ad; the manager that showed it is the one a later close reaches.
     */
    public boolean show(Activity activity, FloatingBannerAdEventListener adEventListener) {
        if (!(mMediaionManager instanceof FloatingBannerMediationManager)) {
            return false;
        }
        FloatingBannerMediationManager mediationManager = (FloatingBannerMediationManager) mMediaionManager;
        boolean shown = mediationManager.show(activity, adEventListener);
        if (shown) {
            setMediaionManagerAfterShow(mediationManager);
        }
        return shown;
    }
}
