/*
 * A frame that holds an inflated title text and a line view, exposed through getters that read
 * straight from the view binding.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.ralbetec.jalnoren.autolayout.extensions.databinding.AutolayoutBbViewUnderLineBinding
import com.taldavex.magina.autolayout.widget.AutoFrameLayout
import com.taldavex.magina.autolayout.widget.AutoTextView

/**
 * 辅助文字 提示等
 */
class BBUnderLineTv @JvmOverloads constructor(
    private val mContext: Context, private val mAttrs: AttributeSet? = null, private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    /**
     * attachToParent is true, so the layout's views become children of this frame.
     */
    private var binding = AutolayoutBbViewUnderLineBinding.inflate(LayoutInflater.from(mContext), this, true)

    val titleTv: AutoTextView
        get() = binding.titleTv

    val lineView: View
        get() = binding.lineView

    /**
     * Turning off clipping lets the children draw into the padding and past this frame's bounds.
     */
    init {
        clipToPadding = false
        clipChildren = false
    }
}
