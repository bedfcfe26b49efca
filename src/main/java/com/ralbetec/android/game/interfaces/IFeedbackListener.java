/*
 * Submission result callback with the game, an error message and a success flag.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * 小程序内反馈提交。
 */
public interface IFeedbackListener {

    void result(SimpleGameBean simpleGameBean, String errorMessage, boolean isSuccess);
}
