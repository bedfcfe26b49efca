package com.ralbetec.android.framework.bav.ifs

import com.ralbetec.android.framework.bav.IVhProxy

/**
 * Description: 业务选中数据变化回调
 */
interface ISelectionCallback<T : IVhProxy> where T : ISelectionKeyProvider {

    /**
     * 管理模式变化
     */
    fun onSelectionModeChange(isManageMode: Boolean)

    /**
     * 选中数据变化
     */
    fun onSelectionChanged(changedCount: Int, isSelected: Boolean) {}

    /**
     * 选中数据变化，最宽泛回调，使用者自己处理
     */
    fun onItemSelectionStateChanged(changedData: T, isSelected: Boolean) {}
}
