/*
 * Declares the chainable configuration surface of an own lite-app on top of IOwnLiteApp. Each
 * added setter registers one host listener or factory and returns the same IOwnLiteAppX, so calls
 * can be chained. In OwnLiteApp these setters only store the value; nothing reaches the game
 * service until init() runs, so they must be called before it.
 */
package com.ralbetec.android.business2.liteapp.own;

import com.ralbetec.android.business2.liteapp.base.callback.OnAntiAddictionSettingCallback;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnOverseaCallback;
import com.ralbetec.android.business2.liteapp.base.interfaces.IOwnLiteApp;
import com.ralbetec.android.game.interfaces.IBackBtnClickListener;
import com.ralbetec.android.game.interfaces.IDownloadHandleListener;
import com.ralbetec.android.game.interfaces.IGameSoundListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;
import com.ralbetec.android.game.interfaces.IReportAnalyticsListener;
import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;

/**
 * Setters inherited from IOwnLiteApp return IOwnLiteApp, so a chain that needs these methods
 * should call them first or keep the IOwnLiteAppX reference.
 */
public interface IOwnLiteAppX extends IOwnLiteApp {

    /**
     * （非必须）设置通知回调
     *
     * @param listener  通知回调
     * @return  接口返回
     */
    IOwnLiteAppX setNotifyHandleListener(INotifyHandleListener listener);

    /**
     * （非必须）后退键点击事件回调
     *
     * @param listener  后退键点击事件回调
     * @return  接口返回对象
     */
    IOwnLiteAppX setBackBtnClickListener(IBackBtnClickListener listener);

    /**
     * （非必须）设置数据上报回调
     *
     * @param listener  数据上报回调
     * @return  接口返回
     */
    IOwnLiteAppX setReportAnalyticsListener(IReportAnalyticsListener listener);

    /**
     * （非必须）设置下载处理的回调
     *
     * @param listener  下载处理回调
     * @return  接口返回
     */
    IOwnLiteAppX setDownloadHandleListener(IDownloadHandleListener listener);
    // 必须设置，否则初始化时抛出异常
    IOwnLiteAppX setWebViewFactory(IWebViewFactory webViewFactory);

    /**
     * （非必须）设置游戏背景音乐控制回调
     *
     * @param gameSoundListener 背景音乐播放控制监听
     * @return  接口返回
     */
    IOwnLiteAppX setGameSoundListener(IGameSoundListener gameSoundListener);

    /**
     * In OwnLiteApp this callback decides both isOverseaApp(), which is false without it, and
     * whether the oversea tip is shown, which is true without it.
     */
    IOwnLiteAppX setOverseaCallback(OnOverseaCallback callback);

    IOwnLiteAppX setAntiAddictionSettingCallback(OnAntiAddictionSettingCallback callback);
}
