/*
 * Forwards analytics events, activity lifecycle signals and login, VIP and user-info queries to
 * the analytics helpers and UserCenter, with each static method marked with @IPCAnnotation. Event
 * reports go to Sharjah or Umeng, and lifecycle calls go to Aiolos, Umeng or both. User queries
 * read either the Assists account or the separate Extras account. The only shared state is
 * appContext, which is captured once when the class loads, so BbLiteApp must already have an
 * instance by then.
 */
package com.ralbetec.android.business2.liteapp.base.helper;

import android.content.Context;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.business2.liteapp.base.BbLiteApp;
import com.ralbetec.android.business2.usercenter.base.UserCenter;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import java.util.Map;

/**
 * 带 @IPCAnnotation 的方法在编译时织入，由 IPCIntercept 切面环绕拦截
 */
public class IpcHelper {
    /**
     * Read only by onResumeToAnalysis and onPauseToAnalysis; the Umeng-only lifecycle methods look
     * up the context afresh instead.
     */
    public static Context appContext;

    static {
        // Runs once, on first use of the class, so the context is fixed from whatever BbLiteApp
        // instance exists at that moment.
        appContext = BbLiteApp.getInstance().getContext();
    }

    /**
     * 其他App上报数据
     */
    @IPCAnnotation
    public static void reportToSharjah(String eventCode, String msg) {
        SharjahAssistHelper.eventPot(eventCode, msg);
    }

    /**
     * 其他App上报数据
     */
    @IPCAnnotation
    public static void reportToSharjah(String eventCode, Map<String, String> eventMap) {
        SharjahAssistHelper.eventPot(eventCode, eventMap);
    }
    /**
     * 其他App上报数据
     */
    @IPCAnnotation
    public static void reportToSharjah(String eventCode, Map<String, String> eventMap,int readSecond) {
        // The event is stamped with the time this method runs, not when the caller produced it;
        // readSecond and eventMap are passed through unchanged.
        BaseSharjahAssistHelper.customEventsReportWithTime(eventCode, false,false,System.currentTimeMillis(),readSecond, eventMap);
    }

    /**
     * 其他App上报数据
     */
    @IPCAnnotation
    public static void reportToUmeng(String eventCode, Map<String, String> eventMap) {
        UmengAssistHelper.eventPot(eventCode, eventMap);
    }

    /**
     * 其他App上报数据
     */
    @IPCAnnotation
    public static void reportToUmeng(String eventCode, String msg) {
        UmengAssistHelper.eventPot(eventCode, msg);
    }

    /**
     * 透传Umeng onResume
     */
    @IPCAnnotation
    public static void onResumeToUmeng() {
        // Fetches the context on every call rather than using the cached appContext.
        UmengAssistHelper.onResume(BbLiteApp.getInstance().getContext());
    }

    /**
     * 透传Umeng onPause
     */
    @IPCAnnotation
    public static void onPauseToUmeng() {
        UmengAssistHelper.onPause(BbLiteApp.getInstance().getContext());
    }

    /**
     * 透传Analysis onCreate
     */
    @IPCAnnotation
    public static void onCreateToAnalysis() {
        AiolosAssistHelper.onCreate();
    }

    /**
     * 透传Analysis onStart
     */
    @IPCAnnotation
    public static void onStartToAnalysis(String activityClassName) {
        AiolosAssistHelper.onStart(activityClassName);
    }

    /**
     * 透传Analysis、Umeng onResume
     */
    @IPCAnnotation
    public static void onResumeToAnalysis() {
        // Notifies both Aiolos and Umeng, so calling this together with onResumeToUmeng sends
        // Umeng two resume signals.
        AiolosAssistHelper.onResume(appContext);
        UmengAssistHelper.onResume(appContext);
    }

    /**
     * 透传Analysis、Umeng onPause
     */
    @IPCAnnotation
    public static void onPauseToAnalysis() {
        // Mirrors onResumeToAnalysis: Aiolos first, then Umeng, both with the cached appContext.
        AiolosAssistHelper.onPause(appContext);
        UmengAssistHelper.onPause(appContext);
    }

    /**
     * 透传Analysis onStop
     */
    @IPCAnnotation
    public static void onStopToAnalysis(String activityClassName) {
        AiolosAssistHelper.onStop(activityClassName);
    }

    /**
     * 是否登录
     */
    @IPCAnnotation
    public static boolean isLogin() {
        // Queries the Assists account; the isExtra... methods below query UserCenter.Extras
        // instead, and the two answers can differ.
        return UserCenter.Assists.isLogin2();
    }

    /**
     * 是否vip有效
     */
    @IPCAnnotation
    public static boolean isValidateVip() {
        return UserCenter.Assists.isVipAvailable();
    }

    /**
     * 转给其他进程获取用户信息
     */
    @IPCAnnotation
    public static UserBean getUserBean() {
        return UserCenter.Assists.getUserInfo2();
    }

    /**
     * 是否登录
     */
    @IPCAnnotation
    public static boolean isExtraLogin() {
        return UserCenter.Extras.isExtraLogin();
    }

    /**
     * 是否vip有效
     */
    @IPCAnnotation
    public static boolean isExtraValidateVip() {
        return UserCenter.Extras.isVipValid();
    }

    /**
     * 转给其他进程获取用户信息
     */
    @IPCAnnotation
    public static UserBean getExtraUserBean() {
        // Pairs with isExtraLogin and isExtraValidateVip; all three read UserCenter.Extras and
        // never the Assists account.
        return UserCenter.Extras.getExtraUserInfo();
    }

}
