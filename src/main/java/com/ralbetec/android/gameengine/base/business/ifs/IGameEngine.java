package com.ralbetec.android.gameengine.base.business.ifs;

import android.os.Message;

import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.android.gameengine.base.engine.IEngineInit;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdManager;
import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdService;
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayManager;

/**
 * Any engine must also implement eventPortPlayTime from IReportListener.
 */
public interface IGameEngine extends IReportListener {


    /**
     * BaseLocaleActivity calls this in attachBaseContext and accepts null, so returning null
     * leaves every such activity on its unwrapped context. That call happens before onCreate, so
     * this getter must not depend on the activity being created.
     */
    ILocaleConfiguration getLocalConfiguration();

    /**
     * 防沉迷监听
     *
     * @return 防沉迷监听
     */
    IAntiAddictionListener getAntiAddictionListener();

    /**
     * 获取当前游戏信息
     *
     * @return GameInfoBean
     */
    GameInfoBean getCurrentProcessGameInfo();

    /**
     * 是否开启 debug 模式
     *
     * @return true 开启 debug 模式，false 未开启
     */
    boolean isDebugMode();

    /**
     * 获取游戏基础信息
     *
     * @return GameProductInfoBean
     */
    GameProductInfoBean getGameProductInfo();

    /**
     * 设置游戏接入方的基础信息
     *
     * @return IGameEngine
     */
    IGameEngine setGameProductInfo(GameProductInfoBean gameProductInfoBean);


    /**
     * 切换动态域名
     *
     * @param url 要请求的url
     * @return 切换后的url
     */
    String switchDynamicHost(String url);


    /**
     * 获取激励视频服务
     *
     * @return IGameRewardAdService
     */
    IGameRewardAdService getGameRewardAdService();

    /**
     * 激励视频相关管理器
     *
     * @return IGameRewardAdManager
     */
    IGameRewardAdManager getGameRewardAdManager();

    /**
     * 试玩相关管理器
     *
     * @return ITryPlayManager
     */
    ITryPlayManager getTryPlayManager();

    /**
     * sendMsgToServer
     *
     * @param msg                     msg
     * @param iServiceConnectListener iServiceConnectListener
     */
    void sendMsgToServer(Message msg, IServiceConnectListener iServiceConnectListener);

    /**
     * 注册初始化内容
     *
     * @param initType 进程类型
     * @param init     IEngineInit，初始化的内容
     */
    IGameEngine registerGameEngineInit(int initType, IEngineInit init);
}
