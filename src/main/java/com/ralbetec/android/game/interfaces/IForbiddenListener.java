/*
 * Block list that the engine checks by gameId and adds to with a SimpleGameBean; the host's dialog
 * reports its closing through IForbiddenDialogSuccessListener.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * 小程序封禁（屏蔽）：宿主保存封禁列表并提示。
 */
public interface IForbiddenListener {

    boolean isForbidden(String gameId);

    void forbidden(SimpleGameBean simpleGameBean);

    void showForbiddenSuccessDialog(String gameId, IForbiddenDialogSuccessListener successListener);
}
