/*
 * Sizes an image view so that one side follows the measure spec and the other side comes from a
 * width-to-height ratio. The ratio comes from the imageRatio XML attribute or from a later
 * setRatio(String) call, in the form "w,3:2" to keep the width or "h,3:2" to keep the height.
 * Parsing fills matchWidth, matchHeight and ratio and then requests layout, and onMeasure reads
 * that state to force both specs to EXACTLY. While a side is pinned, reallyIv gets MATCH_PARENT
 * frame params.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralbetec.android.uiwidgets.magicimgview.R
import java.net.MalformedURLException

/**
 * Description:ImageView，宽度/高度根据给定比例算出
 */
open class RatioMagicImageView @Throws(MalformedURLException::class) @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : MagicImageView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * 属性：设置宽度高度的比例
     */
    private var matchWidth: Boolean = false//是否宽度固定
    private var matchHeight: Boolean = false//是否高度固定
    /**
     * Width divided by height; 0 means no ratio, and onMeasure then passes both specs through
     * unchanged.
     */
    private var ratio: Float = 0f//宽高比

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RatioMagicImageView)
        val imageRatio = typedArray.getString(R.styleable.RatioMagicImageView_imageRatio)
        // A missing attribute becomes an empty string, which setRatioInner ignores, so the ratio
        // stays 0.
        setRatio(imageRatio ?:"")
        typedArray.recycle()
    }

    /**
     * Child params are replaced only when a side is pinned, so that the inner view fills the size
     * that onMeasure forces.
     */
    private fun setRatio(ratio: Float) {
        this.ratio = ratio
        if (hasImageRatio()) {
            //单一控制某个维度的比例进行测量
            val matchViewParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            reallyIv.layoutParams = matchViewParams
        }
    }

    /**
     * 是否有宽高比
     */
    private fun hasImageRatio(): Boolean {
        return matchWidth || matchHeight
    }

    /**
     * For "w, 3 : 2" the parts trim to "w" and "3:2", which gives matchWidth and a ratio of 1.5. A
     * first part other than w or h leaves both flags as they were.
     */
    private fun setRatioInner(ratio: String) {
        if (!TextUtils.isEmpty(ratio)) {
            try {
                val split = ratio.split(",".toRegex()).dropLastWhile {
                    it.isEmpty()
                }.toTypedArray()
                // Input without exactly two comma parts, or without exactly two colon parts,
                // changes nothing. A non-numeric number throws NumberFormatException, which is
                // printed and swallowed.
                if (split.size == 2) {
                    //宽 高 决策
                    val widthOrHeight = split[0].trim { it <= ' ' }
                    if ("w" == widthOrHeight) {
                        //宽度
                        matchWidth = true
                        matchHeight = false
                    } else if ("h" == widthOrHeight) {
                        //高度
                        matchHeight = true
                        matchWidth = false
                    }
                    //计算
                    val widthHeightRatio = split[1].trim { it <= ' ' }
                    val whArray = widthHeightRatio.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (whArray.size == 2) {
                        val a = whArray[0].trim { it <= ' ' }
                        val aFloat = a.toFloat()
                        val b = whArray[1].trim { it <= ' ' }
                        val bFloat = b.toFloat()
                        setRatio(aFloat / bFloat)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 测量
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mutableWidthMeasureSpec = widthMeasureSpec
        var mutableHeightMeasureSpec = heightMeasureSpec
        // With a ratio of 1.5, a pinned width of 300 gives a height of 200, and a pinned height of
        // 200 gives a width of 300. The size is taken from the spec whatever its mode, and the
        // result is truncated by toInt.
        if (ratio != 0f) {
            if (matchWidth) {
                //高度需要重新算
                val specSize = MeasureSpec.getSize(mutableWidthMeasureSpec)
                //宽度精确
                mutableWidthMeasureSpec = MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.EXACTLY)
                //重新计算高度
                mutableHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (specSize / ratio).toInt(),
                    MeasureSpec.EXACTLY
                )
            } else if (matchHeight) {
                //宽度需要重新算,高度固定
                val specSize = MeasureSpec.getSize(mutableHeightMeasureSpec)
                mutableWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (specSize * ratio).toInt(),
                    MeasureSpec.EXACTLY
                )
                mutableHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    specSize,
                    MeasureSpec.EXACTLY
                )
            }
        }
        super.onMeasure(mutableWidthMeasureSpec, mutableHeightMeasureSpec)
    }

    companion object {
    }

    /**
     * Runs on every params change and puts MATCH_PARENT back on reallyIv after the superclass has
     * stored the new params.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)

        //单一控制某个维度的比例进行测量
        if (hasImageRatio()) {
            val matchViewParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            reallyIv.layoutParams = matchViewParams
        }
    }

    /**
     * 增加宽高比参数
     */
    fun setRatio(ratioStr: String) {
        setRatioInner(ratioStr)
        // The stored ratio only takes effect in the next onMeasure, so a new layout pass is
        // requested.
        requestLayout()
    }
}
