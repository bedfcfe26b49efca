package com.ralbetec.jalnoren.ad.strategy.type.native_;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * The load manager of one Native placement and scene: each load runs a new NativeMediationManager waterfall;
 * show shows what the last one loaded.
 */
public class NativeAdLoadLoadManager extends BaseAdManager<AdParam.Native> {

    private NativeAdLoadLoadManager(Context context, String placementId, String scene) {
        super(context, placementId, scene);
    }

    /**
     * One manager per placement id (no scene), kept in AdPlacementManager until destroyed; the GDT
     * app id is not used by the sources served.
     */
    public static synchronized NativeAdLoadLoadManager getInstance(Context context, String GDTAppId, String placementId) {
        String scene = null;
        Object manager = AdPlacementManager.getInstance().getAdManager(placementId, scene);
        if (manager instanceof NativeAdLoadLoadManager) {
            return (NativeAdLoadLoadManager) manager;
        }
        NativeAdLoadLoadManager created = new NativeAdLoadLoadManager(context, placementId, scene);
        AdPlacementManager.getInstance().addAdManager(placementId, scene, created);
        return created;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        NativeMediationManager mediationManager = new NativeMediationManager(mApplicationContext);
        mediationManager.setLoadParams(loadParams);
        return mediationManager;
    }

    /**
     * Shows the loaded ad; the manager that showed it is the one a later close reaches.
     */
    public boolean show(Activity activity, NativeAdEventListener adEventListener, ViewGroup parent, AdNativeBean adNativeBean) {
        if (!(mMediaionManager instanceof NativeMediationManager)) {
            return false;
        }
        NativeMediationManager mediationManager = (NativeMediationManager) mMediaionManager;
        boolean shown = mediationManager.show(activity, adEventListener, parent, adNativeBean);
        if (shown) {
            setMediaionManagerAfterShow(mediationManager);
        }
        return shown;
    }
}
