/*
 * Holds the Google payment module's settings and exposes them through the IPayModuleConfig getters
 * for channel and debug mode.
 */
package com.ralbetec.android.google.bean;

import com.ralbetec.android.pay.library.interfaces.IPayModuleConfig;

public class GoogleConfigBean implements IPayModuleConfig {

    private String channel;
    private boolean debugMode;
    private boolean sandbox;
    /**
     * Only debugMode and accountName have setters in this class, so channel and sandbox keep null
     * and false here.
     */
    private String accountName;

    public String getAccountName() {
        return accountName;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    @Override
    public boolean isDebugMode() {
        return  debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
