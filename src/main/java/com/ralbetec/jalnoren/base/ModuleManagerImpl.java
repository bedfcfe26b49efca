package com.ralbetec.jalnoren.base;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.IModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.ModuleUnRegisterException;

/**
 * Singleton created eagerly when the class loads. It registers modules with BBModuleManager and
 * fetches each one's implementation object through getIModuleImpl, which creates the
 * implementation on first use.
 */
final class ModuleManagerImpl implements IModuleManager {
    private static ModuleManagerImpl instance = new ModuleManagerImpl();

    public static ModuleManagerImpl getInstance() {
        return instance;
    }

    public void register(String moduleName, BBModule module) throws ModuleExistException {
        BBModuleManager.register(moduleName, module);
    }

    /**
     * 获取模块
     *
     * @param moduleName 模块名称
     * @return 模块的实例对象
     */
    public Object getModule(String moduleName, Class cls) {
        // Returns null when the lookup finds nothing. ModuleUnRegisterException is rethrown when
        // BBHelper.isDebugEnabled is true, and otherwise printed with null returned.
        try {
            IModule module = BBModuleManager.getModule(moduleName);
            if (module != null) {
                return module.getIModuleImpl();
            }
        } catch (ModuleUnRegisterException e) {
            if (BBHelper.isDebugEnabled()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        return null;
    }
}
