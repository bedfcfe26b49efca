/*
 * Callback for a change in network state, given as one boolean.
 */
package com.ralbetec.jalnoren.packmanager.download;

public interface PackNetWorkChangeListener {
    void onNetworkChanged(boolean netValue);
}
