package com.ralbetec.android.analysis.interfaces;

import android.content.Context;

import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.util.L;

import java.util.Map;

/**
 * Aiolos相关方法
 */

public interface IBBAiolosAnalysis extends IBBAnalysis {

    /**
     * onStart
     */
    @Override
    default void onStart(Context activity) {
        // The Context-based lifecycle and page callbacks below only log, so an Aiolos
        // implementation does no work for them unless it overrides them.
        L.f("bb_aiolos", "onStart 空实现");
    }

    /**
     * onStop
     */
    @Override
    default void onStop(Context activity) {
        L.f("bb_aiolos", "onStop 空实现");
    }

    /**
     * 统计页面开始(需要配合页面统计)
     *
     * @param pageName 页码名称
     */
    @Override
    default void onPageStart(String pageName) {
        L.f("bb_growingio", "onPageStart 空实现");
    }

    /**
     * 统计页面结束(需要配合页面统计)
     *
     * @param pageName 页面名称
     */
    @Override
    default void onPageEnd(String pageName) {
        L.f("bb_growingio", "onPageEnd 空实现");
    }

    /**
     * Lifecycle for this module goes through these abstract methods rather than the Context-based
     * defaults above.
     */
    void onCreate();
    /**
     * This is an overload of the default onStart(Context), not an override. A call such as
     * onStart(null) does not compile, because String and Context are equally specific.
     */
    void onStart(String pageName);
    /**
     * Likewise onStop(null) is ambiguous between this method and onStop(Context), so a null
     * argument needs a cast.
     */
    void onStop(String pageName);

    void onDestroy();

    /**
     * report crash from outside(report a crash you self)
     *
     * @param originType    origin type e.g. 90001-90003
     * @param errorMessage  error message
     * @param fullStack     full stack of the crash
     * @param reserveString a reserve string as an extra param e.g the crash happen in customActivity or customFragment
     */
    void reportCrashFromOutside(int originType, String errorMessage, String fullStack, String reserveString);

    /**
     * Both eventPot defaults ignore all arguments, including the varargs modes, which may be
     * empty. Events for this module go through the startEvent, endEvent and recordEventWithKey
     * families instead.
     */
    @Override
    default void eventPot(String eventId, Map<String, String> map, AnalysisModuleTypeMode... modes) {
        L.f("bb_growingio", "eventPot(String code, Map<String, String> params) 空实现");
    }

    @Override
    default void eventPot(String eventId, String module, String category, int duration, AnalysisModuleTypeMode... modes) {
        L.f("bb_growingio", "eventPot( String code, String msg1, String msg2, int duration) 空实现");
    }

    String getDeviceInitInfo();

    /**
     * 设备id(IMEI/MAC/Androi_ID/UUID) for Aiolos
     *
     * @return 获取设备注册id(IMEI/MAC/Androi_ID/UUID)
     */
    String getDeviceID();

    String getImei();

    String getMac();

    String getAndroidid();

    String getOaid();

    String getOpenID();

    /**
     * 会话Id
     */
    String getCurrentSessionId();

    /**
     * Aiolos的setTag，本地Tag
     */
    void setTag(String tagNewKey, String content);

    /**
     * Aiolos的updateUserTag，服务器Tag：设备粒度，deviceNum为日志
     * [单次调用]更新用户标签
     * Map<String,String>中的String的长度<512
     * deviceNum如果无法获得，统一传Android_ID/UUID
     */
    void updateUserTag(long bbUserId, String tag, Map<String, String> extraInfo);

    /**
     * 获取用户类型
     * 1：父母 2：传感器用户
     */
    String getDeviceUserType();

    /**
     * 获取当前app用户类型
     */
    String getAppUserType();

    /**
     * Aiolos的loginAction
     */
    void loginAction(long babyId, String userAccount, int userType, long androidAuthTime, long iosAuthTime);

    /**
     * 获取推送token
     */
    String getPushToken();


    /**
     * 使用HiAnalytics退出Aiolos
     */
    void exitAiolos(IEasyExitCallBack exitCallback);

    /**
     * 进入到模块 (有的页面不用，所以分页面和模块)
     *
     * @param moduleNameKey 模块名称，中文
     */
    void enterModule(String moduleNameKey);

    /**
     * 退出模块
     *
     * @param moduleNameKey 模块名称
     */
    void exitModule(String moduleNameKey);

    /**
     * ss 动画的ID  Map<>是子事件
     */
    void startTrack(String eventId, String secondEventId);

    /**
     * This has the same arity and String types as startEvent(String, String, String), so only the
     * method name tells a track from an event.
     */
    void startTrack(String pageId, String secondEventId, String currentPageRoler);

    /**
     * ss 动画的ID  Map<>是子事件
     */
    void startTrack(String pageId, Map<String, String> extraInfo);

    /**
     * ss 动画的ID  Map<>是子事件
     */
    void startTrack(String pageId, String secondEventId, Map<String, String> extraInfo);

    /**
     * 开始统计：startEvent+endEvent
     */
    void startEvent(String eventId);

    /**
     * 开始统计：startEvent+endEvent
     */
    void startEvent(String eventId, String secondEventId);

