package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 游戏生命周期监听
 */
public interface IGameLifeCycleListener {

    /**
     * 游戏曝光生命周期
     */
    void onCreate();

    /**
     * 游戏准备启动时回调
     *
     * @param currentGameName 当前游戏名
     */
    void onStart(String currentGameName);


    /**
     * 游戏准备退出时回调
     *
     * @param currentGameName 当前游戏名
     */
    void onStop(String currentGameName);

    /**
     * 游戏进入onResume
     */
    void onResume();

    /**
     * 游戏进入onPause
     */
    void onPause();

}
