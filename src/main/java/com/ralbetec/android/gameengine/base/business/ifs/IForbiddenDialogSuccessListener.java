package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 封禁游戏弹窗回调
 */
public interface IForbiddenDialogSuccessListener {

    /**
     * 封禁游戏弹窗成功回调
     */
    void onForbiddenDialogSuccess();
}
