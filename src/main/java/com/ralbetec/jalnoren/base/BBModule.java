/*
 * Base for modules whose implementation object is created lazily. The volatile field is checked
 * once outside and once again inside the synchronized initService, so concurrent first calls run
 * getModuleImpl only once, unless it returns null, in which case later calls try again. Subclasses
 * supply the name, description, dependencies and release logic. The defaults make a module
 * necessary, non-debug, and without SDK versions.
 */
package com.ralbetec.jalnoren.base;

import java.util.Map;

/**
 * 模块基类
 */
public abstract class BBModule<T> implements IBBModule<T> {
    private String hostChannel;
    private volatile T module;

    @Override
    public String getHostChannel() {
        return hostChannel;
    }

    /**
     * 获取IModule实现对象，通常是一个接口实现对象
     *
     * @return 获取IModule实现对象
     */
    @Override
    public T getIModuleImpl() {
        if (module == null) {
            initService();
        }
        return module;
    }

    @Override
    public int getModuleVersion() {
        // Module version is simply the subclass's version code.
        return getVersionCode();
    }

    public Map<String, String> getSdkVersions() {
        return null;
    }

    protected abstract T getModuleImpl();

    private synchronized void initService() {
        if (module != null) {
            return;
        }
        module = getModuleImpl();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isNecessary() {
        return true;
    }

    @Override
    public void setHostChannel(String name) {
        this.hostChannel = name;
    }

    @Override
    public abstract String desc();

    @Override
    public abstract String getModuleName();

    @Override
    public abstract String[] listDependencies();

    @Override
    public abstract void release();
}
