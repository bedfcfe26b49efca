/*
 * Lazily resolves a module implementation by name through BBModuleManager, and falls back to the
 * default the subclass supplies whenever the lookup yields nothing.
 */
package com.ralbetec.jalnoren.engine;

import com.ralbetec.android.base.BBModuleManager;

abstract class BaseManagerTemplate<T> {
    private T impl;
    protected T getImpl(){
        if(impl == null){
            synchronized (this){
                if(impl == null){
                    try {
                        impl = (T) BBModuleManager.getModule(getModuleName()).getIModuleImpl();
                    }catch (Exception e){
                    }
                }
            }
        }
        // A failed lookup leaves impl null, so each later call tries again and returns the default
        // in the meantime.
        return impl == null? getDefaultModule():impl;

    }

    protected abstract String getModuleName();
    protected abstract T getDefaultModule();


}
