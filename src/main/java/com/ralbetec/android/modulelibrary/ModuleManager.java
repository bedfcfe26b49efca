/*
 * Process-wide registry from module name to its IModuleInit instance, created lazily through a
 * holder class and backed by a ConcurrentHashMap, which rejects null names and modules.
 */
package com.ralbetec.android.modulelibrary;

import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleManager {


    private static class SingletonHolder {
        public static final ModuleManager instance = new ModuleManager();
    }

    public static ModuleManager getInstance() {
        return ModuleManager.SingletonHolder.instance;
    }

    private ModuleManager() {

    }

    /** 存储所有需要初始化的组件*/
    private Map modules = new ConcurrentHashMap<>();

    protected void registerModule(String moduleName, IModuleInit moduleImpl) {
        if(modules == null){
            modules = new HashMap<>();
        }
        // A second registration under the same name replaces the earlier module.
        modules.put(moduleName, moduleImpl);
    }

    public IModuleInit getModule(String moduleName){
        if(modules == null){
            return null;
        }
        // Returns null for names never registered.
        return (IModuleInit) modules.get(moduleName);
    }
}
