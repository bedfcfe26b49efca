package com.ralbetec.android.antiaddiction;

/**
 * 描述：防沉迷验证监听
 */
public interface IAntiAddictionCheckOperationListener {

    //验证成功

    void onCheckSucceeded(String type);

    //验证失败

    void onCheckFailed(String type);

    //验证检查不存在

    void onCheckPassed();

    //暂停休息计时并开始检测

    void onRestPeriodStarted();

    //暂停使用时长计时并开始休息计时

    void onPlayResumed();
}
