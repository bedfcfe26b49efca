/*
 * Holds the geometry of a rounded content box with an optional outer and inner shadow, and builds
 * Paths for them. Config fills one instance: size sets the content size and round sets the corner
 * radii. setBoxSize should come after both, because it falls back to the box size for empty
 * content and clamps the radii against the content size. The content is centred in the box. The
 * outer shadow path is the content rect moved by x,y and grown by expand. The inner shadow path is
 * the rect shrunk by expand, enclosed by a larger rectangle. Side flags reshape single edges.
 */
package com.ralbetec.jalnoren.autolayout.extensions.shadow

import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import androidx.annotation.ColorInt
import kotlin.math.min

class BBShadowUiData private constructor() {

    var enabled: Boolean = false
        private set

    var color = 0

    /**
     * 圆角大小
     */
    private var round = Round()

    private var boxSize = Size(0f, 0f)

    var offsetX = 0f
    var offsetY = 0f
    private var contentSize = Size(0f, 0f)

    var outerShadow: Shadow? = null
    var innerShadow: Shadow? = null

    var insetX = 0f
    var insetY = 0f

    fun setBoxSize(boxWidth: Float, boxHeight: Float) {
        boxSize = Size(boxWidth, boxHeight)

        // 如果未设置内容 width/height 则使用 boxWidth，boxHeight
        if (contentSize.height == 0F || contentSize.width == 0F) {
            // When either content dimension is 0, the whole box is used. Example: size(0, 50)
            // followed by setBoxSize(100, 80) gives content 100x80.
            contentSize = boxSize
        }
        // Clamping changes the Round object in place, so radii only ever shrink across repeated
        // calls.
        round.clampToSize(contentSize.width, contentSize.height)
    }

    private val contentWidth get() = contentSize.width
    private val contentHeight get() = contentSize.height

    /**
     * Centres the content. Example: a box width of 100 with content 60 gives left 20 and right 80.
     */
    private val contentLeft get() = (boxSize.width - contentWidth) / 2
    private val contentTop get() = (boxSize.height - contentHeight) / 2

    private val contentRight get() = contentLeft + contentWidth
    private val contentBottom get() = contentTop + contentHeight

    private val outerRect: RectF
        get() {
            // Extends one full content size past each side. Example: content 60x40 at 20,20 gives
            // -40,-20,140,100. This closes the inner shadow path.
            return RectF(
                contentLeft - contentWidth,
                contentTop - contentHeight,
                contentRight + contentWidth,
                contentBottom + contentHeight,
            )
        }

    private val innerRect: RectF get() = RectF(contentLeft, contentTop, contentRight, contentBottom)

    // 阴影RectF
    private val innerShadowRect: RectF?
        get() {
            // Moved by x,y and shrunk by expand. Example: content 20,20,80,60 with x 2, y 3 and
            // expand 5 gives 27,28,77,58.
            return innerShadow?.let {
                RectF(
                    contentLeft + it.x + it.expand,
                    contentTop + it.y + it.expand,
                    contentRight + it.x - it.expand,
                    contentBottom + it.y - it.expand,
                )
            }
        }

    private val outerShadowRect: RectF?
        get() {
            return outerShadow?.let {
                RectF(
                    contentLeft + it.x - it.expand,
                    contentTop + it.y - it.expand,
                    contentRight + it.x + it.expand,
                    contentBottom + it.y + it.expand,
                )
            }
        }

    /**
     * A new Path on each access, with no side detours.
     */
    val roundedPath get() = buildPath(round, innerRect, null)

    fun getInnerShadowPath(lowerDraw: Boolean = false): Path? {
        val rect = innerShadowRect ?: return null

        // When lowerDraw is true the side is dropped, so the path is a plain rounded rect.
        val side = if (!lowerDraw) innerShadow?.side else null

        val path = buildPath(round, rect, side, false)
        // buildPath runs clockwise, so adding the outer rect counter-clockwise leaves the shadow
        // rect as a hole under the default winding fill, with the band around it filled.
        path.addRoundRect(outerRect, 0F, 0F, Path.Direction.CCW)
        return path
    }

    fun getOuterShadowPath(lowerDraw: Boolean = false): Path? {
        val rect = outerShadowRect ?: return null
        val side = if (!lowerDraw) outerShadow?.side else null
        return buildPath(round, rect, side, true)
    }

