package com.ralbetec.android.business2.exitrecommend.ifs

import com.ralbetec.android.business2.exitrecommend.bean.ExitRecommendData

/**
 * 退出拉新弹框的按钮点击回调
 */
interface ExitRecommendCallback {

    /**
     * 退出
     *
     * @param data 试玩的游戏信息
     */
    fun onExitClicked(data: ExitRecommendData)

    /**
     * 试玩
     *
     * @param data 试玩的游戏信息
     * @param isClickCover 是否点击了封面
     */
    fun onPlayClicked(data: ExitRecommendData, isClickCover: Boolean)

    /**
     * 关闭
     *
     * @param data 试玩的游戏信息
     * @param isClickOutside 是否点击了蒙层
     */
    fun onCloseClicked(data: ExitRecommendData, isClickOutside: Boolean)

    /**
     * Dialog 窗口展现
     *
     * @param data 试玩的游戏信息
     */
    fun onDialogShown(data: ExitRecommendData)

    /**
     * Dialog 窗口恢复（onResume）
     *
     * @param data 试玩的游戏信息
     */
    fun onDialogResumed(data: ExitRecommendData)

    /**
     * Dialog 窗口关闭/销毁
     *
     * @param data 试玩的游戏信息
     */
    fun onViewDestroyed(data: ExitRecommendData)

    /**
     * 获取 Dialog 主题
     *
     * @return 主题
     */
    fun getThemeStyle(): Int
}
