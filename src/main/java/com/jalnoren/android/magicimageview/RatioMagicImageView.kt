/*
 * Wraps MagicImageView so that its measured size follows a fixed width-to-height ratio parsed from
 * a string like "w,3:2". The imageRatio attribute goes through the public setRatio to
 * setRatioInner, which sets the fit flags first and then the private float setRatio. While a fit
 * type is set, getReallyIv() gets match-parent FrameLayout params, both when a ratio is stored and
 * after this view's own params change. onMeasure rewrites the parent's specs to exact sizes before
 * a single call to super.
 */
package com.jalnoren.android.magicimageview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalnoren.foundation.magicimageview.miv.R

class RatioMagicImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : MagicImageView(
    context, attrs, defStyleAttr, defStyleRes
) {

    private var fitWidth = false
    private var fitHeight = false
    private var ratio = 0f

    /**
     * True once a "w" or "h" type has been parsed. A ratio on its own does not count.
     */
    private val hasImageRatio: Boolean
        get() = fitWidth || fitHeight

    init {
        val typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.RatioMagicImageView)
        val ratioStr = typedArray.getString(R.styleable.RatioMagicImageView_imageRatio)
        setRatio(ratioStr ?: "")
        typedArray.recycle()
    }

    /**
     * Stores the ratio even when no type is set. In that case onMeasure leaves the specs alone and
     * getReallyIv() is not touched.
     */
    private fun setRatio(ratio: Float) {
        this.ratio = ratio
        if (hasImageRatio) {
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            getReallyIv().layoutParams = layoutParams
        }
    }

    private fun setRatioInner(ratioStr: String) {
        if (TextUtils.isEmpty(ratioStr)) return
        try {
            val sp: Array<String> = ratioStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (sp.size == 2) {
                val sType = sp[0].trim { it <= ' ' }
                if (sType == "w") {
                    // Setting one type clears the other. An unknown type leaves both false, so
                    // onMeasure passes the parent's specs through unchanged.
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
                    // The flags above are already set, so hasImageRatio inside setRatio(Float)
                    // sees the new type. For "h,4:3" the ratio becomes 4 / 3 ≈ 1.33.
                    setRatio(srw / srh)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        // The specs are rewritten here and passed to the one super call at the end. A ratio of 0
        // or a missing type keeps the parent's specs.
        if (ratio != 0f) {
            if (fitWidth) {
                val width = MeasureSpec.getSize(widthMeasureSpec)
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                // Example: "w,3:2" with a width of 300 px gives an exact height of 300 / 1.5 =
                // 200.
                heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.EXACTLY)
            } else if (fitHeight) {
                val height = MeasureSpec.getSize(heightMeasureSpec)
                widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec((height * ratio).toInt(), MeasureSpec.EXACTLY)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        // Runs after super, so the match-parent params for getReallyIv() are applied again each
        // time this view's params are replaced.
        if (hasImageRatio) {
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            getReallyIv().layoutParams = layoutParams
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
        // An empty or unparsable string leaves ratio unchanged, so no layout is requested.
        if (oldRatio == ratio) return
        requestLayout()
    }

    companion object
}
