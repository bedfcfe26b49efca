/*
 * Contract for a view that loads an animated image from an asset path, a URL or a DyImgData. It
 * reports the outcome through MagicDyViewLoadCallback and can be reset, hidden or marked as used
 * in a list.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import android.util.DisplayMetrics

/**
 * describe： 定义动态图片加载等方法
 *
 */

interface IMagicDyView : IMagicDyViewAnimation {

    /**
     * 是否支持该格式
     * @param path http或者asserts路径
     */
    fun isSupportedFormat(path: String?): Boolean

    /**
     * 从asserts路径或网络地址加载
     * @param path 路径
     */
    fun loadFromPath(path: String?, callback: MagicDyViewLoadCallback?)

    /**
     * 根据[DyImgData]加载
     */
    fun loadFromData(data: DyImgData?, callback: MagicDyViewLoadCallback?)

    /**
     * 重置到最初状态
     */
    fun reset()

    /**
     * 控制是否可见
     */
    fun setVisible(visible: Boolean)

    /**
     * 是否放到recyclerview里面
     */
    fun setUsedInRecyclerView(inRecyclerView: Boolean)

    /**
     * 是否支持动态加载
     */
    val shouldSupport: () -> Boolean

    companion object {
        /**
         * View tag key under which LottieMagicDyView stores the last requested path.
         */
        private const val PATH_TAG_KEY = -671018015
        val pathTagKey get() = PATH_TAG_KEY
        private val outMetrics by lazy { DisplayMetrics() }
    }
}
