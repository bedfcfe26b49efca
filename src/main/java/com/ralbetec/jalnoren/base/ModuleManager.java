package com.ralbetec.jalnoren.base;

import com.ralbetec.android.base.ModuleExistException;

/**
 * 模块管理类
 */
public class ModuleManager {
    /**
     * Throws ModuleExistException when the name is already registered.
     */
    public static void register(String moduleName, BBModule module) throws ModuleExistException {
        ModuleManagerImpl.getInstance().register(moduleName, module);
    }

    /**
     * 获取模块
     *
     * @param name 模块名称
     * @return 模块的实例对象
     */
    public static <T> T getModule(String name, Class<T> cls) {
        // Returns null for an unregistered name outside debug mode.
        return (T) ModuleManagerImpl.getInstance().getModule(name, cls);
    }
}
