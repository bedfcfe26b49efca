package com.jalnoren.color.base.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter

/**
 * The colouring lists' adapter base: BaseRecyclerViewAdapterHelper 4's differ adapter, whose
 * submitted lists are compared off the main thread with the given callback.
 */
abstract class BaseAppDifferAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : BaseDifferAdapter<T, VH>(diffCallback)
