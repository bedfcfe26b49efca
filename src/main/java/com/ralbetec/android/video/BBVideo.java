/*
 * Video playback module that sets the VLog debug flag and registers itself with BBModuleManager
 * under the name "video". Its other overrides return fixed metadata: no dependencies, version
 * 1500, and itself as the module implementation.
 */
package com.ralbetec.android.video;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;

/**
 * 视频播放组件
 */
public class BBVideo extends BaseModule {

    public BBVideo() {
        super(BBModuleManager.getContext());
    }

    /**
     * 组件初始化
     */
    public void init(boolean debug) {
        VLog.isDebug = debug;
        try {
            // VLog.isDebug is set before this call. If registration throws ModuleExistException,
            // the stack trace is printed and init returns normally.
            BBModuleManager.register(getModuleName(), this);

        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public String desc() {
        return isDebug ? "" : null;
    }

    @Override
    public String getModuleName() {
        return "video";
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    @Override
    public int getModuleVersion() {
        return 1500;
    }

    @Override
    public Object getIModuleImpl() {
        return this;
    }
}
