/*
 * Renders the footer row of a paged list by choosing which one of three child views shows for each
 * LoadState: loading, load failed, or no more data. Holders are inflated from a view binding, and
 * a click on the failure view calls invokeFailRetry to request the load again. When the footer is
 * attached inside a StaggeredGridLayoutManager, it is made to span every column instead of sitting
 * in one.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jalnoren.plugin.color.databinding.ColorViewLoadMoreBinding
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

class CustomLoadMoreAdapter : TrailingLoadStateAdapter<LoadMoreViewHolder>() {
    override fun onBindViewHolder(
        holder: LoadMoreViewHolder,
        loadState: LoadState
    ) {
        // Each branch sets all three views, so a recycled footer never keeps a view left visible
        // by an earlier state. NotLoading shows the end view only once pagination has ended;
        // otherwise it hides all three, as None does.
        when (loadState) {
            is LoadState.NotLoading -> {
                // 是否展示 “没有更多数据” view
                if (loadState.endOfPaginationReached) {
                    holder.binding.loadMoreLoadingView.visibility = View.GONE
                    holder.binding.loadMoreLoadFailView.visibility = View.GONE
                    holder.binding.loadMoreLoadEndView.visibility = View.VISIBLE
                } else {
                    holder.binding.loadMoreLoadingView.visibility = View.GONE
                    holder.binding.loadMoreLoadFailView.visibility = View.GONE
                    holder.binding.loadMoreLoadEndView.visibility = View.GONE
                }
            }

            is LoadState.Loading -> {
                holder.binding.loadMoreLoadingView.visibility = View.VISIBLE
                holder.binding.loadMoreLoadFailView.visibility = View.GONE
                holder.binding.loadMoreLoadEndView.visibility = View.GONE

            }

            is LoadState.Error -> {
                holder.binding.loadMoreLoadingView.visibility = View.GONE
                holder.binding.loadMoreLoadFailView.visibility = View.VISIBLE
                holder.binding.loadMoreLoadEndView.visibility = View.GONE
            }

            is LoadState.None -> {
                holder.binding.loadMoreLoadingView.visibility = View.GONE
                holder.binding.loadMoreLoadFailView.visibility = View.GONE
                holder.binding.loadMoreLoadEndView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): LoadMoreViewHolder {
        val binding =
            ColorViewLoadMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        val holder = LoadMoreViewHolder(binding)
        // The retry listener is attached once per holder at creation. It reads nothing from the
        // bound state, so rebinding does not replace it.
        binding.loadMoreLoadFailView.setOnClickListener { invokeFailRetry() }
        return holder
    }

    override fun onViewAttachedToWindow(holder: LoadMoreViewHolder) {
        super.onViewAttachedToWindow(holder)

        val itemView = holder.itemView
        val layoutParams = itemView.layoutParams

        // Other layout managers leave the params untouched. Assigning layoutParams back makes the
        // view request a new layout that applies the full-span flag.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
            itemView.layoutParams = layoutParams
        }
    }
}
