/*
 * Gives each item in the creation grid an equal margin on all four sides.
 */
package com.ralbetec.jalnoren.color.ui.popup.creation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.color.util.pxToAutoInt

/**
 * 发布作品选择列表的条目间距：每个条目四周留出相同的间距
 */
internal class CreationItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each item adds its own offset, so two neighbouring items end up twice this value apart.
        val space = 10.pxToAutoInt()
        outRect.set(space, space, space, space)
    }
}
