package com.jalnoren.soundevaluation.evaluation;

/**
 * Description : 初始化相关回调
 */
public interface OnInitStateListener {
    /**
     * 初始化成功
     */
    void onInitSuccess();

    /**
     * 初始化失败
     *
     * @param errorMsg 错误信息
     */
    void onInitError(String errorMsg);
}
