/*
 * Receives the ImageView and its possibly null path on load.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import android.widget.ImageView

/**
 * describe： 加载图片回调
 *
 */

interface LoadCallback {

    fun onLoad(view: ImageView, path: String?)
}
