package com.ralbetec.jalnoren.analysis.interfaces;

import com.ralbetec.jalnoren.base.analytics.IBaseAiolosAnalysis;

import java.util.Map;

/**
 * Aiolos接口API接口
 */
public interface IAiolosAnalysis extends IBaseAiolosAnalysis {

    /**
     * 初始化设备,并获取u3d,deviceId,mac,deviceType,androidId,ex和eu
     */
    void initDevice();

    /**
     * 获取deviceId
     *
     * @return
     */
    String getDeviceid();

    /**
     * 获取mac
     *
     * @return
     */
    String getMac();

    /**
     * 获取androidId
     *
     * @return
     */
    String getAndroidid();

    /**
     * 获取AiolosHeader 头
     *
     * @return
     */
    Map getAiolosHeader();

    /**
     * 获取当次会话id
     *
     * @return
     */
    String getCurrentSessionId();

    /**
     * 用户用户类型
     *
     * @return "0": 历史老用户。  "1": 新用户。 "2": 回流用户
     */
    String getAppUserType();

    /**
     * 获取imei
     *
     * @return
     */
    String getImei();


    /**
     * No format is declared for this string, so callers should treat it as opaque rather than
     * parse it.
     */
    String getDeviceInitInfo();

    /**
     * This is separate from getAppUserType, which documents "0", "1" and "2". This method declares
     * no codes, so don't assume the same values.
     */
    String getDeviceUserType();

    /**
     * No unit or time base is declared here. Check the implementation before comparing the result
     * with System.currentTimeMillis().
     */
    long getTimeStamp();
    //-----------------------------------AB测试------------------------------------

    /**
     * 查询某个ABTest的结果，传对应的试验名和组别名
     *
     * @param abTestName
     * @param group
     */
    String getABTestResult(String abTestName, String group);

    /**
     * 设置A/AB测试结果，传对应的试验名和组别名
     *
     * @param abTestName
     * @param group
     */
    void requestABTest(String abTestName, String group);

    /**
     * 获取ABTest结果
     *
     * @return
     */
    String getABTestResultNew(String abTestName, String group);

    /**
     * 判断ABTest是否需要上报
     *
     * @param abTestName
     * @param group
     * @return
     */
    boolean isABTestNeedReportNew(String abTestName, String group);

    /**
     * 设置ABTest结果
     *
     * @param abTestName
     * @param group
     */
    void requestABTestNew(String abTestName, String group);

    /**
     * 事件上报（次数累计）
     *
     * @param eventId
     * @param eventSec 事件持续时间，如果没有单位，可以设为空
     * @param eventNum 事件发生的次数
     */
    void sendEventWithCount(String eventId, String eventSec, int eventNum);

    /**
     * 事件上报
     *
     * @param eventId   事件id
     * @param eventStrb 事件携带的子信息
     * @param eventSec  事件持续时间，如果没有单位，可以设为空
     * @param eventNum  事件发生的次数
     */
    void reportEvent(String eventId, String eventStrb, String eventSec, int eventNum);

    /**
     * 每次进入新的界面的时候调用
     *
     * @param pageName 界面的名称，之后会根据该名称合并一段时间的数据
     */
    void onStart(String pageName);

    /**
     * 每次在代码的时候调用该函数
     *
     * @param pageName 界面的名称
     */
    void onResume(String pageName);

    /**
     * 每次离开代码界面的时候，调用该函数
     *
     * @param pageName 界面的名称
     */
    void onPause(String pageName);

    /**
     * 每次离开界面的时候调用
     *
     * @param pageName 界面的名称
     */
    void onStop(String pageName);

    /**
     * 每次进入界面的时候调用
     *
     * @param pageName
     */
    void onCreate(String pageName);

    /**
     * 启动页调用
     *
     * @param exitListener
     */
    void onExit(OnExitListener exitListener);

    /**
     * 接入监听
     */
    interface OnExitListener {
        /**
         * 退出时调用
         */
        void onExit();
    }

    /**
     * 登录
     *
     * @param type      第三方类型： 0 微博 1 QQ 2 微信 3 facebook
     * @param userId
     * @param loginType 1 登陆 2 注销
     * @param loginTime 登陆时间
     * @param loginDur  登陆时长
     */
    void loginAction(String type, String userId, int loginType, long loginTime, long loginDur);

    /**
     * 开发者可以在该条事件结束时手动调用该函数，来明确记录该条事件结束
     *
     * @param eventId
     */
    void endEventAction(String eventId);

    /**
     * 开发者可以在该条事件结束时手动调用该函数，来明确记录该条事件结束
     *
     * @param eventId
     * @param label
     */
    void endEventAction(String eventId, String label);

    /**
     * 开发者可以在该条事件结束时手动调用该函数，来明确记录该条事件结束
     *
     * @param eventId
     * @param label
     * @param eventNum
     */
    void endEventAction(String eventId, String label, String eventNum);

    /**
     * 设置oaid
     *
     * @param u3d
     */
    void setOaid(String u3d);

    /**
     * 设置行业自有上报接口地址（tof）
     *
     * @param funcName
     * @param url
     */
    void setTofKey(String funcName, String url);

    /**
     * 华为推广设置：1-app使用商店subSource推广信息
     *
     * @param source
     * @param medium
     * @param adContent
     */
    void setHuaweiPromoteInfo(String source, String medium, String adContent);

    /**
     * 华为推广设置：2-app使用商店subSource推广信息
     *
     * @param source
     * @param medium
     * @param term
     * @param adContent
     */
    void setHuaweiPromoteInfo(String source, String medium, String term, String adContent);

    /**
     * 业务自定义属性设置
     *
     * @param key
     * @param value
     */
    void setTag(String key, String value);

    /**
     * 谷歌appinstanceid
     *
     * @param appinstanceid
     */
    void setGoogleAppInstanceId(String appinstanceid);

    /**
     * 更新数据上报时间间隔
     *
     * @param eventSec
     * @param time     带单位，eg:15s 表示间隔15s上报
     */
    void setReportInterval(String eventSec, int time);

    /**
     * 获取oaid
     *
     * @return
     */
    String getOaid();

    void startEvent(String eventId);

    void startEvent(String eventId, String propertyName);

    void startEvent(String eventId, String propertyName, String value);

    void endEvent(String eventId);

    void startTrack(String eventId, String msg);

    void startTrack(String eventId, String propertyName, String value);

    void startTrack(String eventId, Map<String, String> propMap);

    void startTrack(String eventId, String msg, Map<String, String> propMap);

    void enterModule(String moduleName);

    void exitModule(String moduleName);

    void setCS(String moduleName, String tabName);

    void viewActivating(String viewName);

    void viewActivating(String viewName, String msg);
}
