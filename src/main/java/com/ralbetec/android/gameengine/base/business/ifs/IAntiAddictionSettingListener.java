package com.ralbetec.android.gameengine.base.business.ifs;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;

/**
 * 游戏监听防沉迷跳转
 */
public interface IAntiAddictionSettingListener {

    /**
     * 防沉迷设置点击事件
     *
     * @param gameInfo        游戏信息
     * @param currentActivity 游戏当前Activity
     */
    void onAntiAddictionSetting(GameInfoBean gameInfo, String currentActivity);
}
