package com.ralbetec.jalnoren.ad.core;

/**
 * Told when an open provider could not open the app, so the caller falls back to its page.
 */
public interface IOpenAppCallback {
    void onFailed();
}
