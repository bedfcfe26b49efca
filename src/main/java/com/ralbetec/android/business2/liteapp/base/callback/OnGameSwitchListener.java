/*
 * Switches a game between old and new web resources: a global enable flag, a check for each URL,
 * and the rewritten host URL.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

public interface OnGameSwitchListener {
    boolean  isSwitchEnabled();
    boolean  canSwitch(String gameUrl);
    String switchDynamicHost(String gameUrl);
}
