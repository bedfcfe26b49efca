/*
 * Mutable holder for the module name and config that BBModule.init reads; both fields stay null
 * until their setters run, and BBModule needs a non-empty name.
 */
package com.ralbetec.android.modulelibrary.bean;

import com.ralbetec.android.modulelibrary.interfaces.IModuleConfig;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;

public class ModuleInitInfo implements IModuleInfo {

    private String moduleName;
    private IModuleConfig moduleConfig;


    @Override
    public IModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public void setModuleConfig(IModuleConfig moduleConfig) {
        this.moduleConfig = moduleConfig;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }
}
