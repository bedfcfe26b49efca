package com.ralbetec.android.advertisement;

import com.ralbetec.android.gameengine.base.ad.IAdvertisementService;

/**
 * The package games' ad service that PackageAd hands to the game engine: the loading-page ad
 * (the mini-program splash placement) through the host's ad business. The engine's callers check
 * the banner and reward controllers for null; this build has no controller for them.
 */
public class AppletsAdsService implements IAdvertisementService {

    private final AppletsLoadingAdController loadingAdController;

    public AppletsAdsService(IGameAdBusiness business) {
        loadingAdController = new AppletsLoadingAdController(business);
    }

    @Override
    public ILoadingAdController getLoadingAdController() {
        return loadingAdController;
    }

    @Override
    public IRewardAdController getRewardAdController() {
        return null;
    }

    @Override
    public IBannerAdController getBannerAdController() {
        return null;
    }
}
