/*
 * Callbacks for a parent verification dialog; each method has an empty default body, so
 * implementers override only the hooks they need.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck

interface ParentCheckInterface {
    /**
     * 取消验证
     */
    fun cancel() {}

    /**
     * 验证通过（后续操作）
     */
    fun onPass() {}

    /**
     * 验证失败
     */
    fun onFail() {}

    /**
     * 弹窗弹出
     */
    fun onShow() {}
}
