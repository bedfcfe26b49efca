/*
 * Image view that sizes one side from the other using a width-to-height ratio. The ratio comes
 * from a string such as "w,16:9", given by the riv_imageRatio attribute or by setRatio. Parsing
 * stores the ratio and which side is taken from the measure spec. onMeasure then forces both sides
 * to exact sizes, and it measures normally when no ratio or side is set.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ralbetec.android.uiwidgets.magicimgview.R

open class RatioImageView: AppCompatImageView {

    /** 长宽比值 */
    private var ratio: Float = 0.0F
    /** 是否适应宽度 */
    private var fitWidth: Boolean = false
    /** 是否适应高度 */
    private var fitHeight: Boolean = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr) {
        getContext().obtainStyledAttributes(attrs, R.styleable.RatioImageView).apply {
            val ratioStr = getString(R.styleable.RatioImageView_riv_imageRatio)
            // A missing attribute becomes an empty string, which leaves the ratio unset.
            setRatio(ratioStr ?: "")
            recycle()
        }
    }

    /**
     * 设置宽高比类似 riv_imageRatio = "w,16:9"
     *
     * @param ratioStr
     */
    public fun setRatio(ratioStr: String) {
        setRatioInner(ratioStr)
        requestLayout()
    }

    private fun setRatioInner(r: String) {
        if (!TextUtils.isEmpty(r)) {
            try {
                // Trailing empty pieces are dropped, so "w,16:9," still gives two parts. "16:9"
                // alone gives one part and is ignored.
                val typedValues = r.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (typedValues.size == 2) {
                    val type = typedValues[0].trim { it <= ' ' }
                    // Setting one type clears the other, so the latest call decides which side
                    // is fitted.
                    if ("w" == type) {
                        fitWidth = true
                        fitHeight = false
                    } else if ("h" == type) {
                        fitHeight = true
                        fitWidth = false
                    }
                    val rv = typedValues[1].trim { it <= ' ' }
                    val rvs = rv.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (rvs.size == 2) {
                        // A non-number such as "a:9" throws and is caught below. The side chosen
                        // above stays set, and the ratio keeps its old value.
                        val r1 =  rvs[0].trim { it <= ' ' }.toFloat()
                        val r2 =  rvs[1].trim { it <= ' ' }.toFloat()
                        ratio = r1 / r2
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For "w,16:9" the ratio is about 1.778, so a width of 1080 gives a height of 607 after
        // truncation. For "h,16:9" a height of 900 gives a width of 1600.
        if (ratio != 0.0f) {
            if (fitWidth) {
                val widthSize = MeasureSpec.getSize(widthMeasureSpec)
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((widthSize / ratio).toInt(), MeasureSpec.EXACTLY)
                )
            } else if(fitHeight) {
                val heightSize = MeasureSpec.getSize(heightMeasureSpec)
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec((heightSize * ratio).toInt(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
                )
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object
}
