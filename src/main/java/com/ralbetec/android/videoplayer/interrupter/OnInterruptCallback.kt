/*
 * Receives the tag of the interrupter the manager found wanting to interrupt.
 */
package com.ralbetec.android.videoplayer.interrupter

/**
 * 拦截发生时的回调接口
 */
fun interface OnInterruptCallback {
    fun onInterrupt(tag: InterrupterTag)
}
