package com.ralbetec.android.framework.bav.selection

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.android.framework.bav.AbsAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.ifs.IWrapperAdapter
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionCallback
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider

/**
 * Wraps an [AbsAdapter] and keeps which of its items are selected, by their selection key.
 * The rows are still created and bound by the wrapped adapter.
 *
 * @param selectedCount how many items may be selected at once: 1 makes a single choice that a
 * new selection replaces, 0 or less sets no limit
 * @param callback told about mode and selection changes
 * @param enableSelection whether the list starts in selection mode
 */
class SelectionWrapperAdapter(
    private val selectedCount: Int = 0,
    private val callback: ISelectionCallback<*>? = null,
    enableSelection: Boolean = false,
    private val adapter: AbsAdapter<*>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IWrapperAdapter {

    private val selectedKeys = LinkedHashSet<String>()
    private var selectionMode = enableSelection

    init {
        // The wrapped adapter's changes reach the RecyclerView through this wrapper.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                dropMissingKeys()
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                notifyItemRangeChanged(positionStart, itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                dropMissingKeys()
                notifyItemRangeRemoved(positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // RecyclerView reports moves one item at a time.
                notifyItemMoved(fromPosition, toPosition)
            }
        })
    }

    override fun getWrappedAdapter(): RecyclerView.Adapter<*> = adapter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        adapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        adapter.onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        adapter.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int = adapter.itemCount

    override fun getItemViewType(position: Int): Int = adapter.getItemViewType(position)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        adapter.onViewRecycled(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * The wrapped adapter's real items, without headers and footers.
     */
    fun getItems(): List<IVhProxy> = adapter.itemsCopy

    private fun selectableItems(): List<ISelectionKeyProvider> =
        adapter.itemsCopy.filterIsInstance<ISelectionKeyProvider>()

    private fun dropMissingKeys() {
        val keys = selectableItems().map { it.getKey() }.toSet()
        if (selectedKeys.retainAll(keys)) {
            notifySelectionChanged()
        }
    }

    fun isSelectionMode(): Boolean = selectionMode

    /**
     * Leaving selection mode clears the selection.
     */
    fun setSelectionMode(value: Boolean) {
        if (selectionMode == value) return
        selectionMode = value
        if (!value) {
            selectedKeys.clear()
        }
        callback?.onSelectionModeChange(value)
        notifyItemRangeChanged(0, itemCount)
    }

    fun isItemSelected(data: IVhProxy): Boolean {
        val key = (data as? ISelectionKeyProvider)?.getKey() ?: return false
        return selectedKeys.contains(key)
    }

    /**
     * False for an item without a selection key, an item already selected, or when the limit is
     * reached.
     */
    fun selectItem(data: IVhProxy): Boolean {
        val key = (data as? ISelectionKeyProvider)?.getKey() ?: return false
        if (selectedKeys.contains(key)) return false
        if (selectedCount == 1) {
            selectedItemList().forEach { callback?.onItemSelectionStateChanged(it, false) }
            selectedKeys.clear()
        } else if (selectedCount > 1 && selectedKeys.size >= selectedCount) {
            return false
        }
        selectedKeys.add(key)
        callback?.onItemSelectionStateChanged(data, true)
        notifySelectionChanged()
        return true
    }

    fun toggleItemSelection(data: IVhProxy): Boolean {
        val key = (data as? ISelectionKeyProvider)?.getKey() ?: return false
        if (!selectedKeys.remove(key)) {
            return selectItem(data)
        }
        callback?.onItemSelectionStateChanged(data, false)
        notifySelectionChanged()
        return true
    }

    fun selectedItemList(): List<IVhProxy> =
        adapter.itemsCopy.filter { isItemSelected(it) }

    fun isAllSelected(): Boolean {
        val items = selectableItems()
        return items.isNotEmpty() && items.all { selectedKeys.contains(it.getKey()) }
    }

    /**
     * Selects every item that has a selection key, up to the selection limit.
     */
    fun selectAll() {
        val items = selectableItems()
        val limit = if (selectedCount > 0) selectedCount else items.size
        var changed = false
        for (item in items) {
            if (selectedKeys.size >= limit) break
            if (selectedKeys.add(item.getKey())) {
                changed = true
                (item as? IVhProxy)?.let { callback?.onItemSelectionStateChanged(it, true) }
            }
        }
        if (changed) notifySelectionChanged()
    }

    fun clearSelection() {
        if (selectedKeys.isEmpty()) return
        selectedKeys.clear()
        notifySelectionChanged()
    }

    /**
     * Clears the selection and leaves selection mode.
     */
    fun resetSelectionMode() {
        clearSelection()
        setSelectionMode(false)
    }

    private fun notifySelectionChanged() {
        callback?.onSelectionChanged(selectedKeys.size, isAllSelected())
        // A selection made while a row binds (a default pick) is redrawn once the layout is done.
        val list = adapter.recyclerView
        if (list != null && list.isComputingLayout) list.post { notifyItemRangeChanged(0, itemCount) } else notifyItemRangeChanged(0, itemCount)
    }
}
