/*
 * Shows one brush's modules as a list of icons with a single check-marked selection, and reports
 * each selection through a callback. setPaintTool loads a tool's modules and picks the starting
 * selection: the cached last-used index, unless it is out of range or points to a paid module that
 * UnlockHelper reports locked, in which case the tool's own index is used. Every selection change,
 * whether from a tap or from code, goes through Adapter.selectPosition. That method records the
 * prior position, redraws both rows and calls the listener when the new position has an item.
 */
package com.ralbetec.jalnoren.color.ui.view.palette.popup

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.plugin.color.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolItem
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteResourceConst
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper

class BrushModuleRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val adapter = Adapter()

    init {
        // Adds 3 (through toPxInt) on every side of each item, so neighbouring items sit 6 apart
        // and the list edges get 3.
        addItemDecoration(object : ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = 3.toPxInt()
                outRect.bottom = 3.toPxInt()
                outRect.left = 3.toPxInt()
                outRect.right = 3.toPxInt()
            }

        })
        // With no item animator, the notifyItemChanged calls in selectPosition move the check mark
        // at once instead of cross-fading the rows.
        itemAnimator = null
        setAdapter(adapter)
    }

    /**
     * Re-selects previousPosition, the selection held before the last change, or 0 if that module
     * is paid and locked under its parentId. For example, with 2 selected, clearHighlight leaves
     * selected at -1 and previous at 2, and this call then selects 2 again and fires the listener.
     */
    fun revalidateSelection() {
        val adapter = adapter
        if (adapter.previousPosition != -1) {
            val adapterItem = adapter.getItem(adapter.previousPosition)
            val currentItem = adapter.previousPosition
            adapter.selectPosition(
                if (adapterItem != null && adapterItem.isPay && !UnlockHelper.isComponentUnlocked(
                        "princess_decoshop",
                        adapterItem.parentId
                    )
                ) 0 else currentItem
            )
        }
    }

    fun setPaintTool(item: PaintToolItem, onItemClick: (brush: BrushModuleData, index: Int) -> Unit) {
        // The list is submitted before itemCount is read below. The listener is set before any
        // selectPosition call, so the starting selection is reported too.
        adapter.submitList(item.brushData.modules)
        adapter.setItemClickListener(onItemClick)
        // With 4 modules, an index of 7 is clamped to 3. An empty module list gives the range
        // 0..-1, which coerceIn rejects with an exception.
        val index = item.brushData.index.coerceIn(0, item.brushData.modules.size - 1)
        val anInt = SpCacheUtils.getCachedWithSuffix(
            SpKeyColor.LastUseBrushModuleIndex,
            item.brushData.id
        ) as Int
        // A paid cached module that is still locked under the brush id falls back to the clamped
        // index.
        if (anInt in 0..<adapter.itemCount) {
            val adapterItem = adapter.getItem(anInt)
            if (adapterItem != null && adapterItem.isPay && !UnlockHelper.isComponentUnlocked(
                    "princess_decoshop",
                    item.brushData.id
                )
            ) {
                adapter.selectPosition(index)
                return
            }
            adapter.selectPosition(anInt)
        } else {
            adapter.selectPosition(index)
        }
    }

    fun getSelectBrushModule(): BrushModuleData? {
        return adapter.getItem(adapter.selectedPosition)
    }

    fun getSelectBrushModuleIndex(): Int {
        return adapter.selectedPosition
    }

    /**
     * Clears the check mark; position -1 has no item, so the listener is not called.
     */
    fun clearHighlight() {
        adapter.selectPosition(-1)
    }

    class Adapter : BaseQuickAdapter<BrushModuleData, QuickViewHolder>() {

        /**
         * -1 means no selection. Both positions change only in selectPosition.
         */
        var selectedPosition = -1
            private set
        var previousPosition = -1
            private set
        private var itemClickListener: (brush: BrushModuleData, index: Int) -> Unit = { _, _ -> }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: BrushModuleData?
        ) {
            if (item == null) return
            // The !! makes binding throw if getBrushIcon has no icon for a module name.
            holder.setImageResource(
                R.id.iv_image, PaletteResourceConst.getBrushIcon(item.name)!!
            )
            holder.setVisible(R.id.iv_selected, this.selectedPosition == position)
            // The lambda keeps the position it was bound with. A second tap on the same view
            // within 800 ms is dropped before the click sound plays.
            holder.itemView.setOnClickListener { v ->
                if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
                SoundManager.getInstance().playClick()
                selectPosition(position)
            }
        }

        override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.color_item_brush_module, parent)
        }

        fun setItemClickListener(listener: (brush: BrushModuleData, index: Int) -> Unit) {
            this.itemClickListener = listener
        }

        /**
         * The old selection always moves into previousPosition, even when the same row is chosen
         * again. The listener fires whenever the new position has an item, so re-tapping a row
         * reports it again.
         */
        fun selectPosition(position: Int) {
            val oldPosition = selectedPosition
            previousPosition = oldPosition
            selectedPosition = position
            if (selectedPosition != oldPosition) {
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
            }
            val adapterItem = getItem(selectedPosition) ?: return
            itemClickListener.invoke(adapterItem, selectedPosition)
        }

    }

}
