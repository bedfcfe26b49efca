/*
 * Version 4 host marker, adding nothing beyond IDeviceServiceSendV3.
 */
package com.ralbetec.android.game.adapter.device;

public interface IDeviceServiceSendV4 extends IDeviceServiceSendV3 {
    @Override
    int getVersion();
}
