package com.jalnoren.color.app

/**
 * Debug 调试打印逻辑封装对象
 *
 *
 * 需要禁止外部初始化
 */
object DebugKeys {
    /**
     * debug 开关
     */
    @JvmField
    val debugFlag: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)
}
