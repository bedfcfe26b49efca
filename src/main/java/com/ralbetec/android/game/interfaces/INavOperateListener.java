/*
 * Single exit hook with no arguments and no result.
 */
package com.ralbetec.android.game.interfaces;

/**
 * 导航服务的退出操作。
 */
public interface INavOperateListener {

    void exit();
}
