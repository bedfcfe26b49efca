/*
 * Service contract whose default getServiceName returns SERVICE_NAME_MI.
 */
package com.ralbetec.android.business2.usercenter.base.interfaces;

public interface IMiUnion extends IService {
    @Override
    default String getServiceName() {
        return SERVICE_NAME_MI;
    }
}
