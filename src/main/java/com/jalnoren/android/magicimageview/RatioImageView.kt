/*
 * Sizes an image view to a fixed width-to-height ratio read from a string such as "w,3:2". The
 * constructor reads the riv_imageRatio attribute and hands it to setRatio, which parses the string
 * into the fit flags and ratio and then requests a layout if the ratio changed. onMeasure keeps
 * the parent's size on the chosen side, derives the other side from ratio and makes both sizes
 * exact.
 */
package com.jalnoren.android.magicimageview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.jalnoren.foundation.magicimageview.miv.R

class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AppCompatImageView(
    context, attrs, defStyleAttr
) {

    private var fitWidth = false
    private var fitHeight = false
    /**
     * Width divided by height. It stays 0 when the attribute is missing or cannot be parsed, and
     * onMeasure then measures normally.
     */
    private var ratio = 0f

    init {
        val typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        val ratioStr = typedArray.getString(R.styleable.RatioImageView_riv_imageRatio)
        setRatio(ratioStr ?: "")
        typedArray.recycle()
    }

    private fun setRatioInner(ratioStr: String) {
        if (TextUtils.isEmpty(ratioStr)) return
        try {
            // Expects exactly "type,w:h". dropLastWhile removes trailing empty pieces, so "w,3:2,"
            // still gives two parts, while any other count leaves all state unchanged.
            val sp = ratioStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (sp.size == 2) {
                val sType = sp[0].trim { it <= ' ' }
                if (sType == "w") {
                    // Setting one type clears the other. The flags are set before the numbers
                    // are parsed, so a bad number still leaves the type in place.
                    fitWidth = true
                    fitHeight = false
                } else if (sType == "h") {
                    fitHeight = true
                    fitWidth = false
                }
                val sRatio = sp[1].trim { it <= ' ' }
                val spr = sRatio.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (spr.size == 2) {
                    val srw = spr[0].trim { it <= ' ' }.toFloat()
                    val srh = spr[1].trim { it <= ' ' }.toFloat()
                    // For "w,3:2" ratio is 3 / 2 = 1.5. A non-numeric part throws before this
                    // assignment, so the previous ratio is kept.
                    ratio = srw / srh
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio == 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // Example: ratio 1.5 and a width of 300 px give an exact height of 300 / 1.5 = 200.
            if (fitWidth) {
                val width = MeasureSpec.getSize(widthMeasureSpec)
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.EXACTLY)
                )
            } else if (fitHeight) {
                // With "h,3:2" and a height of 200 px the exact width is 200 * 1.5 = 300, and
                // toInt truncates any fraction.
                val height = MeasureSpec.getSize(heightMeasureSpec)
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec((height * ratio).toInt(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                )
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    /**
     * 设置图片的宽高比
     *
     * @param ratioStr w,3:2
     */
    fun setRatio(ratioStr: String) {
        val oldRatio = ratio
        setRatioInner(ratioStr)
        // Comparing the old and new ratio skips requestLayout when the string was empty or
        // unparsable or gave the same ratio.
        if (oldRatio == ratio) return
        requestLayout()
    }

    companion object
}
