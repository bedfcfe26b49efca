package com.jalnoren.foundation.ktx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * [Context] 相关扩展。
 */

/**
 * 尝试从当前 Context 链中向上查找宿主 [Activity]。
 *
 * @return 命中则返回宿主 Activity；沿 ContextWrapper 链追溯到顶仍未命中则返回 `null`。
 */
fun Context.findActivity(): Activity? {
    // Walks down through each ContextWrapper's base context until an Activity is hit. A base that
    // is neither an Activity nor a ContextWrapper ends the walk with null.
    return when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext.findActivity()
        else -> null
    }
}
