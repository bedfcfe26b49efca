/*
 * Single-method callback; the host receives both the game and the class name of the calling
 * screen.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * 防沉迷设置入口被点击：宿主打开防沉迷设置（游戏信息，当前页面类名）。
 */
public interface IAntiAddictionSettingListener {

    void result(SimpleGameBean simpleGameBean, String className);
}
