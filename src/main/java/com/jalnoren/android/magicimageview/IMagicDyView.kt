/*
 * Defines views that play dynamic images. Callers check supportsPath, then load by DyImgData or by
 * path and learn the outcome through MagicDyViewLoadCallback, or hand over a prepared
 * MIVWrapDrawable instead. reset clears a view for reuse. The companion supplies a fixed view-tag
 * key under which implementations store the loaded path.
 */
package com.jalnoren.android.magicimageview

import android.util.DisplayMetrics
import com.jalnoren.android.magicimageview.drawable.MIVWrapDrawable

/**
 * 动态图接口
 *
 */
interface IMagicDyView : IMagicDyViewAnimation {

    /**
     * Tag 设置键
     */
    companion object {

        private const val TAG_KEY = -671018015

        private val outMetrics by lazy { DisplayMetrics() }

        fun getTagKey(): Int {
            return TAG_KEY
        }
    }

    val shouldSupport: () -> Boolean

    fun supportsPath(path: String?): Boolean

    fun loadInfo(info: DyImgData?, callback: MagicDyViewLoadCallback?)

    fun loadPath(path: String?, callback: MagicDyViewLoadCallback?)

    fun reset()

    /**
     * 设置是否在 RecyclerView 中使用
     */
    fun setUsedInRecyclerView(inRecyclerView: Boolean)

    fun setVisible(visible: Boolean)

    /**
     * [MIVWrapDrawable] 是在加载之前将动态图的相关信息放进去，当开始加载动态图时
     * 再实施具体的动画播放之类的
     */
    fun setWrapDrawable(drawable: MIVWrapDrawable)

}
