package com.ralbetec.jalnoren.analysis.interfaces;

import com.ralbetec.jalnoren.base.analytics.IAnalysis;

import java.util.Map;

/**
 * Umeng接口API接口
 */
public interface IUmengAnalysis extends IAnalysis {

    /**
     * 事件统计
     *
     * @param eventID    事件ID
     * @param properties 事件属性
     */
    void sendEvent(String eventID, Map<String, String> properties);

    /**
     * 对统计事件进行自定义数值的统计分析
     *
     * @param eventID 事件ID
     * @param lable   事件标签
     * @param value   事件自定义数值
     */
    void sendDuration(String eventID, String lable, int value);

    /**
     * 注册这种计时统计事件的起点
     */
    void onEventBegin(String eventID, String lable, String value);

    /**
     * 页面跳转统计
     */
    void onPageStart(String activityName);

    /**
     * 页面跳转统计
     */
    void onPageEnd(String activityName);

    /**
     * 手动开启页面统计
     */
    void beginPage(String viewName);

    /**
     * 手动关闭页面统计
     */
    void endPage(String viewName);

    /**
     * 通过游戏账号密码登录
     */
    void ugOnProfileSignIn(String userId);

    /**
     * 设置游戏玩家等级
     */
    void ugSetPlayerLevel(int level);
    /**
     * 玩家进入关卡
     */
    void ugStartLevel(String level);

    /**
     * 玩家成功过关
     */
    void ugFinishLevel(String level);

    /**
     * 玩家失败
     */
    void ugFailLevel(String level);

    /**
     * 玩家某次游戏购买多少金币
     */
    void ugBuy(String item, int num, float price);

    /**
     * 玩家消耗某物品
     */
    void ugUse(String item, int num, float price);

    /**
     * 游戏开发者统计
     */
    void ugBonus(String item, int num, float price, int trigger);

    /**
     * 现金奖励统计
     */
    void ugBonus(float price, int trigger);
}
