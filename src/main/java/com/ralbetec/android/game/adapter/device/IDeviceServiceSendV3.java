/*
 * Version 3 host contract, adding updateApp, which DeviceServiceV3 calls for 'updateHost'.
 */
package com.ralbetec.android.game.adapter.device;

public interface IDeviceServiceSendV3 extends IDeviceServiceSendV2 {

    @Override
    int getVersion();

    void updateApp();
}
