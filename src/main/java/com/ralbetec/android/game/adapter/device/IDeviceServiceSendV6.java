/*
 * Version 6 host marker; it extends IDeviceServiceSendV4 directly, not V5, and adds nothing.
 */
package com.ralbetec.android.game.adapter.device;

public interface IDeviceServiceSendV6 extends IDeviceServiceSendV4 {

    @Override
    int getVersion();

}
