package com.ralbetec.android.business2.liteapp.base.interfaces;

public interface IOwnLiteAd extends IService {
    /**
     * Adds nothing beyond its service name.
     */
    @Override
    default String getServiceName(){
        return "OwnLiteAd";
    }
}
