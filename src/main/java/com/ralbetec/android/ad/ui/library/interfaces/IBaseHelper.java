/*
 * Lifecycle hooks, each given the Activity being resumed, paused or destroyed.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import android.app.Activity;

/**
 * 生命周期
 */
public interface IBaseHelper {

    void onResume(Activity context);

    void onPause(Activity context);

    void onDestroy(Activity context);
}
