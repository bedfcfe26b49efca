/*
 * Service named "OwnLiteAd": it takes the host's ad business callback, registers the mini-program
 * ad service in the game process, and describes itself.
 */
package com.ralbetec.android.business2.liteapp.base.interfaces;

import com.ralbetec.android.business2.liteapp.base.callback.ad.OnAdBusinessCallback;

public interface IOwnLiteAd extends IService {
    @Override
    default String getServiceName(){
        return "OwnLiteAd";
    }

    IOwnLiteAd setAdBusinessCallback(OnAdBusinessCallback callback);

    /**
     * 注册小程序广告服务（游戏进程）
     */
    void initAdService();

    String getDescription();
}
