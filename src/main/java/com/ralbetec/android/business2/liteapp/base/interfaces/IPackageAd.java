/*
 * Service named "PackageAd" for package-game ads: it takes the host's OnAdBusinessCallback and
 * loads an ad.
 */
package com.ralbetec.android.business2.liteapp.base.interfaces;

import com.ralbetec.android.business2.liteapp.base.callback.ad.OnAdBusinessCallback;

/**
 * 对外接口
 *
 */

public interface IPackageAd extends IService {
    @Override
    default String getServiceName(){
        return  "PackageAd";
    }

    IPackageAd setAdCallback(OnAdBusinessCallback adCallback);

    void loadAd();
}
