/*
 * Shows a slogan image on the left of a header bar, vertically centred and inset from the left
 * edge, with the image loaded through Glide.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.jalnoren.plugin.color.R
import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue

/**
 * @description 页面标题
 */
@SuppressLint("RtlHardcoded")
class PageHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    // 标语
    private val sloganView = ImageView(context).apply {
        // The 530 by 120 size and the 30 margin pass through pxToAutoIntValue rather than being
        // used as raw pixels, so edit them in the same units.
        addView(this, LayoutParams(530.pxToAutoIntValue(), 120.pxToAutoIntValue()).apply {
            leftMargin = 30.pxToAutoIntValue()
            gravity = Gravity.CENTER_VERTICAL
        })
    }

    /**
     * Property initializers and init blocks run in declaration order, so sloganView is already
     * created and attached when the load starts here.
     */
    init {
        // 标语
        Glide.with(sloganView).load(R.drawable.color_img_slogan).into(sloganView)
    }
}
