package com.ralbetec.jalnoren.ad.strategy.type.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * The load manager of one RewardVideo placement and scene: each load runs a new RewardVideoMediationManager waterfall;
 * show shows what the last one loaded.
 */
public class RewardVideoAdLoadLoadManager extends BaseAdManager<AdParam.RewardVideo> {

    private RewardVideoAdLoadLoadManager(Context context, String placementId, String scene) {
        super(context, placementId, scene);
    }

    /**
     * One manager per placement id and scene, kept in AdPlacementManager until destroyed.
     */
    public static synchronized RewardVideoAdLoadLoadManager getInstance(Context context, String placementId, String scene) {
        Object manager = AdPlacementManager.getInstance().getAdManager(placementId, scene);
        if (manager instanceof RewardVideoAdLoadLoadManager) {
            return (RewardVideoAdLoadLoadManager) manager;
        }
        RewardVideoAdLoadLoadManager created = new RewardVideoAdLoadLoadManager(context, placementId, scene);
        AdPlacementManager.getInstance().addAdManager(placementId, scene, created);
        return created;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        RewardVideoMediationManager mediationManager = new RewardVideoMediationManager(mApplicationContext);
        mediationManager.setLoadParams(loadParams);
        return mediationManager;
    }

    /**
     * Shows the loaded ad; the manager that showed it is the one a later close reaches.
     */
    public boolean show(Activity activity, RewardVideoAdEventListener adEventListener) {
        if (!(mMediaionManager instanceof RewardVideoMediationManager)) {
            return false;
        }
        RewardVideoMediationManager mediationManager = (RewardVideoMediationManager) mMediaionManager;
        boolean shown = mediationManager.show(activity, adEventListener);
        if (shown) {
            setMediaionManagerAfterShow(mediationManager);
        }
        return shown;
    }
}
