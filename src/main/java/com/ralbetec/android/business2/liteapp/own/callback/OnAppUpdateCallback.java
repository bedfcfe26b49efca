package com.ralbetec.android.business2.liteapp.own.callback;

/**
 * Asked by a mini-program to update the host app.
 */
public interface OnAppUpdateCallback {

    void updateApp();
}
