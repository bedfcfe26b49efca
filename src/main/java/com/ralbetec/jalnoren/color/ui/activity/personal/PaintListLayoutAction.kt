/*
 * A function object that resizes two views from refreshLayout's current height. paintList gets
 * that height minus 290 converted by pxToAutoInt. The activity's emptyView, when present with
 * margin layout params, gets the height minus 800 converted the same way; otherwise it is left
 * alone.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.view.ViewGroup
import com.jalnoren.plugin.color.databinding.ColorActivityPersionalBinding
import com.ralbetec.jalnoren.color.util.pxToAutoInt

/**
 * 列表布局更新。
 *
 * 根据 refreshLayout 的高度计算 paintList 和 emptyView 的布局高度。
 */
internal class PaintListLayoutAction(
    private val binding: ColorActivityPersionalBinding,
    private val activity: ColorPersonalActivity,
) : () -> Unit {
    override fun invoke() {
        binding.paintList.let { paintList ->
            paintList.layoutParams?.let { params ->
                params.height = binding.refreshLayout.height - 290.pxToAutoInt()
                // Assigning layoutParams back is what makes the view request a new layout;
                // changing the height on the params object alone would not.
                paintList.layoutParams = params
            }
        }
        activity.emptyView?.let { emptyView ->
            if (emptyView.layoutParams is ViewGroup.MarginLayoutParams) {
                // 通过 layoutParams 设置高度
                val params = emptyView.layoutParams as ViewGroup.MarginLayoutParams
                params.height = binding.refreshLayout.height - 800.pxToAutoInt()
                emptyView.layoutParams = params
            }
        }
    }
}
