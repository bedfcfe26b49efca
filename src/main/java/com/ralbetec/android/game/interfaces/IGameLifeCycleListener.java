/*
 * Lifecycle mirror in which only onStart and onStop say which package they concern.
 */
package com.ralbetec.android.game.interfaces;

/**
 * 小程序页面生命周期。
 */
public interface IGameLifeCycleListener {

    void onCreate();

    void onStart(String packageId);

    void onStop(String packageId);

    void onResume();

    void onPause();
}
