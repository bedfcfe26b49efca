/*
 * Exposes the inner adapter held by a wrapping RecyclerView adapter.
 */
package com.ralbetec.android.framework.bav.ifs

import androidx.recyclerview.widget.RecyclerView

interface IWrapperAdapter {

    /**
     * 原始的 Adapter
     */
    fun getWrappedAdapter() : RecyclerView.Adapter<*>
}