    /**
     * 开始统计：startEvent+endEvent
     *
     * @param eventId          一级事件ID
     * @param secondEventId    二级事件Id
     * @param currentPageRoler 当前页面角色
     */
    void startEvent(String eventId, String secondEventId, String currentPageRoler);

    void viewActivating(String clickId);
    /**
     * The second argument is a page role, matching the currentPageRoler parameter of the
     * startEvent and endEvent overloads.
     */
    void viewActivating(String pageId, String currentPageRoler);

    /**
     * Arguments alternate key then value. The five-argument form adds a second pair in the same
     * order.
     */
    void startEventWithKey(String eventId, String key, String key2Value);

    void startEventWithKey(String eventId, String key, String key2Value, String keyTwo, String keyTwoValueValue);

    /**
     * 结束统计
     */
    void endEvent(String eventId);

    /**
     * 结束统计
     */
    void endEvent(String eventId, String secondEventId);

    /**
     * Pairs with the three-argument startEvent; the same id, second id and page role are passed to
     * both.
     */
    void endEvent(String eventId, String secondEventId, String currentPageRoler);

    /**
     * 结束统计
     */
    void endEventWithKey(String eventId, String eventIdKey, String keyValue);

    /**
     * Mirrors the five-argument startEventWithKey. Swapping a key with its value still compiles,
     * since every parameter is a String.
     */
    void endEventWithKey(String eventId, String eventIdKey, String eventIdKey2Value, String eventIdTwoKey, String eventIdTwoKeyValue);


    /**
     * 记录【当前的】日志信息，EventID需要配置到后台
     * 1，记录当前event的日志
     * 实际控制台是ss页面事件
     *
     * @param eventId varchar    日志名称，可按照业务的标识设定
     * @param name    varchar(512) 事件名称，例如点击界面某个控件，事件名称可以用控件名
     */
    void recordEventWithKey(String eventId, String name, String moduleName);

    /**
     * All five parameters are Strings in key, value, key, value order after the event id, so a
     * positional slip is not caught by the compiler.
     */
    void recordEventWithKey(String eventId, String eventIdKey, String eventIdKey2Value, String eventIdTwoKey, String eventIdTwoKeyValue);

    /**
     * 开始计时事件
     * 运行时长：onCreate + onResume的时间
     *
     * @param eventId 事件ID，如果要计算某功能耗时，将该ID配置到后台，app在功能开始时调用该函数传入该ID，在功能结束时调用页面周期函数
     */
    void calculateEvent(String eventId);

    /**
     * 开始计时事件，带key
     *
     * @param eventId 事件ID
     * @param key     键值
     */
    void calculateEvent(String eventId, String key);

    /**
     * 开始计时事件，key+keyValue，横屏竖屏等
     * 运行时长：onCreate + onPause的时间
     *
     * @param eventId    事件ID，如果要计算某功能耗时，将该ID配置到后台，app在功能开始时调用该函数传入该ID，在功能结束时调用页面周期函数
     * @param key        最大128个字节的键值
     * @param keyValue   键值内容
     *                   运行时长：onCreate + onEvent_end的时间
     */
    void calculateEvent(String eventId, String key, String keyValue);

    /**
     * 获取时间戳，Server时间戳
     */
    long getTimeStamp();

    /**
     * AB测试(hiAnalytics)
     * string ABtestName
     * string 发请求的key
     */
    void requestABTest(String ABtestName, String key);

    /**
     * AB测试(hiAnalytics(新/老))
     * string ABtestName
     * string 发请求的key
     */
    void requestABTestNew(String ABtestName, String key);

    /**
     * 获取AB测试(hiAnalytics)数据
     * 注意，不能再主线程直接使用该方法，建议放到线程或者handler使用
     */
    String getABTestResult(String ABtestName, String key);

    /**
     * 获取AB测试(hiAnalytics(新)) 数据
     * 注意，不能再主线程直接使用该方法，建议放到线程或者handler使用
     */
    String getABTestResultNew(String ABtestName, String key);

    /**
     * 推送token的平台类型
     */
    int getPushTokenPlatform();

    /**
     * 提交推送token
     */
    void submitPushToken(String pushToken, int platformType);

    void setCS(String key, String value);

    void setTofKey(String key, String value);

    /**
     * 华为归因获取（定义90018事件）
     *
     * @param ctKey 华为归因ad_ids的ct值
     * @param ioKey 华为归因ad_ids的io值
     * @param iiKey 华为归因ad_ids的ii值
     */
    void hwPromoteInfo(String ctKey, String ioKey, String iiKey);

    /**
     * 华为归因获取（定义90018事件）
     *
     * @param ctKey 华为归因ad_ids的ct值
     * @param ioKey 华为归因ad_ids的io值
     * @param iiKey 华为归因ad_ids的ii值
     * @param cvKey 华为归因ad_ids的cv值
     */
    void hwPromoteInfo(String ctKey, String ioKey, String iiKey, String cvKey);

    /**
     * setImeiOrOaidNew 可以为null  androidId,可以为null
     */
    void setMsaData(String oaid, String oaid_os, String androidId);

    void setGoogleAppInstanceId(String googleAppInstanceId);

    void setOaid(String oaid);

    /**
     * Registers the callback for newly created session ids; getCurrentSessionId reads the current
     * one.
     */
    void setICreateNewSessionIdCallback(ICreateNewSessionIdCallback callBack);
}
