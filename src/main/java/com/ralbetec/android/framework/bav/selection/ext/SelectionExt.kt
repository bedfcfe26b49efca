/*
 * Selection extension functions for RecyclerView and AbsAdapter that forward to the RecyclerView's
 * adapter when it is a SelectionWrapperAdapter. With any other adapter they return false or an
 * empty list, or do nothing. The AbsAdapter versions reach the RecyclerView through recyclerView
 * and answer the same way when it is null. Most RecyclerView queries and selectAll first check
 * isSelectionMode, and many functions here are plain aliases of others.
 */
package com.ralbetec.android.framework.bav.selection.ext

import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.android.framework.bav.AbsAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider

/**
 * Unlike selectItem, this reaches the wrapper without a selection-mode check.
 */
fun RecyclerView.clearSelection() {
    (adapter as? SelectionWrapperAdapter)?.clearSelection()
}

fun AbsAdapter<*>.clearSelection() {
    recyclerView?.clearSelection()
}

/**
 * 选中 data
 */
fun RecyclerView.selectItem(data: IVhProxy?): Boolean {
    // The mode check and the null check both return false before the adapter is reached, so the
    // wrapper only ever gets non-null data while in selection mode.
    if (!isSelectionMode())  return false
    if (data == null) return false
    return (adapter as? SelectionWrapperAdapter)?.selectItem(data) ?: false
}

/**
 * 获取已选中项的集合
 */
fun RecyclerView.selectedItemList(): List<IVhProxy> {
    // There is no selection-mode check here, so the list comes straight from the wrapper.
    return (adapter as? SelectionWrapperAdapter)?.selectedItemList() ?: emptyList()
}

fun AbsAdapter<*>.selectedItemList(): List<IVhProxy> {
    return recyclerView?.selectedItemList() ?: emptyList()
}

/**
 * 切换 data 的选中状态（选中 / 取消）
 */
fun RecyclerView.toggleItemSelection(data: IVhProxy?): Boolean {
    if (!isSelectionMode())  return false
    if (data == null) return false
    return (adapter as? SelectionWrapperAdapter)?.toggleItemSelection(data) ?: false
}

/**
 * 是否全选状态
 */
fun RecyclerView.isAllSelected(): Boolean {
    if (!isSelectionMode())  return false
    return (adapter as? SelectionWrapperAdapter)?.isAllSelected() ?: false
}

fun AbsAdapter<*>.isAllSelected(): Boolean {
    return recyclerView?.isAllSelected() ?: false
}

/**
 * 是否处于多选模式
 */
fun RecyclerView.isSelectionMode(): Boolean {
    // Every mode gate in this file ends here, so a missing or non-wrapper adapter counts as not
    // being in selection mode.
    return (adapter as? SelectionWrapperAdapter)?.isSelectionMode() ?: false
}

fun AbsAdapter<*>.isSelectionMode(): Boolean {
    return recyclerView?.isSelectionMode() ?: false
}

/**
 * data 是否选中
 */
fun RecyclerView.isItemSelected(data: IVhProxy?): Boolean {
    if (!isSelectionMode())  return false
    if (data == null) return false
    return (adapter as? SelectionWrapperAdapter)?.isItemSelected(data) ?: false
}

/**
 * data 是否选中
 */
fun AbsAdapter<*>.isItemSelected(data: IVhProxy?): Boolean {
    return recyclerView?.isItemSelected(data) ?: false
}


/**
 * 重置可选择模式
 */
fun RecyclerView.resetSelectionMode() {
    // The reset reaches the wrapper only while in selection mode.
    if (isSelectionMode()) {
        (adapter as? SelectionWrapperAdapter)?.resetSelectionMode()
    }
}

/**
 * 重置可选择模式
 */
fun AbsAdapter<*>.resetSelectionMode() {
    recyclerView?.resetSelectionMode()
}

/**
 * 是否是可选择模式
 */
fun RecyclerView.setSelectionMode(value: Boolean) {
    (adapter as? SelectionWrapperAdapter)?.setSelectionMode(value)
}

