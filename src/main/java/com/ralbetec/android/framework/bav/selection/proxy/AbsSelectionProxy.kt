package com.ralbetec.android.framework.bav.selection.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.selection.ext.selectedItemList
import com.ralbetec.android.framework.bav.selection.ext.isItemSelected
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider

/**
 * Items must be IVhProxy and also supply a selection key.
 */
abstract class AbsSelectionProxy<T, VB : ViewBinding> : AbsVhProxy<T, VB>()
        where T : IVhProxy, T : ISelectionKeyProvider {


    /**
     * 获取已选项集合
     */
    protected fun getSelectedItems(): List<IVhProxy> {
        // Empty list when there is no adapter or it is not attached.
        return adapter?.recyclerView?.selectedItemList() ?: emptyList()
    }

    /**
     * 切换选中状态
     */
    protected fun toggleItemSelection(data: IVhProxy?): Boolean {
        // Called by the proxies' bind to draw the item's state, so it reads the selection rather
        // than changing it (a change during bind throws inside the RecyclerView's layout).
        // False without adapter or RecyclerView, outside selection mode, or for null data.
        return adapter?.recyclerView?.isItemSelected(data) ?: false
    }

}
