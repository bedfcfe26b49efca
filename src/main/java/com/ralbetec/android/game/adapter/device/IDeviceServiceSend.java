/*
 * Base host contract the device service needs: only a version number, which picks the service
 * class.
 */
package com.ralbetec.android.game.adapter.device;

import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

/**
 * 宿主提供给游戏的服务接口类
 */
public interface IDeviceServiceSend extends ServiceVersionGetter{
    @Override
    int getVersion();
}
