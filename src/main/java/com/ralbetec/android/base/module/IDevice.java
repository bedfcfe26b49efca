package com.ralbetec.android.base.module;

/**
 * The device module's identifiers (registered as "device").
 */
public interface IDevice {

    String getDeviceUuid();

    String getDeviceModel();

    String getDeviceId();
}
