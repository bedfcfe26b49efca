/*
 * Contract for the package-game framework. The host sets the access mode and game id, initializes
 * it with init(isDebug), opens and closes games, and supplies a series of callbacks: analytics,
 * back button, web switch, forbidden, collection, feedback, anti-addiction, protocol, oversea,
 * business, mute and locale. Every setter returns IPackageApp, so configuration can be written as
 * one chain. getPackageGameInfo answers through GetPackageGameInfoListener and takes a variable
 * number of int actions, so it may be called with none. Unlike the other IService subtypes here,
 * it has no default getServiceName, so each implementation must supply one.
 */
package com.ralbetec.android.business2.liteapp.base.interfaces;

import android.os.Message;

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.callback.GetPackageGameInfoListener;
import com.ralbetec.android.business2.liteapp.base.callback.OnAntiAddictionSettingCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnBackBtnClickListener;
import com.ralbetec.android.business2.liteapp.base.callback.OnCollectionCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnFeedbackCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnForbiddenCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnGameSwitchListener;
import com.ralbetec.android.business2.liteapp.base.callback.OnLocaleConfiguration;
import com.ralbetec.android.business2.liteapp.base.callback.OnMuteCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnReportAnalyticsListener;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnOverseaCallback;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnPackageGameBusinessService;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnPackageGameProtocolCallback;

/**
 * 对外接口
 *
 */

public interface IPackageApp extends IService {

    /**
     * 设置接入模式
     * @param gameType 游戏类型
     */
    IPackageApp setAppType(int gameType);

    /**
     * <b>游戏框架监听本身以外的数据回调，推送给外部分析</b>
     *
     * @param onReportAnalyticsListener 业务数据回传接口
     */
    IPackageApp setAnalyticsListener(OnReportAnalyticsListener onReportAnalyticsListener);

    /**
     * <b>游戏框架内回退按钮事件处理方法</b>
     *
     * @param backBtnListener 按回退按钮回调监听
     */
    IPackageApp setBackBtnListener(OnBackBtnClickListener backBtnListener);

    /**
     * 游戏新旧Web切换配置
     * @param onGameSwitchListener 动态配置开启游戏资源配置地址
     */
    IPackageApp setGameSwitchListener(OnGameSwitchListener onGameSwitchListener);

    /**
     * 设置游戏Id
     * @param gameId 游戏ID
     */
     IPackageApp setAppId(String gameId);

    /**
     * 关闭指定游戏id的轻应用
     *
     * @param gameId     游戏ID
     */
    void closeApp(String gameId);

    /**
     * 禁止游戏弹框确认回调
     *
     * @param forbiddenCallback 游戏禁止的弹窗确认回调
     */

    IPackageApp setForbiddenCallback(OnForbiddenCallback forbiddenCallback);

    /**
     * 打开轻应用
     *
     * @param beanWrapperJSON 轻应用信息
     */
    void openApp(LiteAppBean beanWrapperJSON, OnOpenCallback onOpenCallback);

    /**
     * 游戏添加开启收藏
     *
     * @param collectCallback 游戏添加收藏
     */
    IPackageApp setCollectionCallback(OnCollectionCallback collectCallback);

    /**
     * 游戏框架数据初始化。
     */
    IPackageApp init(boolean isDebug);

    /**
     * 设置反馈回调
     *
     * @param feedbackCallback 反馈回调监听
     *
     */
    IPackageApp setFeedbackCallback(OnFeedbackCallback feedbackCallback);

    /**
     * Registers the listener that is told the app id and the saved setting JSON when an
     * anti-addiction setting changes; like the other setters, it returns IPackageApp for chaining.
     */
    IPackageApp setAntiAddictionCallback(OnAntiAddictionSettingCallback antiAddictionSettingCallback);

    /**
     * Registers the host's OnPackageGameProtocolCallback, which the framework queries about
     * consent, verification, login, purchases, ads, business and storage state.
     */
    IPackageApp setProtocolCallback(OnPackageGameProtocolCallback protocolCallback);

    /**
     * 设置海外回调
     * @param overseaCallback 海外回调
     */
    IPackageApp setOverseaCallback(OnOverseaCallback overseaCallback);

    /**
     * 获取PackageGame信息
     */
    void getPackageGameInfo(GetPackageGameInfoListener gameInfoListener,  int... action);

    /**
     * 补丁等业务透传
     * @param onPackageGameBusinessService 补丁等业务回调
     */
    IPackageApp setBusinessService(OnPackageGameBusinessService onPackageGameBusinessService);

    /**
     * 设置静音回调
     * @param onMuteCallback 静音回调
     */
    IPackageApp setMuteCallback(OnMuteCallback onMuteCallback);


    /**
     * 设置语言切换回调
     * @param onLocaleConfiguration 语言切换回调
     */
    IPackageApp setLocaleConfiguration(OnLocaleConfiguration onLocaleConfiguration);

    /**
     * 资产包供外部通信的消息
     */
    IPackageApp sendMessage(String text, Message developerMsg);

}
