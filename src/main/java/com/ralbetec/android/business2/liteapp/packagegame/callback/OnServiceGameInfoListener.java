/*
 * Receives a game's details as a GameInfoBean together with the game's id.
 */
package com.ralbetec.android.business2.liteapp.packagegame.callback;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;

/**
 * 游戏详情信息监听器
 */
public interface OnServiceGameInfoListener {
    void onGameInfoReceived(String gameId, GameInfoBean gameInfoBean);
}