    /**
     * Traces the rect clockwise, starting below the top-left corner. A corner arc is added only
     * when its radius is above 0, using a square of side twice the radius. A null side skips all
     * edge detours.
     */
    private fun buildPath(round: Round, rectF: RectF, side: Side? = Side(), isOuter: Boolean = true): Path {
        val path = Path()
        path.reset()
        // 左上
        path.moveTo(rectF.left, rectF.top + round.leftTop)
        if (round.leftTop > 0) {
            // 左上 >
            path.arcTo(
                RectF(
                    rectF.left,
                    rectF.top,
                    rectF.left + round.leftTop * 2,
                    rectF.top + round.leftTop * 2,
                ),
                180F,
                90F,
            )
        }

        // 上
        if (side != null && !side.top) {
            // When a side flag is false, the edge bends through a point half the rect's height or
            // width away from its midpoint. For outer paths that point is the rect centre; for
            // inner paths it lies outside the rect. The same rule applies to the right, bottom and
            // left edges below.
            path.lineTo(
                rectF.left + rectF.width() / 2,
                rectF.top + (if (!isOuter) -rectF.height() else rectF.height()) / 2,
            )
        }
        // 右上
        path.lineTo(rectF.right - round.rightTop, rectF.top)
        if (round.rightTop > 0) {
            // 右上 >
            path.arcTo(
                RectF(
                    rectF.right - round.rightTop * 2,
                    rectF.top,
                    rectF.right,
                    rectF.top + round.rightTop * 2,
                ),
                270F,
                90F,
            )
        }

        // 右
        if (side != null && !side.right) {
            path.lineTo(
                rectF.right + (if (isOuter) -rectF.width() else rectF.width()) / 2,
                rectF.top + rectF.height() / 2,
            )
        }
        // 右下
        path.lineTo(rectF.right, rectF.bottom - round.rightBottom)
        if (round.rightBottom > 0) {
            // 右下 >
            path.arcTo(
                RectF(
                    rectF.right - round.rightBottom * 2,
                    rectF.bottom - round.rightBottom * 2,
                    rectF.right,
                    rectF.bottom,
                ),
                0F,
                90F,
            )
        }

        // 下
        if (side != null && !side.bottom) {
            path.lineTo(
                rectF.left + rectF.width() / 2,
                rectF.bottom + (if (isOuter) -rectF.height() else rectF.height()) / 2,
            )
        }
        // 左下
        path.lineTo(rectF.left + round.leftBottom, rectF.bottom)
        if (round.leftBottom > 0) {
            // 左下 >
            path.arcTo(
                RectF(
                    rectF.left,
                    rectF.bottom - round.leftBottom * 2,
                    rectF.left + round.leftBottom * 2,
                    rectF.bottom,
                ),
                90F,
                90F,
            )
        }
        // 左
        if (side != null && !side.left) {
            path.lineTo(
                rectF.left + (if (isOuter) rectF.width() else -rectF.width()) / 2,
                rectF.top + rectF.height() / 2,
            )
        }

        // 左上
        path.lineTo(rectF.left, rectF.top + round.leftTop)
        return path
    }

    class Config {

        /**
         * build returns this same instance rather than a copy, so Config calls made afterwards
         * still change it.
         */
        private val uiData = BBShadowUiData()

        fun build(): BBShadowUiData = uiData

        fun enabled(value: Boolean): Config {
            uiData.enabled = value
            return this
        }

        fun color(color: Int): Config {
            uiData.color = color
            return this
        }

        fun round(round: Round): Config {
            this.uiData.round = round
            return this
        }

        fun shadow(outer: Shadow?, inner: Shadow?): Config {
            // A shadow whose x, y, blur and expand are all 0 is stored as null, so its path getter
            // returns null.
            uiData.innerShadow = inner?.takeIf { it.hasEffect() }
            uiData.outerShadow = outer?.takeIf { it.hasEffect() }
            return this
        }

        fun size(width: Float, height: Float): Config {
            // This builder is the only place that can set the content size.
            uiData.contentSize = Size(width, height)
            return this
        }
    }

    class Size(
        val width: Float,
        val height: Float,
    )

    class Round(
        var leftTop: Float = 0f,
        var rightTop: Float = 0f,
        var rightBottom: Float = 0f,
        var leftBottom: Float = 0f,
        private val all: Float = 0f,
    ) {

        fun clampToSize(width: Float, height: Float) {
            val mHeight = min(width, height)
            val half = mHeight / 2F
            // Corners left at 0 take the all value, so an explicit 0 cannot override a non-zero
            // all.
            leftTop = leftTop.let { if (it == 0f) all else it }
            rightTop = rightTop.let { if (it == 0f) all else it }
            rightBottom = rightBottom.let { if (it == 0f) all else it }
            leftBottom = leftBottom.let { if (it == 0f) all else it }

            // Caps each radius at half the shorter side. Example: all 40 on content 100x60 gives
            // 30 for every corner.
            leftTop = if (leftTop > half) half else leftTop
            rightTop = if (rightTop > half) half else rightTop
            rightBottom = if (rightBottom > half) half else rightBottom
            leftBottom = if (leftBottom > half) half else leftBottom
        }
    }

    class Shadow(
        val x: Float = 0F,
        val y: Float = 0F,

        val blur: Float = 0F,

        val expand: Float = 0F,

        @ColorInt
        val color: Int = Color.TRANSPARENT,
        val side: Side = Side(),
    ) {
        /**
         * Color and side do not count towards having an effect.
         */
        fun hasEffect() = (x != 0F || y != 0F || blur != 0F || expand != 0F)
    }

    /**
     * A true flag keeps that edge straight; false makes buildPath bend it.
     */
    class Side(
        val left: Boolean = true,
        val top: Boolean = true,
        val right: Boolean = true,
        val bottom: Boolean = true,
    )
}
