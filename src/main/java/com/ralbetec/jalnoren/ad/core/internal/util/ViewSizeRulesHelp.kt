/*
 * Scales design sizes to pixels through AutoLayout and applies them to a view's text size, layout
 * params, margins, padding, rounded outline and touch area. getUnitSize is the hub for scaling: it
 * takes the scale from the view's screen size when a view is given, and from AutoLayout's global
 * scale otherwise. A second group works out display sizes by comparing source and container aspect
 * ratios, returning (-1, -1) when the ratios match. Bitmap scaling for blur and click-area
 * expansion stand on their own. The object keeps no state of its own.
 */
package com.ralbetec.jalnoren.ad.core.internal.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue
import android.view.TextureView
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView

import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.taldavex.magina.autolayout.AutoLayout
import kotlin.math.ceil

/**
 * 界面辅助工具
 */
object ViewSizeRulesHelp {

    //文字大小 适配尺寸
    fun adapterTextSize(tv: TextView?, size: Int, key: String? = null) {
        if (tv == null) return
        // ceil rounds the scaled size up, so 25 units at scale 0.5 gives 12.5 and is set as 13;
        // COMPLEX_UNIT_PX means the system applies no further sp scaling.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ceil(getUnitSize(tv, size, key)).toFloat())
    }

