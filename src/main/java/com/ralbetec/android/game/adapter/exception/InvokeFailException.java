/*
 * Checked exception carrying only a message; IAudioService.createSync declares it beside
 * IOException.
 */
package com.ralbetec.android.game.adapter.exception;

/**
 * 小程序服务调用失败。
 */
public class InvokeFailException extends Exception {

    public InvokeFailException(String message) {
        super(message);
    }
}
