package com.ralbetec.android.gameengine.base.business.ifs;

import com.ralbetec.android.gameengine.base.business.params.GameListenerParams;

/**
 * 游戏开启监听，用于监听游戏打开流程
 */
public interface IOpenListener {

    /**
     * 开启游戏之前调用，可在此开启自己的Dialog或菊花加载效果，
     * 可通过{@link IOpenListener#onOpenFinished}中进行取消。
     */
    void onOpenStart();

    /**
     * 游戏开启完成回调
     *
     * @param isSuccess 是否开启成功
     * @param params    游戏参数
     * @param msg       若失败，有失败原因
     */
    void onOpenFinished(boolean isSuccess, GameListenerParams params, String msg);

    /**
     * Forwards to onOpenFinished with null params, so onOpenFinished implementations must accept a
     * null params argument.
     */
    default void onOpenResult(boolean isSuccess, String msg) {
        onOpenFinished(isSuccess, null, msg);
    }

}
