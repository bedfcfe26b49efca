/*
 * Shows followed users plus one entry for the full user list, using two view types: 1 for
 * AllUserItem and 0 for every other item. FollowUserItemAdapter fills a row only when its item is
 * a UserItem, showing the avatar, nickname and red dot. A tap on that row clears the dot, stores
 * the user's lastPaintTime and opens that user's personal page. AllUserItemAdapter binds no data
 * and only sets a tap that opens the community user list for the signed-in user. Both taps ignore
 * repeats within 800 ms, play a click sound, and launch from the top activity, logging any
 * exception.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemMainCommunityFollowUserBinding
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.data.item.MainFollowUserItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity
import com.ralbetec.jalnoren.color.ui.activity.personal.OpenPersonalParam
import com.ralbetec.jalnoren.color.ui.activity.users.CommunityUsersActivity
import com.ralbetec.jalnoren.color.ui.activity.users.UsersOpenParam

class MainFollowUserAdapter : BaseMultiItemAdapter<MainFollowUserItem>() {

    init {
        // These type numbers must match the ones returned by getItemViewType.
        addItemType(0, FollowUserItemAdapter())
        addItemType(1, AllUserItemAdapter())
    }


    override fun getItemViewType(position: Int, list: List<MainFollowUserItem>): Int {
        return if (list[position] is MainFollowUserItem.AllUserItem) {
            1
        } else {
            0
        }
    }


    inner class FollowUserItemAdapter :
        BaseMultiItemAdapter.OnMultiItemAdapterListener<MainFollowUserItem, FollowUserViewHolder> {
        override fun onCreate(
            context: Context, parent: ViewGroup, viewType: Int
        ): FollowUserViewHolder {
            return FollowUserViewHolder(parent)
        }

        override fun onBind(
            holder: FollowUserViewHolder, position: Int, item: MainFollowUserItem?
        ) {

            if (item is MainFollowUserItem.UserItem) {
                holder.binding.ivRedDot.setVisible(item.showRedDot)

                // The avatar is looked up by headerID in AvatarDataEnum and loaded from its asset
                // path.
                KidsGlideImageLoader.getInstance().loadImage(
                    holder.binding.ivAvatar,
                    AvatarDataEnum.findById(item.user.headerID).assetPath
                )
                holder.binding.tvNickname.text = item.user.nickName

                // The listener is set again on every bind so it captures the item this holder
                // currently shows.
                holder.itemView?.setOnClickListener {
                    if (ClickUtils.isViewFastClickWithin(
                            it, 800L
                        )
                    ) {
                        return@setOnClickListener
                    }

                    SoundManager.getInstance().playClick()
                    // Clearing the dot, saving the time and opening the page all run inside the
                    // block given to withTopActivity, with act as the activity that starts the
                    // intent.
                    ActivityManager.getInstance().withTopActivity { act ->
                        item.showRedDot = false
                        holder.binding.ivRedDot.setVisible(false)

                        // One entry per user: the key MainFollowUserUpdateTime gets the user ID as
                        // its suffix.
                        SpCacheUtils.putCachedWithSuffix(
                            SpKeyColor.MainFollowUserUpdateTime,
                            item.user.userID.toString(),
                            item.user.lastPaintTime
                        )
                        // setSelfCreation is true when the tapped user is the signed-in user.
                        val param = OpenPersonalParam.CREATOR.newBuilder()
                            .setAvatarId(item.user.headerID)
                            .setNickname(item.user.nickName)
                            .setDeviceId(item.user.deviceID)
                            .setSource("关注列表页")
                            .setSelfCreation(UserManager.isCurrentUser(item.user.userID))
                            .setAccountId(item.user.accountID)
                            .build()
                        try {
                            val intent = Intent(act, ColorPersonalActivity::class.java)
                            if (param != null) {
                                // The extra key is the param's class name, so the receiving
                                // activity must read it with that same key.
                                intent.putExtra(param.javaClass.name, param)
                            }
                            act.startActivity(intent)
                        } catch (e: Exception) {
                            // A failed launch is only logged; the red dot stays cleared and the
                            // time stays saved.
                            KidsLogUtil.printStackTrace(e)
                        }
                    }
                }
            }
        }
    }

    class FollowUserViewHolder(parent: ViewGroup) :
        QuickViewHolder(R.layout.color_item_main_community_follow_user, parent) {
        /**
         * Bound once from itemView per holder, so every bind reuses the same view references.
         */
        val binding: ColorItemMainCommunityFollowUserBinding =
            ColorItemMainCommunityFollowUserBinding.bind(itemView)
    }

    inner class AllUserItemAdapter :
        BaseMultiItemAdapter.OnMultiItemAdapterListener<MainFollowUserItem, QuickViewHolder> {
        override fun onCreate(
            context: Context, parent: ViewGroup, viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.color_item_main_community_follow_user_all, parent)
        }

        override fun onBind(
            holder: QuickViewHolder, position: Int, item: MainFollowUserItem?
        ) {

            // This row shows no item data; its only work is the tap.
            holder.itemView?.setOnClickListener {
                if (ClickUtils.isViewFastClickWithin(
                        it, 800L
                    )
                ) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                // Opens the user list for the signed-in user on its first tab, passing the param
                // under its class name as above.
                ActivityManager.getInstance().withTopActivity { act ->
                    val param = UsersOpenParam.CREATOR.newBuilder()
                        .setUserId(UserManager.getUserId())
                        .setHeaderId(UserManager.getUserAvatar())
                        .setNickname(UserManager.getNickname())
                        .setPageFrom("关注列表页")
                        .setTabIndex(0)
                        .build()
                    try {
                        val intent = Intent(act, CommunityUsersActivity::class.java)
                        if (param != null) {
                            intent.putExtra(param.javaClass.name, param)
                        }
                        act.startActivity(intent)
                    } catch (e: Exception) {
                        KidsLogUtil.printStackTrace(e)
                    }
                }
            }
        }
    }

}
