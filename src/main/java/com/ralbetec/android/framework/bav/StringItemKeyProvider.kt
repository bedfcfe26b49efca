package com.ralbetec.android.framework.bav

import androidx.recyclerview.selection.ItemKeyProvider
import com.ralbetec.android.framework.bav.ifs.ISelectionKeyProvider

class StringItemKeyProvider<T : IVhProxy>(
    private val adapter: SelectionAdapter<T>,
    scope: Int = ItemKeyProvider.SCOPE_CACHED
) : ItemKeyProvider<String>(scope) where T : ISelectionKeyProvider {
    /**
     * Returns position of a given key in the adapter.
     *
     * @param key Item key. Can not be null.
     * @return Adapter position of the item. -1 if the item cannot be found.
     */
    override fun getPosition(key: String): Int {
        // Linear scan that returns only the first match, so keys must be unique within items;
        // gives -1 when none match.
        return adapter.items.indexOfFirst { it.key == key }
    }

    /**
     * Returns key to Item at the given adapter position.
     *
     * @param position Adapter position of the item.
     * @return Stable key as defined by the implementation or null for [RecyclerView.NO_POSITION].
     */
    override fun getKey(position: Int): String? {
        // getOrNull turns NO_POSITION (-1) or any out-of-range position into a null key.
        return adapter.items.getOrNull(position)?.key
    }
}
