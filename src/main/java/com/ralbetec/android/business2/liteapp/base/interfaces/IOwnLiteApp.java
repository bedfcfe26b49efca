package com.ralbetec.android.business2.liteapp.base.interfaces;

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback;

/**
 * 对外接口
 */

public interface IOwnLiteApp  extends IService {
    @Override
    default String getServiceName(){
        return "OwnLiteApp";
    }
    /**
     * Returns the service so the call can be chained.
     */
    IOwnLiteApp setAppId(String appId);
    //打开
    void openApp(LiteAppBean liteAppBean, OnOpenCallback onOpenCallback);

    /**
     * @param gameId     游戏ID
     */
    void closeApp(String gameId);

    /**
     * Takes no ID, unlike closeApp, which names the game to close.
     */
    boolean isAppRunning();

}
