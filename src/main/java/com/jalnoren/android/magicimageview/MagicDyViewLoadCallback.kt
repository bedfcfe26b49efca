/*
 * Reports whether a dynamic image loaded; path may be null.
 */
package com.jalnoren.android.magicimageview

/**
 * 动态图加载回调
 *
 */
fun interface MagicDyViewLoadCallback {
    fun onResult(succeed: Boolean, path: String?)
}
