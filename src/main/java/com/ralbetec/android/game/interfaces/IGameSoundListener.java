/*
 * A query rather than an event: the host returns its current sound setting.
 */
package com.ralbetec.android.game.interfaces;

/**
 * 小程序背景音是否打开（宿主的声音设置）。
 */
public interface IGameSoundListener {

    boolean isSoundOpen();
}
