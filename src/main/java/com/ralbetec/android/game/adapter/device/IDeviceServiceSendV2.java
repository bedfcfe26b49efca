/*
 * Version 2 host marker, declaring nothing beyond the base getVersion.
 */
package com.ralbetec.android.game.adapter.device;

public interface IDeviceServiceSendV2 extends IDeviceServiceSend {

    @Override
    int getVersion();
}
