package com.ralbetec.jalnoren.ad.strategy.type.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * The load manager of one Banner placement and scene: each load runs a new BannerMediationManager waterfall;
 * show shows what the last one loaded.
 */
public class BannerAdLoadLoadManager extends BaseAdManager<AdParam.Banner> {

    private BannerAdLoadLoadManager(Context context, String placementId, String scene) {
        super(context, placementId, scene);
    }

    /**
     * One manager per placement id (no scene), kept in AdPlacementManager until destroyed; the GDT
     * app id is not used by the sources served.
     */
    public static synchronized BannerAdLoadLoadManager getInstance(Context context, String GDTAppId, String placementId) {
        String scene = null;
        Object manager = AdPlacementManager.getInstance().getAdManager(placementId, scene);
        if (manager instanceof BannerAdLoadLoadManager) {
            return (BannerAdLoadLoadManager) manager;
        }
        BannerAdLoadLoadManager created = new BannerAdLoadLoadManager(context, placementId, scene);
        AdPlacementManager.getInstance().addAdManager(placementId, scene, created);
        return created;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        BannerMediationManager mediationManager = new BannerMediationManager(mApplicationContext);
        mediationManager.setLoadParams(loadParams);
        return mediationManager;
    }

    /**
     * Shows the loaded ad; the manager that showed it is the one a later close reaches.
     */
    public boolean show(Activity activity, ViewGroup parent, BannerAdEventListener adEventListener) {
        if (!(mMediaionManager instanceof BannerMediationManager)) {
            return false;
        }
        BannerMediationManager mediationManager = (BannerMediationManager) mMediaionManager;
        boolean shown = mediationManager.show(activity, parent, adEventListener);
        if (shown) {
            setMediaionManagerAfterShow(mediationManager);
        }
        return shown;
    }
}
