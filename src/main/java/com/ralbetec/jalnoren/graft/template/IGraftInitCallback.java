package com.ralbetec.jalnoren.graft.template;

import android.app.Activity;
import android.app.Application;

import com.ralbetec.jalnoren.graft.core.GraftAppInfo;

/**
 * GraftLoadingActivity finishes on stop only after initProduct has run its callback, so
 * implementations must always call it.
 */
public interface IGraftInitCallback {

    /**
     * 初始化插件, 完成后请调用callback.run()方法
     */
    void initProduct(Activity activity, Runnable callback);

    /**
     * 处理 host 跳转到本插件的协议，返回 null host 不处理
     *
     * @param url 插件协议
     * @return host 协议
     */
    default String dispatchProtocolFromHost(String url) {
        return null;
    }

    /**
     * 获取applicationInfo
     */
    GraftAppInfo getAppInfo();


    /**
     * 会员状态改变
     */
    void onVipStateChange();

    /**
     * Application onCreate
     */
    default void onApplicationCreate(Application app) {
    }
}
