/*
 * Handles the launch step of a recommendation click by first marking the bean with click state 3.
 * When filterCallback returns true, it reports a stats record flagged as a launch through
 * ReportManager2 and then starts the app by package key and deep link. When it returns false, it
 * dispatches a map holding the package key with action code 3 to the callback instead. With a null
 * callback only the state change happens.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRApkUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.RecommendsBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.StatsBean;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IClickActionCallback;

import java.util.HashMap;

/**
 * 描述：启动App
 */
public final class ClickLaunchTask implements Runnable {
    public final RecommendClickHandler handler;
    public final RecommendsBean bean;
    public final IClickActionCallback callback;

    public ClickLaunchTask(RecommendClickHandler handler, RecommendsBean bean, IClickActionCallback callback) {
        this.handler = handler;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void run() {
        bean.setClickState(3);
        if (callback != null) {
            if (callback.filterCallback()) {
                WMRLog.i("WMR_点击", "launch");
                ReportManager2 reportManager = ReportManager2.getInstance();
                StatsBean statsBean = new StatsBean();
                statsBean.setLaunch(1);
                // A null or empty deep link is left off the stats, but launchApp still receives
                // the raw value.
                if (!TextUtils.isEmpty(bean.getDeepLink())) {
                    statsBean.setDeepLink(bean.getDeepLink());
                }
                StatsBean.AfterClick afterClick = new StatsBean.AfterClick();
                afterClick.setLaunch(1);
                statsBean.setAfterClick(afterClick);
                // The report call comes before launchApp, so it is made whatever the launch then
                // does.
                reportManager.reportStats(bean, statsBean, false);
                WMRApkUtil.launchApp(BBModuleManager.getContext().getApplicationContext(), bean.getPackageNameKey(),
                        bean.getDeepLink());
                return;
            }
            //未拦截时交由回调处理
            HashMap map = new HashMap();
            map.put("appKey", bean.getPackageNameKey());
            RecommendClickHandler.dispatchClickAction(3, callback, map);
        }
    }
}
