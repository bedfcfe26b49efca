/*
 * Bridges the game engine's ad interface to a host OnAdBusinessCallback. create() returns an
 * instance, setAdCallback stores the callback, and loadAd wraps a fresh IGameAdBusiness adapter in
 * an AppletsAdsService and registers it with the BBGameEngine singleton. Each adapter method reads
 * the callback at call time, so a callback set after loadAd is still used. With no callback set,
 * queries return false or 0 and actions do nothing.
 */
package com.ralbetec.android.business2.liteapp.packagead;

import android.widget.ImageView;

import com.ralbetec.android.advertisement.AppletsAdsService;
import com.ralbetec.android.advertisement.IGameAdBusiness;
import com.ralbetec.android.business2.liteapp.base.callback.ad.OnAdBusinessCallback;
import com.ralbetec.android.business2.liteapp.base.interfaces.IPackageAd;
import com.ralbetec.android.gameengine.library.BBGameEngine;

public class PackageAd implements IPackageAd {

    /**
     * Shared with the anonymous adapter. It may be null.
     */
    private OnAdBusinessCallback callback;

    private PackageAd() {
    }

    public static IPackageAd create() {
        return new PackageAd();
    }

    @Override
    public IPackageAd setAdCallback(OnAdBusinessCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void loadAd() {
        // Each call builds and registers a new service and adapter.
        AppletsAdsService adsService = new AppletsAdsService(createAdBusiness());
        BBGameEngine.getInstance().supportAdvertisements(adsService);
    }

    private IGameAdBusiness createAdBusiness() {
        return new IGameAdBusiness() {
            @Override
            public boolean canShowAd(String position) {
                if (callback != null) {
                    return callback.isAdAvailable(position);
                }
                return false;
            }

            @Override
            public void setAdPosition(String position) {
                if (callback != null) {
                    callback.onAdShow(position);
                }
            }

            @Override
            public void clearAd() {
                if (callback == null) {
                    return;
                }
                callback.onAdClose();
            }

            @Override
            public void showAdImage(ImageView imageView) {
                if (callback == null) {
                    return;
                }
                callback.loadAdImage(imageView);
            }

            @Override
            public float getDensity() {
                if(callback == null) {
                    // Returns a density of 0 when no callback is set.
                    return 0;
                }
                return callback.getAdScale();
            }

            @Override
            public boolean isAdSupported() {
                if(callback != null) {
                    return callback.isAdEnabled();
                }
                return false;
            }

            @Override
            public void reportAdEvent(int type, int watchDuration, String expand) {
                if(callback != null) {
                    // Engine ad events are forwarded as rewards, with type, watch duration and the
                    // extra string passed through unchanged.
                    callback.onAdReward(type, watchDuration, expand);
                }
            }

            @Override
            public boolean isVip() {
                if(callback != null) {
                    return callback.isVip();
                }
                return false;
            }
        };
    }

}
