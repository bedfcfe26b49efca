/*
 * Pull-to-refresh header for SmartRefreshLayout that serves as its own view and hides its inflated
 * content whenever the layout returns to rest.
 */
package com.ralbetec.jalnoren.recommend.overseas.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralbetec.jalnoren.recommend.overseas.databinding.MoreRefreshHeaderViewBinding
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * 更多页/专题页的下拉刷新头：拉动与刷新时显示，回到初始状态时隐藏。
 */
class MoreRefreshHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RefreshHeader {

    private val vBinding = MoreRefreshHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun getView(): View = this

    override fun setPrimaryColors(vararg colors: Int) {
        // Only the first color is used; with no colors the background is left as it is.
        colors.firstOrNull()?.let { vBinding.root.setBackgroundColor(it) }
    }

    override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // None hides the content with INVISIBLE, so it keeps its space; every other state shows
        // it.
        vBinding.root.visibility = if (newState == RefreshState.None) View.INVISIBLE else View.VISIBLE
    }
}
