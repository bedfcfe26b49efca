package com.ralbetec.android.gameengine.base.business.ifs;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;

/**
 * 服务端游戏信息更新监听
 */
public interface IServiceGameInfoListener {


    /**
     * 服务端游戏信息更新回调
     *
     * @param callbackType      回调类型
     * @param currentGameServer 当前在server端游玩的游戏
     */
    void onServiceGameInfo(String callbackType, GameInfoBean currentGameServer);
}
