/*
 * Describes the Cocos2d-x engine to the module framework through one eagerly created instance. It
 * has a fixed name, no dependencies, and is neither debug nor required. getIModuleImpl hands out
 * the Cocos2dxEngineImpl singleton as the IEngine.
 */
package com.ralbetec.jalnoren.cocos2dx;

import com.ralbetec.android.base.IModule;
import com.ralbetec.jalnoren.engine.template.IEngine;

public class BBCocos2dxModule implements IModule<IEngine> {
    private static BBCocos2dxModule module = new BBCocos2dxModule();

    public static BBCocos2dxModule getInstance() {
        return module;
    }

    public String getModuleName() {
        return "SDK_Cocos2dx";
    }

    public String desc() {
        return "Cocos2dx引擎";
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isNecessary() {
        return false;
    }

    @Override
    public String[] listDependencies() {
        // An empty array rather than null, so callers can iterate it without a check.
        return new String[0];
    }

    @Override
    public IEngine getIModuleImpl() {
        return Cocos2dxEngineImpl.getInstance();
    }

    public void release() {

    }

    public void setHostChannel(String hostChannel) {

    }

    public int getModuleVersion() {
        return 0;
    }

    public String getHostChannel() {
        return null;
    }
}
