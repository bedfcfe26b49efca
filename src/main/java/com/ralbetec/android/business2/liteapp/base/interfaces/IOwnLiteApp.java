/*
 * Service contract named "OwnLiteApp" for opening and closing mini-program lite apps. The host
 * configures it through chained setters for the app id, age group, debug flag, process limit,
 * callbacks, context and load timeout, and calls init. openApp reports progress, failure and
 * success through OnOpenCallback. notifyProcesses and getLocalGameList reach beyond a single app,
 * to the game processes and the games on the device.
 */
package com.ralbetec.android.business2.liteapp.base.interfaces;

import android.content.Context;

import com.ralbetec.android.business2.liteapp.base.bean.GameBeanWrapper;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.callback.ICommonMiniProgramParentCheckListener;
import com.ralbetec.android.business2.liteapp.base.callback.OnCollectionCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnFeedbackCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnForbiddenCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback;

import java.util.List;

/**
 * 对外接口
 */

public interface IOwnLiteApp  extends IService {
    @Override
    default String getServiceName(){
        return "OwnLiteApp";
    }
    /**
     * Each setter returns an IOwnLiteApp, so configuration calls can be chained.
     */
    IOwnLiteApp setAppId(String appId);
    //打开
    void openApp(LiteAppBean liteAppBean, OnOpenCallback onOpenCallback);

    /**
     * @param gameId     游戏ID
     */
    void closeApp(String gameId);

    boolean isAppRunning();

    IOwnLiteApp setAgeGroup(String ageGroup);

    IOwnLiteApp setDebug(boolean debug);

    /**
     * 游戏最大进程数，在第一次打开前设置
     */
    IOwnLiteApp setMaxProcessCount(int maxProcessNumber);

    IOwnLiteApp setFeedbackCallback(OnFeedbackCallback feedbackCallback);

    IOwnLiteApp setCollectionCallback(OnCollectionCallback collectionCallback);

    IOwnLiteApp setForbiddenCallback(OnForbiddenCallback forbiddenCallback);

    /**
     * The listener gets a task id, a time limit and an IParentCheckResult through which it reports
     * whether the parent check passed.
     */
    IOwnLiteApp setParentCheckListener(ICommonMiniProgramParentCheckListener listener);

    IOwnLiteApp setContext(Context context);

    IOwnLiteApp setGameLoadTimeOut(long timeout);

    String getInfo();

    /**
     * 通知所有游戏进程
     */
    void notifyProcesses(String param);

    boolean isOverseaApp();

    List<GameBeanWrapper> getLocalGameList();

    /**
     * 按进程初始化：主进程更新框架，游戏进程注册网络和广告
     */
    IOwnLiteApp init();

}
