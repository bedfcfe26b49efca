package com.ralbetec.jalnoren.base;

import com.ralbetec.android.base.IModule;

/**
 * Contract for a module: its identity, version, dependencies, debug and necessity flags, host
 * channel, and release.
 */
public interface IBBModule<T> extends IModule<T> {

    String desc();

    String getModuleName();

    int getModuleVersion();

    String getVersionName();

    void release();

    int getVersionCode();

    @Override
    String[] listDependencies();

    boolean isNecessary();

    boolean isDebug();

    void setHostChannel(String name);

    String getHostChannel();

}
