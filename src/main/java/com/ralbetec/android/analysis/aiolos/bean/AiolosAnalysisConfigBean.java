/*
 * Extends the inherited Aiolos build settings so they can act as an IAnalysisModuleConfig: debug
 * mode is read from the parent, and a pre-init flag is kept here.
 */
package com.ralbetec.android.analysis.aiolos.bean;

import com.jalnoren.aiolos.AiolosConfigBuild;
import com.jalnoren.aiolos.interfaces.IDeviceInitCallback;
import com.ralbetec.android.analysis.interfaces.IAnalysisModuleConfig;

/**
 * 描述：Aiolos配置信息
 */
public class AiolosAnalysisConfigBean extends AiolosConfigBuild implements IAnalysisModuleConfig {

    private boolean isPreInit;

    @Override
    public boolean isDebugMode() {
        return isDebug();
    }

    @Override
    public boolean isPreInit() {
        return isPreInit;
    }

    /**
     * 设备初始化回调
     */
    public void setDeviceInitListener(IDeviceInitCallback listener) {
        setIDeviceInitCallback(listener);
    }

    /**
     * 是否预加载
     * 设置为预加载，需要自定义初始化时机
     *
     * @param isPreInit 是否预加载
     */
    public void setPreInit(boolean isPreInit) {
        this.isPreInit = isPreInit;
        // Passes the negation, so setPreInit(true) calls setEnableToInit(false) and
        // setPreInit(false) calls setEnableToInit(true).
        setEnableToInit(!isPreInit);
    }
}
