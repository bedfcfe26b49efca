package com.ralbetec.android.networkchange;

/**
 * Network-change module: pages register to hear of network type changes.
 */
public interface IBBNetWorkChange {

    void initModule();

    void destroyModule();

    void postNetState(int netWorkType, int lastNetType);

    void registerPageNetWorkChangeListener(Object object);

    void unregisterPageNetWorkChangeListener(Object object);
}