    //View 宽高以及间距适配
    //w 或 h 等于0不处理，等于 -1  match_parent ，等于 -2 wrap_content
    fun adapterViewMarginPadding(
        v: View,
        w: Float, h: Float,
        marginRectF: RectF? = null,//为 null 不处理
        paddingRectF: RectF? = null//为 null 不处理
    ) {
        // A view without layout params gets new MarginLayoutParams with wrap_content on both
        // sides, so margins can still be set; the object is assigned back to the view at the end.
        var params: ViewGroup.LayoutParams? = v.layoutParams
        if (null == params) {
            params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Positive sizes are taken as raw pixels and truncated to Int; 0 and negatives other than
        // -1 and -2 leave the current value untouched, and since toInt truncates toward zero, -1.5
        // also maps to match_parent.
        if (w > 0) {
            params.width = w.toInt()
        } else {
            when (w.toInt()) {
                -1 -> params.width = ViewGroup.LayoutParams.MATCH_PARENT
                -2 -> params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        if (h > 0) {
            params.height = h.toInt()
        } else {
            when (h.toInt()) {
                -1 -> params.height = ViewGroup.LayoutParams.MATCH_PARENT
                -2 -> params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        // Margins are applied only when the params are MarginLayoutParams, so marginRectF is
        // ignored for other params types.
        if (params is ViewGroup.MarginLayoutParams && marginRectF != null) {
            val lp: ViewGroup.MarginLayoutParams = params
            lp.setMargins(
                marginRectF.left.toInt(),
                marginRectF.top.toInt(),
                marginRectF.right.toInt(),
                marginRectF.bottom.toInt()
            );
        }

        if (paddingRectF != null) {
            v.setPadding(
                paddingRectF.left.toInt(),
                paddingRectF.top.toInt(),
                paddingRectF.right.toInt(),
                paddingRectF.bottom.toInt()
            )
        }
        // Setting layoutParams, even with the same object, requests a new layout, so the changed
        // sizes take effect.
        v.layoutParams = params
    }

    //View 宽高以及间距等比例适配
    //w 或 h 等于0不处理，等于 -1  match_parent ，等于 -2 wrap_content
    fun adapterViewMarginPaddingForAutoLayout(
        v: View,
        w: Float, h: Float,
        marginRectF: RectF? = null,//为 null 不处理
        paddingRectF: RectF? = null//为 null 不处理
    ) {
        var params: ViewGroup.LayoutParams? = v.layoutParams
        if (null == params) {
            params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Same rules as adapterViewMarginPadding, but sizes, margins and padding first go through
        // getUnitSize; for example, width 200 at scale 1.5 becomes 300. Because getUnitSize
        // returns 0 for non-positive input, negative margins or padding become 0 here.
        if (w > 0) {
            params.width = getUnitSize(v, w).toInt()
        } else {
            when (w.toInt()) {
                -1 -> params.width = ViewGroup.LayoutParams.MATCH_PARENT
                -2 -> params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        if (h > 0) {
            params.height = getUnitSize(v, h).toInt()
        } else {
            when (h.toInt()) {
                -1 -> params.height = ViewGroup.LayoutParams.MATCH_PARENT
                -2 -> params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        if (params is ViewGroup.MarginLayoutParams && marginRectF != null) {
            val lp: ViewGroup.MarginLayoutParams = params
            lp.setMargins(
                getUnitSize(v, marginRectF.left).toInt(),
                getUnitSize(v, marginRectF.top).toInt(),
                getUnitSize(v, marginRectF.right).toInt(),
                getUnitSize(v, marginRectF.bottom).toInt()
            );
        }

        if (paddingRectF != null) {
            v.setPadding(
                getUnitSize(v, paddingRectF.left).toInt(),
                getUnitSize(v, paddingRectF.top).toInt(),
                getUnitSize(v, paddingRectF.right).toInt(),
                getUnitSize(v, paddingRectF.bottom).toInt()
            )
        }
        v.layoutParams = params
    }

    /**
     * 将单位转换成像素
     */
    fun unit2Px(view: View?, unit: Float): Int {
        // The scaled value is rounded up, so 10 units at scale 0.33 gives 3.3 and returns 4.
        return ceil(getUnitSize(view, unit).toDouble()).toFloat().toInt()
    }

    /**
     * 获取屏幕宽度尺寸
     */
    fun getScreenWidthSize(view: View): Int {
        val width: Int = AutoLayout.getScreenSize(view).getWidth()
        LogUtil.i { "getScreenWidthSize: $width" }
        return width
    }

    /**
     * 获取屏幕高度尺寸
     */
    fun getScreenHeightSize(view: View): Int {
        val height: Int = AutoLayout.getScreenSize(view).getHeight()
        LogUtil.i { "getScreenHeightSize: $height" }
        return height
    }

    /**
     * 获取单位尺寸
     *
     * @param size 像素
     */
    fun getUnitSize(view: View?, size: Int, key: String? = null): Float {
        // The Int overload only converts to Float and forwards.
        return getUnitSize(view, size.toFloat(), key)
    }

    /**
     * 获取单位尺寸
     *
     * @param size 像素
     */
    fun getUnitSize(view: View?, size: Float, key: String? = null): Float {
        // Non-positive sizes return 0 before scaling, so callers must handle the -1 and -2
        // sentinels before calling this.
        if (size <= 0) {//小于等于0，返回0
            return 0f
        }
        // The key selects which scale factor AutoLayout returns, both for a view's screen size and
        // for the global fallback used when view is null.
        return (size * if (view != null) AutoLayout.getScreenSize(view).scaleFor(key) else AutoLayout.getScale(key))
    }

    /**
     * 当前是否横屏模式
     * @return true==横屏，false==竖屏
     */
    fun isLandscapeModeFromAutoLayout(view: View?): Boolean {
        // With no view, the global AutoLayout orientation is used instead of the view's screen.
        return (if (view != null) AutoLayout.getScreenSize(view).getScreenOrientation() else AutoLayout.getScreenOrientation()) == AutoLayout.ScreenOrientation.LANDSCAPE
    }

    //恢复横竖屏设置
    @JvmStatic
    fun resetScreenOrientation(context: Context) {
        AutoLayout.resetScreenOrientation(context)
    }

    //设置View 四个角为 radius 单位尺寸的圆角
    @JvmOverloads
    fun setViewRadius(
        view: View?,
        radius: Float,
        enableAntialiasing: Boolean = false
    ) {
        view?.apply {
            // The outline is rebuilt each time the system asks for it, using the view's current
            // width and height, so the rounded rect follows later resizes; the radius is scaled
            // through getUnitSize on every call.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v: View?, outline: Outline?) {
                    outline?.setRoundRect(
                        0, 0, this@apply.width, this@apply.height,
                        getUnitSize(v, radius)
                    )
                }
            }

            var hasTextureView = false
            // Only direct children are checked, and the first TextureView found stops the loop. It
            // forces a software layer and, when left and top padding are both 0, sets a 1 px
            // padding on all four sides.
            if (view is ViewGroup) {
                val viewGroup = view
                for (i in 0 until viewGroup.childCount) {
                    val viewChild = viewGroup.getChildAt(i)
                    if (viewChild is TextureView) {//含有 TextureView 时使用软件层
                        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        if (view.paddingLeft == 0 && view.paddingTop == 0) {
                            setPadding(1, 1, 1, 1)
                        }
                        hasTextureView = true
                        break
                    }
                }
            }

            // Without a TextureView child, enableAntialiasing selects a software layer; otherwise
            // a hardware layer is used.
            if (!hasTextureView) {
                if (enableAntialiasing) {//开启抗锯齿
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                } else {//默认关闭抗锯齿
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
            }
            // Content is clipped to the rounded outline set above.
            clipToOutline = true
        }
    }

    /**
     * 根据接口返回的源文件宽高，按 16:9 比较计算不等比例view 宽高
     * @param originWidth   源文件宽
     * @param originHeight  原文件高
     * @param containerWidth 容器宽
     * @param containerHeight 容器高
     * return 计算后两个元素都为 -1 表示源文件比例为 16:9
     */
    fun calculateImageSize(
        originWidth: Int, originHeight: Int,
        containerWidth: Int, containerHeight: Int
    ): Pair<Int, Int> {
        // The ratio is compared with 16:9 (1.7777778). A wider image keeps the container width:
        // 2000x1000 in a 1600x900 container gives 1600x800. A narrower one keeps the container
        // height: 1000x1000 gives 900x900. A float ratio exactly equal to the constant leaves (-1,
        // -1).
        val imgRatio = originWidth * 1.0f / originHeight
        var resultWidth = -1
        var resultHeight = -1
        when {
            1.7777778f < imgRatio -> {//原图更宽，宽不变，高度缩小
                resultWidth = containerWidth
                resultHeight = (((originHeight * 1.0f) * (containerWidth * 1.0f / originWidth))).toInt()
            }
            1.7777778f > imgRatio -> {//原图更窄，高不变，宽度缩小
                resultWidth = (((originWidth * 1.0f) * (containerHeight * 1.0f / originHeight))).toInt()
                resultHeight = containerHeight
            }
        }
        return Pair(resultWidth, resultHeight)
    }

    /**
     * 根据接口返回的源文件宽高，计算图片容器宽高 适应源文件且等比
     * @param originWidth   源文件宽
     * @param originHeight  原文件高
     * @param containerWidth 容器宽
     * @param containerHeight 容器高
     * @param reverse 是否改为调整另一边
     * return 计算后两个元素都为 -1 表示源文件和容器等比
     */
    fun calculateViewSizeForContainerRatio(
        originWidth: Int, originHeight: Int,
        containerWidth: Int, containerHeight: Int,
        reverse: Boolean = false
    ): Pair<Int, Int> {
        // Example: a 400x300 image (1.33) in a 300x300 container (1.0) is wider. By default the
        // width stays 300 and the height becomes ceil(300*300/400) = 225. With reverse, the height
        // stays 300 and the width becomes ceil(400*300/300) = 400. Equal ratios return (-1, -1)
        // early.
        val imgRatio = originWidth * 1.0f / originHeight
        val containerRatio = containerWidth * 1.0f / containerHeight

        var resultWidth = containerWidth
        var resultHeight = containerHeight

        when {
            imgRatio > containerRatio -> {//原图更宽，默认宽不变，高度缩小
                if (reverse) {
                    resultWidth = ceil(originWidth * (containerHeight * 1.0f / originHeight)).toFloat().toInt()
                } else {
                    resultHeight = ceil(originHeight * (containerWidth * 1.0f / originWidth)).toFloat()
                        .toInt()
                }
            }
            imgRatio < containerRatio -> {//原图更窄，默认高不变，宽度缩小
                if (reverse) {
                    resultHeight = ceil(originHeight * (containerWidth * 1.0f / originWidth)).toFloat().toInt()
                } else {
                    resultWidth = ceil(originWidth * (containerHeight * 1.0f / originHeight)).toFloat().toInt()
                }
            }
            else -> {
                return Pair(-1, -1)
            }
        }
        return Pair(resultWidth, resultHeight)
    }

    /**
     * 根据图片源文件比例和view大小，计算图片实际大小
     * @param bitmap    源文件图片
     * @param viewWidth view宽度
     * return view高度
     */
    fun getViewHeightByBitmap(
        viewWidth: Int,
        bitmap: Bitmap?
    ): Int {
        // A null bitmap or zero width returns 0. Multiplying before dividing keeps integer
        // precision: a 300x200 bitmap at width 150 gives 200*150/300 = 100.
        if (bitmap == null || viewWidth == 0) {
            return 0
        }
        return bitmap.height * viewWidth / bitmap.width
    }

    /**
     * 根据源宽高比例和view大小，计算图片实际大小
     * @param sourceWidth 源宽
     * @param sourceHeight 源高
     * @param viewWidth view 宽
     * return view高度
     */
    fun getViewHeightWithSource(
        viewWidth: Int,
        sourceWidth: Int,
        sourceHeight: Int
    ): Int {
        // The zero checks keep the integer division from dividing by zero; for example, source
        // 1920x1080 at view width 640 gives 360.
        if (sourceHeight == 0 || sourceWidth == 0 || viewWidth == 0) {
            return 0
        }
        return sourceHeight * viewWidth / sourceWidth
    }

    /**
     * 根据图片源文件比例和view大小，计算图片实际大小
     * @param bitmap    源文件图片
     * @param viewHeight view高度
     * return view宽度
     */
    fun getViewWidthByBitmap(
        viewHeight: Int,
        bitmap: Bitmap?
    ): Int {
        // This mirrors getViewHeightByBitmap with the axes swapped: a 300x200 bitmap at height 100
        // gives 300*100/200 = 150.
        if (bitmap == null || viewHeight == 0) {
            return 0
        }
        return bitmap.width * viewHeight / bitmap.height
    }

    /**
     * 根据源宽高比例和view大小，计算图片实际大小
     * @param sourceWidth 源宽
     * @param sourceHeight 源高
     * @param viewHeight view 高度
     * return view宽度
     */
    fun getViewWidthWithSource(
        viewHeight: Int,
        sourceWidth: Int,
        sourceHeight: Int
    ): Int {
        if (sourceHeight == 0 || sourceWidth == 0 || viewHeight == 0) {
            return 0
        }
        return sourceWidth * viewHeight / sourceHeight
    }

    /**
     * 根据屏幕宽高限制图片显示宽高，并保持图片比例
     * @param view 基于此view获取屏幕宽高
     * @param isScreenVertical 屏幕是否竖屏
     * @param intrinsicWidth  源文件图片宽度
     * @param intrinsicHeight  源文件图片高度
     * return 图片显示宽高
     */
    fun computeWHByRadio(
        view: View?,
        isScreenVertical: Boolean,
        intrinsicWidth: Int,
        intrinsicHeight: Int
    ): Pair<Int, Int> {
        // Without a view no screen size can be read, so the intrinsic size is returned unscaled.
        if (view == null) {
            return Pair(intrinsicWidth, intrinsicHeight)
        }
        var width = 0
        var height = 0
        val screenWidthSize: Int = getScreenWidthSize(view)
        val screenHeightSize: Int = getScreenHeightSize(view)
        LogUtil.i { "onResourceReady 屏幕: $screenWidthSize*$screenHeightSize" }
        //最大高度占屏幕高度的比例：竖屏 0.36，横屏 0.7
        val compareRatio = if (isScreenVertical) {
            0.36f
        } else {
            0.7f
        }
        val rangeRatio = if (isScreenVertical) {
            0.9f
        } else {
            0.68f
        }
        val maxWidth = (screenWidthSize * rangeRatio).toInt()
        val maxHeight = (screenHeightSize * compareRatio).toInt()
        //宽 >= 高时取宽满铺，对高平缩放
        if (intrinsicWidth >= intrinsicHeight) {
            width = maxWidth
            height = maxWidth * intrinsicHeight / intrinsicWidth
            if (height > maxHeight) {
                height = maxHeight
                width = maxHeight * intrinsicWidth / intrinsicHeight
            }
        } else {
            height = maxHeight
            width = maxHeight * intrinsicWidth / intrinsicHeight
            if (width > maxWidth) {
                width = maxWidth
                height = maxWidth * intrinsicHeight / intrinsicWidth
            }
        }
        // The fitted box then goes through getUnitSize, so it is multiplied by the view's scale
        // factor, and a zero side stays 0.
        width = getUnitSize(view, width).toInt()
        height = getUnitSize(view, height).toInt()
        LogUtil.i{"onResourceReady 计算图片最终: ${width}*${height}"}
        return Pair(width,height)
    }

    /**
     * 缩放图片(为了高斯模糊)
     * @param  source 源文件bitmap
     * @param  targetWidth 目标宽度
     * @param  targetHeight 目标高度
     * @param  recycleResource 处理后是否回收 source
     */
    fun createScaledBitmapForBlur(
        source: Bitmap,
        targetWidth: Int,
        targetHeight: Int,
        recycleResource: Boolean
    ): Bitmap {
        var result = source
        try {
            // Scaling happens only when the source is smaller than the target on either side. Each
            // axis is scaled separately to exactly the target, so 100x50 to 200x200 scales by 2
            // and 4 and the aspect ratio changes; a source already large enough is returned as is.
            if (source.width < targetWidth ||
                source.height < targetHeight
            ) {
                //🎯计算缩放比例，适配目标图片
                val scaleMatrix = Matrix()
                scaleMatrix.postScale(
                    targetWidth.toFloat() / source.width.toFloat(),
                    targetHeight.toFloat() / source.height.toFloat()
                )
                result = Bitmap.createBitmap(
                    source,
                    0,
                    0,
                    source.width,
                    source.height,
                    scaleMatrix,
                    true
                )
                // createBitmap may hand back the source instance itself, so the result != source
                // check keeps a recycled bitmap from being returned.
                if (recycleResource && result != source && !source.isRecycled()) {
                    source.recycle()
                }
            }
        } catch (ex: OutOfMemoryError) {
            // If createBitmap throws, result still holds source, so the caller receives the
            // unscaled bitmap after the error is logged.
            LogUtil.e {"缩放高斯模糊图片失败: ${ex.message}"}
        } catch (ex: Exception) {
            LogUtil.e {"高斯模糊图片缩放异常: ${ex.message}"}
        }
        return result
    }

    //优化点击区域
    //extraPaddingDp 扩展点击区域
    fun expandClickArea(view: View, extraPaddingDp: Float) {
        val rect: Rect = Rect()
        // The dp value is converted to pixels once, before posting.
        val extraSpace = ScreenUtil.dip2px(view.context, extraPaddingDp)
        // Posting defers the work until after layout, so getHitRect reads the view's laid-out
        // bounds in its parent's coordinates.
        view.post { // 获取 View 的点击区域矩形

            val parentNode = view.parent
            val parentView: View? = if (parentNode is View) parentNode else null

            if (parentView == null) return@post

            view.getHitRect(rect)
            // 在四个方向上扩展点击区域
            rect.top -= extraSpace
            rect.bottom += extraSpace
            rect.left -= extraSpace
            rect.right += extraSpace

            // A parent holds only one TouchDelegate, so calling this for two children of the same
            // parent leaves only the last one expanded.
            parentView.touchDelegate = TouchDelegate(rect, view)
        }
        // Clickable and focusable are set at once, not inside the posted block, so they apply even
        // when the view has no parent View.
        view.isClickable = true
        view.isFocusable = true
    }
}
