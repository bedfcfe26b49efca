/*
 * Runs the wrapped block with the permission result, then resets PermissionFragment's shared
 * listener to a no-op.
 */
package com.ralbetec.jalnoren.color.work

internal class PermissionRequestCallback(private val block: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        block(granted)
        // 回调后重置监听
        WorkNotifyHelper.PermissionFragment.setListener {}
    }
}
