package com.jalnoren.color.base.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * The colouring lists' multi-type adapter base: BaseRecyclerViewAdapterHelper 4's multi-item
 * adapter whose per-type listeners create their holders in onCreateViewHolder.
 */
abstract class BaseAppMultiItemAdapter<T : Any>(items: List<T> = emptyList()) : BaseMultiItemAdapter<T>(items) {

    interface OnMultiItemAdapterListener<T, V : RecyclerView.ViewHolder> :
        BaseMultiItemAdapter.OnMultiItemAdapterListener<T, V> {

        fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): V

        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): V =
            onCreateViewHolder(context, parent, viewType)
    }
}
