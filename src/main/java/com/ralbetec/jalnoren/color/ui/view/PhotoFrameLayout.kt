/*
 * A frame layout shows a photo frame image above its other children and insets those children by
 * margins. onSizeChanged computes the horizontal and vertical margins from
 * BitmapUtil.computeCenterOffset and only stores them. loadFrame applies them later by a post
 * after starting the Glide load, and choosing the "none" item hides the frame and resets the
 * margins to 0. lastFramePath and lastFrameName record the latest selection, and getMarginValue
 * reports the stored margins only while a path is set. A touch down also posts LARGE_PALETTE_SHOW
 * with false.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.color.analytics.point.color.AioStickerPoint
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.plugin.color.R
import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.color.data.item.PhotoFrameItem
import com.ralbetec.jalnoren.color.ui.view.diy.bean.TagThemeDataBean
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.taldavex.magina.autolayout.widget.AutoFrameLayout

/**
 * 照片框布局
 */
class PhotoFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AutoFrameLayout(context, attrs) {
    // 照片框显示 ImageView
    private val frameView by lazy { findViewById<ImageView>(R.id.photoFrameView) }

    // 保存最后一次设置的照片框扩展属性信息
    var lastFramePath: String? = null
        /**
         * Only applyTagTheme and applyFrameItem change these values.
         */
        private set

    var lastFrameName: String? = null
        private set

    // 保存 margin, 用于重新应用
    private var marginHorizontalPx: Int = 0
    /**
     * In pixels, taken from the last onSizeChanged; both stay 0 until the first size is known.
     */
    private var marginVerticalPx: Int = 0

    /**
     * 使用主题数据加载照片框
     */
    fun applyTagTheme(tagThemeDataBean: TagThemeDataBean) {
        // Name and path are recorded even when the path is null or empty; then nothing is loaded
        // and the frame view keeps its current state.
        val path = tagThemeDataBean.photoFramePath
        lastFrameName = tagThemeDataBean.photoFrameName
        lastFramePath = path
        if (!path.isNullOrEmpty()) {
            post { loadFrame(path) }
        }
    }

    fun applyFrameItem(pointParam: String, photoFrameBean: PhotoFrameItem, renderRatio: Float) {
        // The "none" item hides the frame and sets the children's margins to 0, but the stored
        // margin values are kept.
        if (photoFrameBean.isNone()) {
            lastFrameName = null
            lastFramePath = null
            frameView.setVisible(false)
            applyMargins(0, 0) // 清除 margin
        } else {
            val path = photoFrameBean.getFramePathByRatio(renderRatio)
            lastFramePath = path
            lastFrameName = photoFrameBean.name
            loadFrame(path)
        }
        // The analytics name comes from the path, so a cleared path reports "frame_none".
        AioStickerPoint.framesSelect(pointParam, extractFrameName(lastFramePath))
    }

    /**
     * 显示照片框
     */
    fun loadFrame(path: String?) {
        // An empty path returns before the frame view is made visible.
        if (path.isNullOrEmpty()) return
        val fv = frameView ?: return
        fv.setVisible(true)
        // For a finishing or destroyed activity the Glide load is skipped, although the frame view
        // has already been made visible.
        if (fv.context is Activity) {
            val act = fv.context as Activity
            if (act.isFinishing || act.isDestroyed) return
        }
        Glide.with(fv).load(path).into(fv)
        // post 后再应用 margin
        fv.post { applyMargins(marginHorizontalPx, marginVerticalPx) }
    }

    /**
     * 重新应用经过横、竖比例修改后的 margin px 值
     */
    private fun applyMargins(marginHorizontalPx: Int, marginVerticalPx: Int) {
        // 给照片框以外的子View设置 margin
        (0 until childCount).forEach { i ->
            val child = getChildAt(i)
            // Every other child gets the same margin on both sides of each axis; the cast requires
            // MarginLayoutParams.
            if (child != frameView && child != null) {
                val params = child.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = marginHorizontalPx
                params.topMargin = marginVerticalPx
                params.rightMargin = marginHorizontalPx
                params.bottomMargin = marginVerticalPx
                // Assigning the layout params again makes the child lay out with the new margins.
                child.layoutParams = params
            }
        }
    }

    /**
     * 返回 PhotoFrameBean 运行时的 margin 值，无边框时返回 0
     */
    fun getMarginValue() = if (!lastFramePath.isNullOrEmpty()) {
        // Pair of (horizontal, vertical) margins in pixels.
        marginHorizontalPx to marginVerticalPx
    } else {
        0 to 0
    }

    /**
     * 布局宽高变化时，通过 BitmapUtil 计算并保存 margin 值
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // 计算Margin值
        val (paddingHorizontal, paddingVertical) = BitmapUtil.computeCenterOffset(w, h)
        // The offsets are truncated, so 12.7 becomes 12; they take effect only on the next
        // loadFrame.
        this.marginHorizontalPx = paddingHorizontal.toInt()
        this.marginVerticalPx = paddingVertical.toInt()
    }

    /**
     * 按下时关闭大调色盘并分发事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The safe call lets a null event through; only ACTION_DOWN posts the event, and every
        // event is still dispatched.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            KidsRxBus.postWithKey(KidsEvent.LARGE_PALETTE_SHOW, false)
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        // 获取照片框资源名称
        fun extractFrameName(framePath: String?): String {
            if (framePath == null) return "frame_none"
            // Only the first slash counts: "frames/gold.png" gives "gold" and "a/b/c.png" gives
            // "b/c", while a path with no slash or a leading slash gives "frame_none".
            val prefixIndex = framePath.indexOf("/")
            if (prefixIndex > 0 && framePath.length > prefixIndex + 1) {
                val suffix = framePath.substring(prefixIndex + 1)
                // Removes every ".png" in the suffix, not only a trailing one.
                return suffix.replace(".png", "")
            }
            return "frame_none"
        }
    }
}
