package com.ralbetec.android.bussiness2.liteapp.agg.ifs;

import com.ralbetec.android.bussiness2.liteapp.agg.params.GraftGameListenerParams;

public interface IGraftOpenListener {
    /**
     * 游戏打开成功时回调
     */
    void onOpenFinished();

    /**
     * 游戏下载/或打开结果
     *
     * @param isSuccess 是否成功
     * @param errorMsg  错误信息
     */
    default void onOpenResult(boolean isSuccess, String errorMsg) {
        // Forwards with null params, so every onOpenResultWithParams implementation must accept a
        // null kvParams.
        onOpenResultWithParams(isSuccess, null, errorMsg);
    }
    /**
     * 游戏下载/或打开结果
     *
     * @param isSuccess 是否成功
     * @param kvParams  枚举键值对参数
     * @param errorMsg  错误信息
     */
    void onOpenResultWithParams(boolean isSuccess, GraftGameListenerParams kvParams, String errorMsg);

}
