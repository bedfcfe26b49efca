package com.ralbetec.jalnoren.color.core.state

/**
 * 渲染意图（Intent）。
 */
sealed interface RenderIntent {
    /**
     * 压入回溯栈。
     */
    data object PushRollbackStack : RenderIntent

    /**
     * 从回溯栈弹出记录，执行撤销操作。
     */
    data object PopRollbackStack : RenderIntent

    /**
     * 从前进栈弹出记录，执行重做（步骤）操作。
     */
    data object PopForwardStack : RenderIntent

    /**
     * 发起一次渲染请求。
     */
    data object Render : RenderIntent

    /**
     * 批量渲染记录列表。
     *
     * @property records 待渲染的记录列表
     */
    data class BatchRender(val records: List<Any?>) : RenderIntent

    /**
     * 清空栈状态。
     */
    data object Clear : RenderIntent

}
