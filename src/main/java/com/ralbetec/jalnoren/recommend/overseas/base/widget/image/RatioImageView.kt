/*
 * Extends ShapeableImageView so it can size itself by an aspect ratio. The ratio comes from the
 * image_ratio XML attribute at construction or from setRatio later, and both go through
 * setRatioInner, which stores a width/height quotient and which side is fixed. onMeasure reads
 * those two fields: with no ratio it measures normally, otherwise it keeps one side from the
 * incoming spec and derives the other, forcing both to EXACTLY.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.google.android.material.imageview.ShapeableImageView
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.base.R

/**
 * 可按照宽高比设置的ImageView 支持前景设置，支持点击
 */
open class RatioImageView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ShapeableImageView(context, attributeSet, defStyleAttr) {

    companion object {
        const val TAG = "RatioImageView"
    }

    /**
     * True only when the part before the comma is exactly "w"; "h" or any other text measures from
     * height.
     */
    private var widthBased = false
    /**
     * The value -1 means no ratio, and onMeasure then falls back to default measurement.
     */
    private var ratio: Float = -1f
    private var foreground: Drawable? = null

    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.RatioImageView)

        setRatioInner(array.getString(R.styleable.RatioImageView_image_ratio))

        array.recycle()
    }

    // Parses "w,4:3" or "h,4:3": base side, then width:height
    private fun setRatioInner(ratio: String?) {
        // Null, empty or malformed input leaves the ratio as it was, and parse errors are only
        // logged. widthBased is assigned before the numbers are parsed, so "w,a:b" changes the
        // base side while keeping the old ratio.
        if (!ratio.isNullOrEmpty()) {
            try {
                val ratioArray = ratio.split(",")
                if (ratioArray.size == 2) {
                    this.widthBased = "w" == ratioArray[0].trim()

                    val widthToHeight = ratioArray[1].trim().split(":")
                    if (widthToHeight.size == 2) {
                        this.ratio = widthToHeight[0].trim().toFloat() / widthToHeight[1].trim().toFloat()
                    }
                }
            } catch (e: Exception) {
                L.d(TAG, "set Ratio error = ${e.message}")
            }
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        foreground?.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (-1f == ratio) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        if (widthBased) {
            // width based
            val width = MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.EXACTLY)
            )
        } else {
            // height based
            val height = MeasureSpec.getSize(heightMeasureSpec)
            super.onMeasure(
                MeasureSpec.makeMeasureSpec((height * ratio).toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun setForeground(foreground: Drawable?) {
        super.setForeground(foreground)
    }

    fun setRatio(ratio: String) {
        setRatioInner(ratio)

        // requestLayout runs only when a ratio is set, so a failed parse on a view that never had
        // a ratio triggers no relayout.
        if (-1f == this.ratio) return

        requestLayout()
    }

    fun setForeground(@DrawableRes resId: Int) {
        setForeground(context.getDrawable(resId))
    }

}