/**
 * 是否是可选择模式
 */
fun AbsAdapter<*>.setSelectionMode(value: Boolean) {
    recyclerView?.setSelectionMode(value)
}

/**
 * 全选（选择模式下）
 */
fun RecyclerView.selectAll() {
    if (!isSelectionMode()) return
    (adapter as? SelectionWrapperAdapter)?.selectAll()
}

fun AbsAdapter<*>.selectAll() {
    recyclerView?.selectAll()
}

fun AbsAdapter<*>.selectedAll() = selectAll()

/**
 * 取消全部选中，仍停留在选择模式
 */
fun AbsAdapter<*>.deselectAll() = clearSelection()

/**
 * unselectAll, unSelectedAll and unSelectAll2Normal, like deselectAll, only call clearSelection
 * and never resetSelectionMode.
 */
fun AbsAdapter<*>.unselectAll() = clearSelection()

fun AbsAdapter<*>.unSelectedAll() = clearSelection()

fun AbsAdapter<*>.unSelectAll2Normal() = clearSelection()

/**
 * 已选中的数据项，按列表顺序
 */
fun <T : IVhProxy> AbsAdapter<T>.getSelectedItems(): List<T> {
    // The result follows the order of itemsCopy, not the order of selection. With items [a, b, c],
    // selecting c and then a gives [a, c]. Selected items that are absent from itemsCopy are left
    // out.
    val rv = recyclerView ?: return emptyList()
    if (!rv.isSelectionMode()) return emptyList()
    // Each item goes through isItemSelected, which rechecks selection mode and asks the wrapper
    // once per item.
    return itemsCopy.filter { rv.isItemSelected(it) }
}

fun <T : IVhProxy> AbsAdapter<T>.getSelectedList(): List<T> = getSelectedItems()

fun <T : IVhProxy> AbsAdapter<T>.getSelelctedItems(): List<T> = getSelectedItems()

fun <T : IVhProxy> AbsAdapter<T>.getSelectedDataList(): List<T> = getSelectedItems()

/**
 * This is the property form of isAllSelected, false outside selection mode or without a wrapper
 * adapter.
 */
val AbsAdapter<*>.isSelectedAll: Boolean
    get() = isAllSelected()

fun AbsAdapter<*>.hadSelectedAll(): Boolean = isAllSelected()

/**
 * 是否处于多选模式；赋值即进入/退出多选模式
 */
var AbsAdapter<*>.isInSelectionMode: Boolean
    get() = isSelectionMode()
    set(value) = setSelectionMode(value)

fun RecyclerView.isInSelectionMode(): Boolean = isSelectionMode()

/**
 * isSelectableMode, setSelectableMode and setSelectionEnabled only rename isSelectionMode and
 * setSelectionMode.
 */
fun AbsAdapter<*>.isSelectableMode(): Boolean = isSelectionMode()

fun AbsAdapter<*>.setSelectableMode(value: Boolean) = setSelectionMode(value)

fun AbsAdapter<*>.setSelectionEnabled(value: Boolean) = setSelectionMode(value)

/**
 * 清空选中；stay 为 false 时同时退出多选模式
 */
fun AbsAdapter<*>.exitSelectionMode(stay: Boolean) {
    // When stay is true, selection mode is kept and the selection is only cleared. When it is
    // false, the call goes to resetSelectionMode, which does nothing unless selection mode is on.
    if (stay) clearSelection() else resetSelectionMode()
}

/**
 * data 是否选中
 */
fun RecyclerView.isSelected(data: IVhProxy?): Boolean = isItemSelected(data)

fun RecyclerView.isChecked(data: IVhProxy?): Boolean = isItemSelected(data)

/**
 * data 在当前模式下能否被勾选：多选模式下带选择 key 的数据项
 */
fun RecyclerView.isSelectable(data: IVhProxy?): Boolean =
    isSelectionMode() && data is ISelectionKeyProvider
