package com.jalnoren.color.utils.rxbus.event

/**
 * @des 解锁类型事件
 */
class UnlockItemEvent(
    /**
     * 商品ID
     */
    val productId: String,
    /**
     * 是否选中
     */
    val select: Boolean,
)
