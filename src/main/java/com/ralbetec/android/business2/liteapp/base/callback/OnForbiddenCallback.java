/*
 * Lets the host decide whether a game, passed as bean JSON, is forbidden, show the forbidden
 * dialog, and be told about a forbidden game wrapper.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

import com.ralbetec.android.business2.liteapp.base.bean.GameBeanWrapper;

public interface OnForbiddenCallback {
    boolean isForbidden(String gameBeanJSON);
    void showForbiddenDialog(String gameBeanJSON, IForbiddenDialogSuccessListener forbiddenCallback);
    void onForbiddenGame(GameBeanWrapper gameBeanWrapper);
}
