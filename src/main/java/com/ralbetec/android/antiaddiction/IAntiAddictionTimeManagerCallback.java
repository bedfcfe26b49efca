package com.ralbetec.android.antiaddiction;

/**
 * 描述：防沉迷计时时长回调
 */
public interface IAntiAddictionTimeManagerCallback {

    /**
     * 显示对应类型防沉迷验证
     *
     * @param type 防沉迷验证类型
     */
    void onCheckRequired(@AntiAddictionMode.Type String type);

    /**
     * 还原提示数据，待下次使用
     */
    void onReset();

    /**
     * 休息计时结束
     *
     * @param type 防沉迷类型
     */
    void onRestFinished(@AntiAddictionMode.Type String type);
}
