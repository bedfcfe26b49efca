/*
 * Base for cover items that take part in selection mode. Each query passes the item to the
 * selection extensions on the owning adapter's RecyclerView, and checkIcon picks its drawable from
 * the checked state of the bound data. When no adapter or RecyclerView is attached, every query
 * returns false, so checkIcon falls back to the unselected icon.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.framework.bav.selection.ext.isChecked
import com.ralbetec.android.framework.bav.selection.ext.isInSelectionMode
import com.ralbetec.android.framework.bav.selection.ext.isSelectable
import com.ralbetec.android.framework.bav.selection.ext.isSelected
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

abstract class AbsOfflineProxy<T,VB,> :
    BusinessCoverProxy<T, VB>() where T : BusinessBean, T : ISelectionKeyProvider, VB : ViewBinding {

    /**
     * getData() may be null before binding; it is still passed to isItemChecked, and that result
     * alone picks the icon.
     */
    protected val checkIcon: Int
        /**
         * Chosen from the current item's checked state: checked items get the select icon,
         * everything else the unselected one.
         */
        @DrawableRes get() = if (isItemChecked(getData())) R.drawable.icon_offline_select else R.drawable.icon_offline_un_select


    /**
     * item是否选中
     */
    protected fun isItemSelected(item: T?): Boolean =
        getAdapter()?.recyclerView?.isSelected(item) ?: false

    /**
     * item是否可选可非可选不显示check
     */
    protected fun isItemSelectable(item: T?): Boolean =
        getAdapter()?.recyclerView?.isSelectable(item) ?: false

    /**
     * 当前是否处于选择模式
     */
    protected fun isSelectionMode(): Boolean =
        getAdapter()?.recyclerView?.isInSelectionMode() ?: false


    /**
     * item是否被勾选
     */
    protected fun isItemChecked(item: T?): Boolean =
        getAdapter()?.recyclerView?.isChecked(item) ?: false
}
