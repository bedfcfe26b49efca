package com.ralbetec.jalnoren.ad.strategy.type.videopatch;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * The load manager of one VideoPatch placement and scene: each load runs a new VideoPatchMediationManager waterfall;
 * show shows what the last one loaded.
 */
public class VideoPatchAdLoadLoadManager extends BaseAdManager<AdParam.VideoPatch> {

    private VideoPatchAdLoadLoadManager(Context context, String placementId, String scene) {
        super(context, placementId, scene);
    }

    /**
     * One manager per placement id (no scene), kept in AdPlacementManager until destroyed; the GDT
     * app id is not used by the sources served.
     */
    public static synchronized VideoPatchAdLoadLoadManager getInstance(Context context, String GDTAppId, String placementId) {
        String scene = null;
        Object manager = AdPlacementManager.getInstance().getAdManager(placementId, scene);
        if (manager instanceof VideoPatchAdLoadLoadManager) {
            return (VideoPatchAdLoadLoadManager) manager;
        }
        VideoPatchAdLoadLoadManager created = new VideoPatchAdLoadLoadManager(context, placementId, scene);
        AdPlacementManager.getInstance().addAdManager(placementId, scene, created);
        return created;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        VideoPatchMediationManager mediationManager = new VideoPatchMediationManager(mApplicationContext);
        mediationManager.setLoadParams(loadParams);
        return mediationManager;
    }

    /**
     * Shows the loaded ad; the manager that showed it is the one a later close reaches.
     */
    public boolean show(Activity activity, ViewGroup parent, VideoPatchAdEventListener adEventListener) {
        if (!(mMediaionManager instanceof VideoPatchMediationManager)) {
            return false;
        }
        VideoPatchMediationManager mediationManager = (VideoPatchMediationManager) mMediaionManager;
        boolean shown = mediationManager.show(activity, parent, adEventListener);
        if (shown) {
            setMediaionManagerAfterShow(mediationManager);
        }
        return shown;
    }
}
