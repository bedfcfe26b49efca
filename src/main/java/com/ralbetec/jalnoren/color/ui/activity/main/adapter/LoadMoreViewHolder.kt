/*
 * Holds the load-more footer's view binding so the adapter can reach its three state views.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.color.databinding.ColorViewLoadMoreBinding

class LoadMoreViewHolder(val binding: ColorViewLoadMoreBinding) :
    RecyclerView.ViewHolder(binding.root)
