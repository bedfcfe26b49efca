package com.ralbetec.android.framework.bav

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 用于包装 ViewHolder，适配 Item 绑定方式的封装
 */
class WrapperViewHolder<T : IVhProxy, VB : ViewBinding> internal constructor(
    internal val proxy: AbsVhProxy,
    vBinding: ViewBinding
) : RecyclerView.ViewHolder(vBinding.root), IViewHolder<T> {

    /**
     * Links the proxy back to this holder during construction, so the link exists before any bind
     * reaches the proxy.
     */
    init{
        proxy.viewHolder = this
    }

    fun bind(data: IVhProxy, position: Int) {
        proxy.bind(data, position)
    }

    fun bindWithPayloads(data: IVhProxy, position: Int, payloads: List<Any>) {
        proxy.bindWithPayloads(data, position, payloads)
    }

    fun recycle() {
        proxy.onRecycled()
    }
}
