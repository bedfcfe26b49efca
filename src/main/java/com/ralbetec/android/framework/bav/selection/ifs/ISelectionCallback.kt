/*
 * Callback for selection events in which only onSelectionModeChange must be implemented, since the
 * two change notifications default to empty bodies. T must be both IVhProxy and
 * ISelectionKeyProvider, though the item callback takes a plain IVhProxy.
 */
package com.ralbetec.android.framework.bav.selection.ifs

import com.ralbetec.android.framework.bav.IVhProxy

interface ISelectionCallback<T> where T : IVhProxy, T : ISelectionKeyProvider {

    /**
     * 选中项发生变化
     * @param selectSize 选中项的数量
     * @param isSelectAll 当前是否为全选状态
     */
    fun onSelectionChanged(selectSize: Int, isSelectAll: Boolean) {
    }

    /**
     * 单项的选中状态变更
     */
    fun onItemSelectionStateChanged(data: IVhProxy, selected: Boolean) {
    }

    /**
     * 可多选模式改变
     */
    fun onSelectionModeChange(isSelectionMode: Boolean)
}
