/*
 * Backs BBModuleManager with a name-to-module ConcurrentHashMap. The map is static, so every
 * instance shares one registry; add refuses a name already present, while put overwrites it.
 */
package com.ralbetec.android.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BBModuleManagerNative<T> implements IBBModuleManager {

    private static Map modules = new ConcurrentHashMap();

    @Override
    public IModule put(String name, IModule module) {
        return (IModule) modules.put(name, module);
    }

    @Override
    public void add(String name, IModule module) throws ModuleExistException {
        // putIfAbsent checks and inserts in one atomic step, so two threads adding the same name
        // cannot both succeed.
        if(((ConcurrentHashMap) modules).putIfAbsent(name, module) != null){
            throw new ModuleExistException("module has added, please check module name["+name+"]");
        }
    }

    @Override
    public String[] getNames() {
        return (String[]) modules.keySet().toArray(new String[0]);
    }

    @Override
    public IModule get(String name) {
        return (IModule) modules.get(name);
    }

}
