/*
 * Adapts an AbsVhProxy to RecyclerView. The binding root becomes the item view, and bind, payload
 * bind and recycle calls are forwarded to the proxy.
 */
package com.ralbetec.android.framework.bav

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 用于包装 ViewHolder，适配 Item 绑定方式的封装
 */
class WrapperViewHolder<T : IVhProxy, VB : ViewBinding> internal constructor(
    internal val proxy: AbsVhProxy<T, VB>,
    vBinding: ViewBinding
) : RecyclerView.ViewHolder(vBinding.root), IViewHolder<T> {

    /**
     * Registered during construction, so the proxy can reach this holder before its first bind.
     */
    init{
        proxy.setViewHolder(this)
    }

    @Suppress("UNCHECKED_CAST")
    fun bind(data: IVhProxy, position: Int) {
        proxy.bind(data as T, position)
    }

    @Suppress("UNCHECKED_CAST")
    fun bindWithPayloads(data: IVhProxy, position: Int, payloads: List<Any>) {
        proxy.bindWithPayloads(data as T, position, payloads)
    }

    fun recycle() {
        proxy.onRecycled()
    }
}
