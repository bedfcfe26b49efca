/*
 * Draws a rectangle with an optional border and a fill inside it, using square corners, one shared
 * corner radius or eight per-corner radii. Setters write into a DrawableState and mark the cached
 * rectangles and paths dirty. Draw then recomputes the stroke rectangle, the inset fill rectangle
 * and, for per-corner radii, the two rounded paths, and paints the stroke before the fill. The
 * state holds everything that survives cloning, while the paints, rects and paths are per-instance
 * caches rebuilt from it. Alpha and color filter go through a separate paint that wraps the whole
 * drawing in an offscreen layer.
 */
package com.jalnoren.color.ui.drawable

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import kotlin.math.max
import kotlin.math.min

/**
 * Setters return this, so calls can be chained. Their order matters, because the state derives
 * inner radii from whatever stroke width is set at that moment.
 */
class BorderDrawable : Drawable {
    /**
     * The state of this drawable
     */
    private val state: DrawableState

    /**
     * Whether the rectangles must be recomputed from the bounds
     */
    private var boundsDirty = false

    /**
     * Temporary Paint object used to draw the fill
     * portion of the rectangle
     */
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Temporary Paint object used to draw the stroke
     * of the rectangle
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)


    /**
     * Used to specify the size of the rectangle to draw
     */
    private val strokeRect = RectF()

    /**
     * Whether the paths must be rebuilt
     */
    private var pathDirty = false

    /**
     * The path used to draw the rounded rectangle
     */
    private val strokePath = Path()

    /**
     * Used to specify the size of the rectangle to draw
     */
    private val fillRect = RectF()

    /**
     * When the corners are rounded, we have to use a path
     * to draw the rectangle
     */
    private val fillPath = Path()

    /**
     * Holds only the alpha and color filter and never draws a shape itself; draw uses it as the
     * paint of the offscreen layer.
     */
    private val contentPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Creates a new BorderDrawable
     */
    constructor() {
        // Starts from an empty state: no fill, no stroke (width -1) and square corners.
        state = DrawableState()
    }

    /**
     * Creates a new BorderDrawable
     */
    private constructor(state: DrawableState, res: Resources?) {
        this.state = state
        // The paints are not part of the state, so a drawable built from a state must copy its
        // colors and stroke width into its new paints here.
        updateColors(res)
    }

    /**
     * Indicates the radii for the corners of the rectangle.
     * The first pair of values in the array is the radius for the top left
     * corner, the second pair is for the top right corner, etc.
     */
    fun setRadii(radii: FloatArray): BorderDrawable {
        // The state derives inner radii from the stroke width set so far; for example, radii of 10
        // with a 4 px border give inner radii of 8.
        state.updateRadii(radii)
        boundsDirty = true
        pathDirty = true
        invalidateSelf()
        return this
    }

    /**
     * Indicates the radius of the corners to render.
     * The same radius is applied to all corners
     */
    fun setRadius(radius: Float): BorderDrawable {
        // Clears any per-corner radii, so draw falls back to drawRoundRect with this radius; a
        // negative value is stored as 0, which draws square corners.
        state.updateRadius(radius)
        boundsDirty = true
        invalidateSelf()
        return this
    }


    /**
     * Defines the width and color of the stroke.
     */
    fun setBorder(width: Int, color: Int): BorderDrawable {
        // The single color is wrapped in a one-color ColorStateList so it stays in the state and
        // can be resolved again by updateColors in drawables built from that state.
        val strokeColors: ColorStateList = ColorStateList.valueOf(color)
        state.setStroke(width, strokeColors)
        // The paint is updated right away as well, since updateColors only runs when a drawable is
        // built from the state.
        applyStroke(width, color)
        return this
    }

    /**
     * Sets the use stroke directions.
     */
    fun setStrokeDirections(
        left: Boolean = false,
        top: Boolean = false,
        right: Boolean = false,
        bottom: Boolean = false
    ): BorderDrawable {
        // Order is left, top, right, bottom, matching the indices updateBounds reads; an omitted
        // side defaults to false, and all false keeps the fill flush with the stroke rectangle.
        val directions = booleanArrayOf(left, top, right, bottom)
        state.updateStrokeDirections(directions)
        boundsDirty = true
        pathDirty = true
        invalidateSelf()
        return this
    }

    /**
     * Sets the width and color of the stroke to be drawn.
     */
    private fun applyStroke(width: Int, color: Int) {
        // A width of 0 still configures the stroke paint, but draw skips the stroke unless the
        // width is above 0.
        strokePaint.strokeWidth = width.toFloat()
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = color
        boundsDirty = true
        pathDirty = true
        invalidateSelf()
    }


    /**
     * Returns whether both rectangles have area; draw paints nothing when this is false, for
     * example when the stroke is wider than the bounds.
     */
    private fun updateBounds(): Boolean {
        if (boundsDirty) {
            boundsDirty = false
            val bounds = bounds
            // The stroke is centered on its outline, so insetting by half its width keeps it
            // inside the bounds: bounds 0,0,100,50 with width 4 give strokeRect 2,2,98,48.
            val halfStrokeWidth = strokePaint.strokeWidth * 0.5f
            // The indexed assignment form calls RectF.set(left, top, right, bottom).
            strokeRect[bounds.left + halfStrokeWidth, bounds.top + halfStrokeWidth, bounds.right - halfStrokeWidth] =
                bounds.bottom - halfStrokeWidth
            // Without fill colors the fill paint is set to 0, a fully transparent color.
            if (state.fillColors == null) {
                fillPaint.color = 0
            }
            // With directions, the fill moves a further half width inward only on flagged sides:
            // with left and right flagged, strokeRect 2,2,98,48 becomes fillRect 4,2,96,48.
            state.strokeDirections?.let {
                val left = if (it[0]) halfStrokeWidth else 0f
                val top = if (it[1]) halfStrokeWidth else 0f
                val right = if (it[2]) halfStrokeWidth else 0f
                val bottom = if (it[3]) halfStrokeWidth else 0f
                fillRect.set(
                    strokeRect.left + left,
                    strokeRect.top + top,
                    strokeRect.right - right,
                    strokeRect.bottom - bottom
                )
            } ?: let {
                // Without directions the fill sits inside the stroke on all four sides, giving
                // 4,4,96,46 in the same example.
                fillRect.set(strokeRect)
                fillRect.inset(halfStrokeWidth, halfStrokeWidth)
            }
        }
        return !strokeRect.isEmpty && !fillRect.isEmpty
    }

    /**
     * Applies the state's fill and stroke colors to the paints.
     */
    private fun updateColors(res: Resources?) {
        // Resolves the color for the drawable's current state set, falling back to transparent
        // when no entry matches.
        state.fillColors?.let { fillColors ->
            val currentState: IntArray = getState()
            val newFillColor = fillColors.getColorForState(currentState, Color.TRANSPARENT)
            fillPaint.color = newFillColor
        }
        if (state.fillColors == null) {
            fillPaint.color = Color.TRANSPARENT
        }
        // 更新边框颜色
        if (state.strokeWidth >= 0) {
            // A stroke width of -1, the state's default, means no border was set, so the stroke
            // paint is left untouched.
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth = state.strokeWidth.toFloat()
            state.strokeColors?.let { strokeColors ->
                val currentState: IntArray = getState()
                val newFillColor = strokeColors.getColorForState(currentState, Color.TRANSPARENT)
                strokePaint.color = newFillColor
            }
        }
    }

    /**
     * Computes the path and other shape data
     * used when the corners are rounded.
     */
    private fun updatePath() {
        // Runs updateBounds first so the paths are built from the current rectangles, not stale
        // ones.
        if (pathDirty) {
            updateBounds()
            // Each path is rebuilt only when its radii array exists; otherwise the Path keeps its
            // previous contents.
            state.radii?.let {
                // 计算边框的 Path
                strokePath.reset()
                strokePath.addRoundRect(strokeRect, it, Path.Direction.CW)
            }
            state.innerRadii?.let {
                // 计算背景的 Path
                fillPath.reset()
                fillPath.addRoundRect(fillRect, it, Path.Direction.CW)
            }
            pathDirty = false
        }
    }

    /**
     * Indicates the background color to fill inside the rectangle.
     */
    fun setBackgroundColor(color: Int): BorderDrawable {
        val fillColors: ColorStateList = ColorStateList.valueOf(color)
        state.updateFillColors(fillColors)
        // Only the fill color changes, so the cached rectangles and paths stay valid and no dirty
        // flag is set.
        fillPaint.color = color
        invalidateSelf()
        return this
    }

    override fun getConstantState(): ConstantState {
        // The returned object is the live state, not a snapshot: newDrawable without a density
        // change hands this same object to the new drawable.
        return state
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Only marks the caches; the rectangles and paths are rebuilt at the next draw.
        boundsDirty = true
        pathDirty = true
    }

    override fun draw(canvas: Canvas) {
        // A layer is saved only when alpha is below 255 or a filter is set, so both apply to
        // stroke and fill together; -1 marks that no layer exists and nothing must be restored.
        val saveCount = if (contentPaint.alpha != 255 || contentPaint.colorFilter != null) canvas.saveLayer(null, contentPaint) else -1
        if (updateBounds()) {
            // Per-corner radii take precedence; setRadius clears them, so only one corner mode is
            // active at a time.
            state.radii?.let {
                // Do we have a rectangle or a round rectangle?
                updatePath()
                // The stroke is drawn before the fill, so the fill covers the stroke's inner half
                // wherever they overlap, such as on sides not flagged in the stroke directions.
                if (strokePaint.strokeWidth > 0) {
                    canvas.drawPath(strokePath, strokePaint)
                }
                canvas.drawPath(fillPath, fillPaint)
            } ?: let {
                if (state.radius > 0f) {
                    // The radius is clamped to the rectangle: radius 20 on a 100 x 30 strokeRect
                    // gives min(20, min(100, 15)) = 15.
                    val rad = min(
                        state.radius,
                        min(strokeRect.width(), strokeRect.height() * 0.5f)
                    )
                    // The fill radius is clamped the same way against fillRect.
                    val innerRect =
                        min(
                            state.innerRadius,
                            min(fillRect.width(), fillRect.height() * 0.5f)
                        )
                    if (strokePaint.strokeWidth > 0) {
                        canvas.drawRoundRect(strokeRect, rad, rad, strokePaint)
                    }
                    canvas.drawRoundRect(fillRect, innerRect, innerRect, fillPaint)
                } else {
                    if (strokePaint.strokeWidth > 0) {
                        canvas.drawRect(strokeRect, strokePaint)
                    }
                    // With square corners, a transparent fill is not drawn at all.
                    if (fillPaint.color != Color.TRANSPARENT) {
                        canvas.drawRect(fillRect, fillPaint)
                    }
                }
            }
        }
        if (saveCount >= 0) canvas.restoreToCount(saveCount)
    }

    override fun setAlpha(alpha: Int) {
        // Alpha reaches the drawing only through the layer in draw; the stroke and fill paints
        // keep their own alpha.
        contentPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        contentPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        // Reported for every configuration, since rounded corners, a transparent fill or the alpha
        // can leave pixels uncovered.
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Holds what a clone needs: colors, widths, radii and density. The paints and geometry caches
     * live in BorderDrawable and are rebuilt from it.
     */
    private class DrawableState : ConstantState {
        var changingConfigs = 0
        var fillColors: ColorStateList? = null
        var strokeColors: ColorStateList? = null
        /**
         * -1 means no stroke has been set; updateColors leaves the stroke paint alone while the
         * width stays negative.
         */
        var strokeWidth = -1
        /**
         * Derived on each read; for example, width 5 gives 2.5.
         */
        val halfStrokeWidth: Float
            get() = strokeWidth * 0.5f

        /**
         * Fill corner radius for the shared-radius mode, kept half a stroke width below radius
         * when a stroke exists.
         */
        var innerRadius = 0f

        /**
         * The radius of the corners in pixels
         */
        var radius = 0f
            private set

        /**
         * The radii of each corner in pixels. Each
         * corner receives two radius values [X, Y].
         */
        var radii: FloatArray? = null
            private set
        /**
         * Per-corner fill radii, derived from radii minus half the stroke width by updateRadii and
         * setStroke.
         */
        var innerRadii: FloatArray? = null

        /**
         * 四个边框方向的是否画边框
         */
        var strokeDirections: BooleanArray? = null

        var innerWidth = -1

        var outerWidth = -1

        /**
         * The current density of this state. Based on the density, the radius values
         * are scaled to match the change in density.
         */
        var sourceDensity = DisplayMetrics.DENSITY_DEFAULT

        constructor()
        /**
         * Copies the radii arrays so rescaling leaves the source state untouched, while the color
         * lists and the strokeDirections array are shared.
         */
        constructor(state: DrawableState, res: Resources?) {
            changingConfigs = state.changingConfigs
            fillColors = state.fillColors
            strokeColors = state.strokeColors
            strokeWidth = state.strokeWidth
            radius = state.radius
            innerRadius = state.innerRadius
            radii = state.radii?.copyOf()
            innerRadii = state.innerRadii?.copyOf()
            innerWidth = state.innerWidth
            outerWidth = state.outerWidth
            strokeDirections = state.strokeDirections
            // The copy takes the target density, and its values are rescaled only when that
            // differs from the source.
            val targetDensity: Int = resolveDensity(res, state.sourceDensity)
            sourceDensity = targetDensity
            if (targetDensity != state.sourceDensity) {
                rescale(state.sourceDensity, targetDensity)
            }
        }

        /**
         * Scales every positive size from sourceDensity to targetDensity. Radius keeps its
         * fraction via scaleFloat, while innerRadius and the radii arrays are truncated to whole
         * pixels first, so 10.7 becomes 10 before scaling.
         */
        fun rescale(sourceDensity: Int, targetDensity: Int) {
            val r = radius
            if (r > 0) {
                radius = scaleFloat(r, sourceDensity, targetDensity)
            }
            val innerR = innerRadius
            if (innerR > 0) {
                innerRadius = scaleInt(innerR.toInt(), sourceDensity, targetDensity, true).toFloat()
            }
            radii?.let {
                for (i in it.indices) {
                    it[i] = scaleInt(it[i].toInt(), sourceDensity, targetDensity, true).toFloat()
                }
            }
            innerRadii?.let {
                for (i in it.indices) {
                    it[i] = scaleInt(it[i].toInt(), sourceDensity, targetDensity, true).toFloat()
                }
            }
            var sw = strokeWidth
            if (sw > 0) {
                sw = scaleInt(sw, sourceDensity, targetDensity, true)
                strokeWidth = sw
            }
            if (innerWidth > 0) {
                innerWidth = scaleInt(innerWidth, sourceDensity, targetDensity, true)
            }
            if (outerWidth > 0) {
                outerWidth = scaleInt(outerWidth, sourceDensity, targetDensity, true)
            }
        }

        override fun getChangingConfigurations(): Int {
            // Combines the state's own flags with those of whichever color lists exist.
            return changingConfigs or
                    (strokeColors?.changingConfigurations ?: 0) or
                    (fillColors?.changingConfigurations ?: 0)
        }

        override fun newDrawable(): Drawable {
            return BorderDrawable(this, null)
        }

        /**
         * A density change builds a rescaled copy of the state; otherwise the new drawable shares
         * this state object.
         */
        override fun newDrawable(res: Resources?): Drawable {
            val targetDensity: Int = resolveDensity(res, sourceDensity)
            return if (targetDensity != sourceDensity) {
                BorderDrawable(DrawableState(this, res), res)
            } else {
                BorderDrawable(this, res)
            }
        }

        /**
         * Sets the stroke directions.
         */
        fun updateStrokeDirections(strokeDirectionArray: BooleanArray) {
            // The array is stored as given, not copied.
            strokeDirections = strokeDirectionArray
        }

        fun updateRadii(radii: FloatArray) {
            // Zeroing radius makes the per-corner radii the active mode, so draw takes the path
            // branch.
            this.radii = radii
            radius = 0f
            // Reads indices 0 to 7, so radii must hold at least eight values; for example, radii
            // of 10 with width 4 give inner radii of 8.
            if (strokeWidth > 0) {
                innerRadii = FloatArray(8)
                innerRadii?.let {
                    it[0] = radii[0] - halfStrokeWidth
                    it[1] = radii[1] - halfStrokeWidth
                    it[2] = radii[2] - halfStrokeWidth
                    it[3] = radii[3] - halfStrokeWidth
                    it[4] = radii[4] - halfStrokeWidth
                    it[5] = radii[5] - halfStrokeWidth
                    it[6] = radii[6] - halfStrokeWidth
                    it[7] = radii[7] - halfStrokeWidth
                }
            } else {
                // Without a stroke, the fill uses its own copy of the same radii.
                innerRadii = radii.copyOf()
            }
        }

        /**
         * Switches to the shared-radius mode by clearing both radii arrays. For example, radius 10
         * with width 4 gives innerRadius 8, and radius 1 gives max(0, -1) = 0.
         */
        fun updateRadius(radius: Float) {
            this.radius = radius
            if (this.radius < 0) {
                this.radius = 0f
            }
            if (strokeWidth > 0) {
                this.innerRadius = max(0f, this.radius - halfStrokeWidth)
            } else {
                this.innerRadius = this.radius
            }
            this.radii = null
            this.innerRadii = null
        }

        fun updateFillColors(fillColors: ColorStateList) {
            this.fillColors = fillColors
        }

        /**
         * Recomputes the inner radii from the new width for the active corner mode, so a border
         * set after the radii still shrinks the fill corners.
         */
        fun setStroke(width: Int, colorState: ColorStateList) {
            strokeWidth = width
            strokeColors = colorState
            radii?.let {
                innerRadii = FloatArray(8)
                innerRadii?.let {
                    it[0] = radii!![0] - halfStrokeWidth
                    it[1] = radii!![1] - halfStrokeWidth
                    it[2] = radii!![2] - halfStrokeWidth
                    it[3] = radii!![3] - halfStrokeWidth
                    it[4] = radii!![4] - halfStrokeWidth
                    it[5] = radii!![5] - halfStrokeWidth
                    it[6] = radii!![6] - halfStrokeWidth
                    it[7] = radii!![7] - halfStrokeWidth
                }
            }
            // With no stroke or no radius, innerRadius keeps its previous value.
            if (strokeWidth > 0 && radius > 0f) {
                innerRadius = max(0f, radius - halfStrokeWidth)
            }

        }
    }

    companion object {
        /**
         * Returns the density of the given resources, or the parent density
         * when no resources are given; falls back to the default density for 0.
         */
        private fun resolveDensity(r: Resources?, parentDensity: Int): Int {
            var densityDpi = parentDensity
            if (r != null) {
                val dm = r.displayMetrics
                if (dm != null) {
                    densityDpi = dm.densityDpi
                }
            }
            return if (densityDpi == 0) DisplayMetrics.DENSITY_DEFAULT else densityDpi
        }

        /**
         * Scales proportionally without rounding: 10 px from 160 to 240 dpi gives 15.
         */
        private fun scaleFloat(pixels: Float, sourceDensity: Int, targetDensity: Int): Float {
            return pixels * targetDensity / sourceDensity
        }

        /**
         * Returns 0 unchanged, and returns any value unchanged when the densities match. With
         * isSize, a nonzero size never becomes 0: 1 px from 480 to 160 dpi gives 0.33, which
         * rounds to 0 and is returned as 1. Without isSize the result is truncated.
         */
        private fun scaleInt(pixels: Int, sourceDensity: Int, targetDensity: Int, isSize: Boolean): Int {
            if (pixels == 0 || sourceDensity == targetDensity) {
                return pixels
            }
            // Multiplies before dividing, so 3 px from 160 to 480 dpi gives 9.
            val result = (targetDensity * pixels).toFloat() / sourceDensity
            if (isSize) {
                val rounded = Math.round(result)
                if (rounded != 0) return rounded
                return if (pixels > 0) 1 else -1
            }
            return result.toInt()
        }
    }
}
