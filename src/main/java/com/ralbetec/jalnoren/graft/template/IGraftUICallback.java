/*
 * UI hooks the host provides to grafted products. They cover a main-page loading view whose
 * boolean result tells whether it was shown, loading and splash screens that report completion
 * through IGraftCommonCallback, and slots for adding views to the main or product page.
 */
package com.ralbetec.jalnoren.graft.template;

import android.app.Activity;
import android.widget.RelativeLayout;

public interface IGraftUICallback {

    /**
     * 显示主页加载进度
     *
     * @return 是否显示
     */
    boolean showMainPageLoadingView(Activity baseActivity);

    /**
     * 是否正处于主页面
     */
    boolean isMainPageVisible();

    /**
     * 显示loading界面
     *
     * @param result loading显示完毕回调
     */
    void showLoadingView(Activity baseActivity, final IGraftCommonCallback result);

    /**
     * 显示闪屏界面
     */
    void showSplashView(Activity baseActivity, IGraftCommonCallback result);

    /**
     * 将view添加到主页面
     */
    void addViewToMainPage(String type, RelativeLayout roView);

    /**
     * 将view添加到插件页面
     */
    void addPackView(String type, RelativeLayout roView);
}
