package com.ralbetec.jalnoren.base.modules;

/**
 * 设备信息对外接口
 *
 */
public interface IDeviceInfo {
}
