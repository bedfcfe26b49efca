package com.ralbetec.jalnoren.color.core.state

/**
 * 栈状态数据模型。
 *
 * @property hasRecord 当前是否存在记录
 * @property rollbackIsEmpty 回溯栈是否为空
 * @property forwardIsEmpty 前进栈是否为空
 * @property hasChanged 是否有修改
 */
data class ColorPaintState(
    val hasRecord: Boolean = false,
    val rollbackIsEmpty: Boolean = false,
    val forwardIsEmpty: Boolean = false,
    val hasChanged: Boolean = false,
)
