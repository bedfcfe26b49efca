package com.ralbetec.android.framework.mvi

/**
 * 数据分页更新状态
 */
sealed class DataPagingState {

    /**
     * 初始状态
     */
    object None : DataPagingState()

    /**
     * 更新成功
     */
    object Success : DataPagingState()

    /**
     * 更新失败
     */
    class Fail protected constructor() : DataPagingState()

    /**
     * 加载到最后一页
     */
    object End : DataPagingState()
}
