/*
 * Version 5 host marker, adding nothing beyond IDeviceServiceSendV4.
 */
package com.ralbetec.android.game.adapter.device;

public interface IDeviceServiceSendV5 extends IDeviceServiceSendV4 {
    @Override
    int getVersion();
}
