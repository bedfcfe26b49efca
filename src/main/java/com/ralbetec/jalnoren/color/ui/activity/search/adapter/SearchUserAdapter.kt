/*
 * Lists users found by a search, on top of BaseQuickAdapter. Each row comes from
 * SearchUserViewHolder, whose binding gives the avatar image, the pendant overlay, the nickname
 * and the ID label. onBindViewHolder fills these from a SearchUserItem, and a debounced tap passes
 * that item to onItemClick.
 */
package com.ralbetec.jalnoren.color.ui.activity.search.adapter

import android.content.Context
import android.view.ViewGroup
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.sound.SoundManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.ralbetec.jalnoren.color.repository.AvatarWidgetRepository

class SearchUserAdapter(private val onItemClick: (SearchUserItem) -> Unit) :
    BaseQuickAdapter<SearchUserItem, SearchUserViewHolder>() {
    init {
        // Lets BaseQuickAdapter show its state view in place of rows, for example when the result
        // list is empty.
        isStateViewEnable = true
    }

    override fun onBindViewHolder(holder: SearchUserViewHolder, position: Int, item: SearchUserItem?) {
        // A null item leaves the row as it is.
        item ?: return
        KidsGlideImageLoader.getInstance().loadImage(holder.binding.ivAvatar.headImageView, item.avatar.assetPath)
        val pendantID = item.pendantID
        // The overlay is cleared on both fallback paths, when there is no pendant ID and when the
        // repository has no such widget. Holders are recycled, so without this a row could keep
        // the previous user's frame.
        if (!pendantID.isNullOrEmpty()) {
            val widget = AvatarWidgetRepository.getWidget("$pendantID")
            if (widget != null) {
                KidsGlideImageLoader.getInstance()
                    .loadImage(holder.binding.ivAvatar.avatarWidgetView, widget.widgetImage)
            } else {
                holder.binding.ivAvatar.avatarWidgetView.setImageBitmap(null)
            }
        } else {
            holder.binding.ivAvatar.avatarWidgetView.setImageBitmap(null)
        }
        holder.binding.tvNickname.text = item.nickname
        holder.binding.tvUserId.text = item.userIdString
        holder.itemView.setOnClickListener {
            // Same 800 ms fast-click guard as the history chips; a dropped tap plays no sound and
            // reports nothing.
            if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            onItemClick(item)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): SearchUserViewHolder {
        // The holder inflates its own layout from parent, so context is not needed here.
        return SearchUserViewHolder(parent)
    }
}
