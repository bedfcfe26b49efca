/*
 * OnForbiddenCallback.showForbiddenDialog takes this as the listener for the forbidden dialog.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

public interface IForbiddenDialogSuccessListener {

    /**
     * 当弹窗逻辑结束后（用户确认）回调
     */
    void onConfirm();
}
