/*
 * Host-side contract for managing grafted products. It is set up at application start, exposes the
 * header and membership state, and reports whether the SDK or a given type is enabled. It also
 * routes protocol URLs, exits, hands out per-type product managers, and classifies processes by
 * name.
 */
package com.ralbetec.jalnoren.graft.template;

import android.app.Application;
import android.widget.RelativeLayout;

import java.util.Map;

public interface IGraftManager {

    /**
     * 初始化插件管理器
     */
    void onApplicationCreate(Application application);

    /**
     * 获取插件header
     */
    Map getHeader();

    /**
     * 是否会员
     */
    boolean isVip();

    /**
     * 是否支持sdk使用
     */
    boolean enable();

    /**
     * 是否支持指定插件使用
     */
    boolean enable(String type);

    /**
     * 跳转到插件对应的协议
     */
    String dispatchProtocolToPack(String url);

    /**
     * 退出插件
     */
    void exit();

    /**
     * 获取插件控制器
     */
    IGraftProductManager getProductManager(String type);

    boolean isAvailableProcess(String processName);

    boolean isMainProcess(String processName);

    void addViewToMainPage(String type, RelativeLayout view);
}
