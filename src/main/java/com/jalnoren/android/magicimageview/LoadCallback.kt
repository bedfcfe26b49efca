/*
 * Called to load the static image at path into the given ImageView.
 */
package com.jalnoren.android.magicimageview

import android.widget.ImageView

/**
 * 加载静态图
 *
 */
fun interface LoadCallback {
    fun onLoad(iv: ImageView, path: String)
}
