/*
 * Back-press hook that receives the game screen's activity and its gameId.
 */
package com.ralbetec.android.game.interfaces;

import android.app.Activity;

/**
 * 游戏页返回键被点击。
 */
public interface IBackBtnClickListener {

    void onBackBtnClick(Activity activity, String gameId);
}
