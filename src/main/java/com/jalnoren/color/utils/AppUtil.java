/*
 * Holds process-wide app values such as start time, channel id and a version string, and offers
 * app exit and debug crash handling through a lazily created singleton.
 */
package com.jalnoren.color.utils;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.jalnoren.color.utils.thread.KidsThreadUtil;

/**
 * 应用工具
 *
 */
public class AppUtil {

    private static AppUtil instance;

    public String appVersion = "0";

    private long startTime;
    private String channelId;
    private boolean initialized;


    /**
     * 私有构造函数
     */
    private AppUtil() {
    }

    /**
     * 获取实例
     */
    public static AppUtil getInstance() {
        if (null == instance) {
            synchronized (AppUtil.class) {
                if (null == instance) {
                    instance = new AppUtil();
                }
            }
        }
        return instance;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }



    /**
     * 退出应用程序
     *
     */
    public void exitApp() {
        // Activities are finished first; the analysis manager's exit call then runs asynchronously
        // on the IPC pool, so exitApp returns before it completes.
        ActivityManager.getInstance().finishAll();
        KidsThreadUtil.executeOnIpcPool(() -> {
            AiolosAnalysisManager.getInstance().onExit(null);

        });
    }

    public boolean isInitialized() {
        return initialized;
    }



    /**
     * 处理异常信息
     *
     */
    public void handleCrash(Throwable e) {
        // Only when getFlagF returns true is the throwable printed, the app exited and a
        // RuntimeException thrown; otherwise the call does nothing.
        if (KidsAppUtil.getFlagF()) {
            e.printStackTrace();
            exitApp();
            throw new RuntimeException("调试错误崩溃");
        }
    }
}
