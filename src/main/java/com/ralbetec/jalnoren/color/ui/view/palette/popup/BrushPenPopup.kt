/*
 * Builds a brush-module popup from one PaintToolItem: a background image chosen by the tool type
 * and a horizontal BrushModuleRecyclerView filled with that tool's modules. bindPaintTool fills
 * both, and it returns the popup so calls can be chained.
 */
package com.ralbetec.jalnoren.color.ui.view.palette.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewBrushPopupPenBinding
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolItem
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolResEnum

class BrushPenPopup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AutoConstraintLayout(context, attrs), IBrushPopup {

    private val binding = ColorViewBrushPopupPenBinding.inflate(LayoutInflater.from(context), this)

    // 用于关闭popup的回调
    override var dismissPopupCallback: () -> Unit = {}

    init {
        run {
            // The user cannot scroll the list horizontally, so every module must fit within the
            // list's width to be reachable.
            val linearLayoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

                override fun canScrollHorizontally(): Boolean {
                    return false
                }

            }
            binding.rvList.layoutManager = linearLayoutManager
        }
    }

    fun bindPaintTool(
        item: PaintToolItem,
        onItemClick: (brush: BrushModuleData, index: Int) -> Unit,
    ): BrushPenPopup {
        // Pencil, Eraser and Crayon have their own backgrounds; any other tool type gets the pen
        // background.
        when (item.toolResEnum) {
            PaintToolResEnum.Pencil -> binding.ivBg.setImageResource(R.drawable.color_bg_brush_module_popup_pencil)
            PaintToolResEnum.Eraser -> binding.ivBg.setImageResource(R.drawable.color_bg_brush_module_popup_eraser)
            PaintToolResEnum.Crayon -> binding.ivBg.setImageResource(R.drawable.color_bg_brush_module_popup_crayon)
            else -> binding.ivBg.setImageResource(R.drawable.color_bg_brush_module_popup_pen)
        }
        // onItemClick is also called for the starting selection that setPaintTool makes.
        binding.rvList.setPaintTool(item, onItemClick)
        return this
    }

}
