/*
 * Completion callback whose flag reports whether the temp folder was cleared.
 */
package com.ralbetec.android.game.interfaces;

/**
 * 清理小程序临时目录完成。
 */
public interface IClearTmpListener {

    void clearComplete(boolean isSuccess);
}
