/*
 * Shows a paint tool's brush modules in a four-column grid that cannot scroll. show() passes the
 * tool and the click callback straight to the list and returns the popup so calls can chain. The
 * dismissal callback does nothing until a caller assigns it.
 */
package com.ralbetec.jalnoren.color.ui.view.palette.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.jalnoren.plugin.color.databinding.ColorViewBrushPopupBucketBinding
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolItem

class BrushBucketPopup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs), IBrushPopup {

    override var dismissPopupCallback: (() -> Unit) = {}

    private val binding: ColorViewBrushPopupBucketBinding by lazy {
        // Inflation attaches the layout to this view. Because init reads binding, the lazy
        // inflation happens during construction.
        ColorViewBrushPopupBucketBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // Both scroll directions are switched off, so the user cannot drag the grid.
        binding.rvList.layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollHorizontally(): Boolean = false
            override fun canScrollVertically(): Boolean = false
        }
    }

    fun show(item: PaintToolItem, onItemClick: (BrushModuleData, Int) -> Unit) = apply {
        binding.rvList.setPaintTool(item, onItemClick)
    }
}
