/*
 * Maps a touch point to the selection key and position of the row beneath it, for the RecyclerView
 * selection library.
 */
package com.ralbetec.android.framework.bav

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.android.framework.bav.ifs.ISelectionKeyProvider

class StringItemDetailsLookup<T : IVhProxy>(
    private val recyclerView: RecyclerView,
    private val adapter: SelectionAdapter<T>
) : ItemDetailsLookup<String>() where T : ISelectionKeyProvider {
    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        // Touches over empty space yield null, meaning no item.
        val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        val viewHolder = recyclerView.getChildViewHolder(view) ?: return null
        val position = viewHolder.layoutPosition

        // layoutPosition indexes adapter.items directly; getOrNull gives a null key for an
        // out-of-range position instead of throwing.
        val proxy = adapter.items.getOrNull(position)
        return object : ItemDetails<String>() {
            override fun getSelectionKey(): String? {
                return proxy?.key
            }

            override fun getPosition(): Int = position
        }
    }
}
