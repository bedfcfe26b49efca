/*
 * Passed to IForbiddenListener.showForbiddenSuccessDialog and called when that dialog closes.
 */
package com.ralbetec.android.game.interfaces;

/**
 * 封禁成功弹窗关闭。
 */
public interface IForbiddenDialogSuccessListener {

    void onDialogClose();
}
