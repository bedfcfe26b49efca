/*
 * Open-result callback carrying a success flag and a message.
 */
package com.ralbetec.android.game.interfaces;

/**
 * 打开小程序的结果。
 */
public interface IOpenListener {

    void result(boolean isSuccess, String msg);
}
