package com.ralbetec.android.antiaddiction;

import android.content.Context;

/**
 * 描述：防沉迷监听
 */
public interface IAntiAddictionListener<T> {

    /**
     * 防沉迷检查
     * @param t           游戏对象
     * @param checkType   防沉迷检查类型，上层根据此来显示不同类型的防沉迷弹窗
     */
    void onEvent(T t, @AntiAddictionMode.Type String checkType);

    /**
     *
     * @param context       上下文
     * @param t             游戏对象
     * @param checkType     防沉迷检查类型，上层根据此来显示不同类型的防沉迷弹窗
     * @param checkListener 防沉迷结果回调接口
     */
    void onParentCheckRequired(Context context, T t, @AntiAddictionMode.Type String checkType, IAntiAddictionParentCheckListener checkListener);
}
