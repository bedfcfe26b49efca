/*
 * Single no-argument callback that signals ad initialization has finished.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

public interface IAdInitFinishCallback {

    void initFinish();
}
