/*
 * Feeds CommunityUserItem rows into a differ-backed list adapter. Each row gets its own
 * CommunityUserViewHolder, a null item is skipped at bind time, and DiffCallback matches rows by
 * userId before comparing whole items to decide whether a matched row must rebind.
 */
package com.ralbetec.jalnoren.color.ui.activity.users.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.jalnoren.color.base.adapter.BaseAppDifferAdapter
import com.ralbetec.jalnoren.color.data.item.CommunityUserItem

/**
 * 通用的用户列表适配器，用于「我的 - 关注列表/粉丝列表」页
 *
 */
class CommunityUserAdapter : BaseAppDifferAdapter<CommunityUserItem, CommunityUserViewHolder>(
    DiffCallback()
) {

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): CommunityUserViewHolder {
        return CommunityUserViewHolder(parent)
    }

    override fun onBindViewHolder(
        holder: CommunityUserViewHolder,
        position: Int,
        item: CommunityUserItem?
    ) {
        // A null item returns early and leaves the holder showing whatever it last displayed.
        item ?: return
        holder.bindItem(item)
    }

    class DiffCallback : DiffUtil.ItemCallback<CommunityUserItem>() {
        override fun areItemsTheSame(oldItem: CommunityUserItem, newItem: CommunityUserItem): Boolean {
            // Two entries with the same userId count as one row even if other fields differ, so
            // the row updates in place instead of being removed and reinserted.
            return oldItem.userId == newItem.userId
        }

        override fun areContentsTheSame(oldItem: CommunityUserItem, newItem: CommunityUserItem): Boolean {
            return oldItem == newItem
        }
    }

}
