/*
 * Collects a fill colour, corner radii and a stroke, then turns them into a new GradientDrawable
 * each time applyTo runs, so one builder can style several views. Scaling is fixed per call by the
 * unitSize of AutoLayout.getScreenSize for the target view.
 */
package com.ralbetec.jalnoren.autolayout.extensions.shape

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.taldavex.magina.autolayout.AutoLayout

/**
 * Builds a rounded solid background. Radii and stroke widths are design units, scaled by the
 * AutoLayout size of the view the shape is applied to; colour resources are resolved there too.
 */
class ShapeBuilder private constructor() {
    @ColorInt
    private var color: Int? = null
    @ColorRes
    private var colorRes: Int = 0
    private var radii: FloatArray? = null
    private var strokeWidth = 0f
    @ColorRes
    private var strokeColorRes = 0

    /**
     * Setting a colour int clears any colour resource, and colorRes clears the int, so only the
     * last fill call counts.
     */
    fun color(@ColorInt color: Int) = apply { this.color = color; colorRes = 0 }

    fun colorRes(@ColorRes colorRes: Int) = apply { this.colorRes = colorRes; color = null }

    fun cornerRadius(radius: Float) = apply { radii = floatArrayOf(radius, radius, radius, radius) }

    /**
     * Left-top, right-top, right-bottom, left-bottom.
     */
    fun cornerRadii(leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) =
        apply { radii = floatArrayOf(leftTop, rightTop, rightBottom, leftBottom) }

    fun stroke(width: Float, @ColorRes colorRes: Int) = apply {
        strokeWidth = width
        strokeColorRes = colorRes
    }

    fun applyTo(view: View?) {
        view ?: return
        val scale = AutoLayout.getScreenSize(view).unitSize
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        if (colorRes != 0) {
            drawable.setColor(ContextCompat.getColor(view.context, colorRes))
        } else {
            color?.let { drawable.setColor(it) }
        }
        radii?.let { r ->
            drawable.cornerRadii = floatArrayOf(
                r[0] * scale, r[0] * scale, r[1] * scale, r[1] * scale,
                r[2] * scale, r[2] * scale, r[3] * scale, r[3] * scale
            )
        }
        // A stroke is drawn only when it has both a positive width and a colour resource. Width
        // 1.5 at unitSize 2 rounds to 3 px.
        if (strokeWidth > 0 && strokeColorRes != 0) {
            drawable.setStroke(Math.round(strokeWidth * scale), ContextCompat.getColor(view.context, strokeColorRes))
        }
        view.background = drawable
    }

    companion object {
        @JvmStatic
        fun create() = ShapeBuilder()

        /**
         * The shape is applied to the view passed to applyTo.
         */
        @JvmStatic
        fun of(view: View?) = ShapeBuilder()
    }
}
