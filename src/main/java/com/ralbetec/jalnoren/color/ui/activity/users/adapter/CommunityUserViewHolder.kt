/*
 * Builds one row of the follow and fan lists and binds a CommunityUserItem to it: follow state,
 * nickname, user id text and avatar. The follow button is hidden when the row's id equals
 * UserManager's current user id. Tapping the row passes a fast-click guard and plays a click
 * sound. It then builds an OpenPersonalParam from the item and opens ColorPersonalActivity from
 * the top activity, storing the parameter under its class name.
 */
package com.ralbetec.jalnoren.color.ui.activity.users.adapter

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemCommunityUserBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.item.CommunityUserItem
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity
import com.ralbetec.jalnoren.color.ui.activity.personal.OpenPersonalParam

/**
 * 作者中心与作者相关的ViewHolder：关注列表、粉丝列表页
 *
 */
class CommunityUserViewHolder(
    parent: ViewGroup,
) : QuickViewHolder(R.layout.color_item_community_user, parent) {

    /**
     * The binding wraps the view that QuickViewHolder inflated from color_item_community_user, so
     * the two stay tied to the same layout.
     */
    private val binding: ColorItemCommunityUserBinding = ColorItemCommunityUserBinding.bind(itemView)

    /**
     * 填充列表项数据
     *
     * @param item
     */
    fun bindItem(item: CommunityUserItem) {
        binding.ivFollow.isSelected = item.isFollow
        binding.tvNickname.text = item.nickname
        binding.tvUserId.text = "User ID:${item.userId}"
        KidsGlideImageLoader.getInstance().loadImage(binding.ivAvatar, item.header.assetPath)
        // Both branches set visibility because holders are recycled, so a row that hid the button
        // for the current user must show it again when rebound to someone else.
        if (item.userId == UserManager.getUserId()) {
            binding.ivFollow.setVisible(false)
        } else {
            binding.ivFollow.setVisible(true)
        }

        // The listener is replaced on every bind, so it captures the item now shown rather than
        // one from an earlier bind of this recycled holder.
        itemView.setOnClickListener {
            // A tap within 800 ms of the previous tap on this view is ignored, so one quick double
            // tap opens a single page.
            if (ClickUtils.isViewFastClickWithin(it, 800)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            ActivityManager.getInstance().withTopActivity { activity ->
                val param = OpenPersonalParam.newBuilder()
                    .setDeviceId(item.deviceId)
                    .setSource("关注列表页")
                    .setAvatarId(item.header.id)
                    .setNickname(item.nickname)
                    .setAvatarWidget(item.pendantID)
                    .setSelfCreation(UserManager.isCurrentUser(item.userId))
                    .setAccountId(item.accountID)
                    .build()


                // The page is started from the activity ActivityManager reports as topmost, not
                // from the row view's context.
                dest(activity, param)

            }
        }
    }


    /**
     * 跳转到个人信息页
     *
     * @param activity
     * @param extras
     */
    private fun dest(activity: Activity, extras: OpenPersonalParam?) {
        try {
            //携带参数跳转
            val intent = Intent(activity, ColorPersonalActivity::class.java)
            //给intent 增加参数
            if (extras != null) {
                // The key is the parameter's runtime class name, so the receiving page must read
                // the extra under that same name.
                intent.putExtra(extras.javaClass.name, extras)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Any failure while building or starting the intent is only logged, and the tap then
            // has no visible effect.
            KidsLogUtil.logException(e)
        }
    }

}
