/*
 * One result callback: code and msg describe the outcome, and gameBean holds the remote copy.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * 检查远端更新的结果：状态码、信息与服务端的游戏信息。
 */
public interface ICheckUpdateListener {

    void result(int code, String msg, SimpleGameBean gameBean);
}
