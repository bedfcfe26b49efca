/*
 * A single query reporting whether sound is currently enabled.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

public interface OnGameSoundListener {
    boolean isSoundEnabled();
}
