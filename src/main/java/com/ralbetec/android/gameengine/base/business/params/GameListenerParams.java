/*
 * Carries a game's basic info together with its server-side info to listener callbacks such as
 * IOpenListener.onOpenFinished.
 */
package com.ralbetec.android.gameengine.base.business.params;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean;

/**
 * 游戏监听回调参数
 */
public class GameListenerParams {

    /**
     * 游戏基础信息
     */
    private GameInfoBean gameInfo;

    /**
     * 服务端游戏信息
     */
    private ServiceGameInfoBean serviceGameInfo;

    /**
     * Private so instances come only from create, and there are no setters.
     */
    private GameListenerParams() {

    }

    /**
     * Stores both references as given without null checks, and onOpenResult passes null params.
     */
    public static GameListenerParams create(GameInfoBean gameInfo, ServiceGameInfoBean serviceGameInfo) {
        GameListenerParams listenerParams = new GameListenerParams();
        listenerParams.gameInfo = gameInfo;
        listenerParams.serviceGameInfo = serviceGameInfo;
        return listenerParams;
    }

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public ServiceGameInfoBean getServiceGameInfo() {
        return serviceGameInfo;
    }
}
