/*
 * Binds community message items to one of two row layouts chosen by messageType. Follow and relate
 * messages get a single-avatar row with follow text. Every other type gets a row with up to three
 * avatars, a user summary, a time and a cover image. getItemViewType returns messageType,
 * onCreateViewHolder maps that to a holder class, and onBindViewHolder branches on the holder
 * class, so these three must stay in step. Both rows ignore repeat taps within 800 ms, play a
 * click sound and open a screen from the current top activity.
 */
package com.ralbetec.jalnoren.color.ui.popup.message

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DiffUtil
import com.jalnoren.color.base.adapter.BaseAppDifferAdapter
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemMessageFollowBinding
import com.jalnoren.plugin.color.databinding.ColorItemMessageItemBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.data.item.MessageDataItem
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.creation.CreationOpenParam
import com.ralbetec.jalnoren.color.ui.activity.users.CommunityUsersActivity
import com.ralbetec.jalnoren.color.ui.activity.users.UsersOpenParam
import com.ralbetec.jalnoren.color.util.CommunityHelper

class MessageAdapter : BaseAppDifferAdapter<MessageDataItem, QuickViewHolder>(Diff()) {

    init {
        // Turns on the base adapter's state view, so an empty list can show that view instead of
        // rows.
        isStateViewEnable = true
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MessageDataItem?) {
        // A null item returns without binding, so the holder keeps whatever it showed before.
        item ?: return

        if (holder is MessageViewHolder) {
            //头像
            val b = holder.binding
            // Slots 0 to 2 map to operateUsers by index. With two users, only layouts 1 and 2 are
            // visible and the third is hidden.
            bindAvatar(item, 0, b.avatarLayout1!!, b.ivHead1!!)
            bindAvatar(item, 1, b.avatarLayout2!!, b.ivHead2!!)
            bindAvatar(item, 2, b.avatarLayout3!!, b.ivHead3!!)

            //描述
            val summary = with(CommunityHelper) {
                // The count in the summary comes from totalOperateNum, not from the size of
                // operateUsers, which only feeds the avatars.
                item.operateUsers.buildUserSummary(userCount = item.totalOperateNum)
            }
            b.tvMessage.setText(summary)

            //更新时间
            b.tvTime.setText(item.getUpdateTimeAgo())

            //作品图片
            KidsGlideImageLoader.getInstance().loadImage(b.ivTheme, item.coverUrl)

            //点击跳转作品详情
            b.root?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Returns early when ClickUtils reports a repeat click on this view within 800
                    // ms, so a double tap opens one screen.
                    if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                        return
                    }
                    SoundManager.getInstance().playClick()
                    // The screen is opened from whatever activity is on top at click time, not
                    // from the adapter's context.
                    ActivityManager.getInstance().withTopActivity(Consumer { activity ->
                        ThemeHelper.openCreation(
                            activity, CreationOpenParam.Builder()
                                .setCreationId(item.publishID)
                                .setThemeId(item.paintID)
                                .setSource("首页-消息页")
                                .build()
                        )
                    })
                    // This call sits outside the Consumer, so the click point is sent even if
                    // withTopActivity does not run it.
                    AioClickPoint.communityMessageClick(
                        item.publishID,
                        item.totalOperateNum
                    )
                }
            })
        } else if (holder is MessageFollowViewHolder) {
            val b = holder.binding
            b.tvTime.setText(item.getUpdateTimeAgo())
            // Only the first operate user is shown. With an empty list the nickname stays empty,
            // the device id stays "" and followType stays 0, which makes buildFollowText return
            // empty text.
            val firstOperate = item.operateUsers.firstOrNull()

            //头像
            var nickname: String? = ""
            var otherDeviceId = ""
            var followType = 0
            if (firstOperate != null) {
                KidsGlideImageLoader.getInstance()
                    .loadImage(b.ivAvatar, AvatarDataEnum.findById(firstOperate.headerID).assetPath)
                nickname = firstOperate.nickName
                otherDeviceId = firstOperate.deviceID ?: ""
                followType = firstOperate.followType
            }
            //描述
            b.tvContent.setText(buildFollowText(followType, nickname))

            //点击后跳转用户列表
            val finalOtherDeviceId = otherDeviceId
            val finalFollowType = followType
            b.root?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                        return
                    }
                    SoundManager.getInstance().playClick()
                    // followType 3 opens tab 0 and every other value opens tab 1, e.g. a type 1 or
                    // type 2 message lands on tab 1.
                    val tabIndex = if (finalFollowType == 3) 0 else 1
                    ActivityManager.getInstance().withTopActivity(Consumer { activity ->
                        val mOpenParam = UsersOpenParam.CREATOR.newBuilder()
                            .setUserId(UserManager.getUserId())
                            .setHeaderId(UserManager.getUserAvatar())
                            .setNickname(UserManager.getNickname())
                            .setTabIndex(tabIndex)
                            .setTargetDeviceId(finalOtherDeviceId)
                            .setPageFrom("首页-消息页").build()
                        // Any exception while building the intent or starting the activity is
                        // logged and swallowed, so the tap then does nothing.
                        try {
                            val i = Intent(activity, CommunityUsersActivity::class.java)
                            if (mOpenParam != null) {
                                // The extra key is the param's own class name, so reading it back
                                // needs that same key.
                                i.putExtra(mOpenParam.javaClass.name, mOpenParam)
                            }
                            activity.startActivity(i)
                        } catch (e: Exception) {
                            KidsLogUtil.logException(e)
                        }
                    })
                }
            })
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        when (viewType) {
            // MSG_TYPE_FOLLOW and MSG_TYPE_RELATE share the follow layout. Any other messageType,
            // unknown ones included, gets the three-avatar layout.
            MessageDataItem.MSG_TYPE_FOLLOW, MessageDataItem.MSG_TYPE_RELATE -> {
                return MessageFollowViewHolder(parent)
            }

            else -> {
                return MessageViewHolder(parent)
            }
        }
    }

    override fun getItemViewType(
        position: Int, list: List<MessageDataItem>
    ): Int {
        val item = list[position]
        return item.messageType
    }

    /**
     * 构建关注类型的文本
     */
    private fun buildFollowText(followType: Int, nickname: String?): CharSequence {
        val sb = SpannableStringBuilder()
        val sString: String?
        val resId: Int
        // Only followType 1, 2 and 3 have a string resource; any other value returns the empty
        // builder without formatting.
        when (followType) {
            1 -> resId = R.string.color_community_follow_new_user
            2 -> resId = R.string.color_community_follow_relate_1
            3 -> resId = R.string.color_community_follow_relate_2
            else -> {
                return sb
            }
        }
        // The text is formatted through the module context, with nickname passed as the format
        // argument as it is, even when it is null.
        sString = BBModuleManager.getContext().getString(resId, nickname)
        sb.append(sString)
        return sb
    }

    private fun bindAvatar(
        item: MessageDataItem,
        index: Int,
        avatarLayout: View,
        ivHead: ImageView
    ) {
        // getOrNull turns an index past the end into null, which hides the slot instead of
        // throwing.
        val operateUserBean = item.operateUsers.getOrNull(index)
        if (operateUserBean == null) {
            avatarLayout.setVisible(false)
        } else {
            // Visibility is set in both branches because holders are recycled: a row that once
            // showed three avatars must hide the slots its new item lacks.
            avatarLayout.setVisible(true)
            KidsGlideImageLoader.getInstance().loadImage(
                ivHead,
                AvatarDataEnum.findById(operateUserBean.headerID).assetPath
            )
        }
    }

    class MessageViewHolder(parent: ViewGroup) :
        QuickViewHolder(R.layout.color_item_message_item, parent) {
        val binding: ColorItemMessageItemBinding = ColorItemMessageItemBinding.bind(itemView)
    }

    class MessageFollowViewHolder(parent: ViewGroup) :
        QuickViewHolder(R.layout.color_item_message_follow, parent) {
        val binding: ColorItemMessageFollowBinding = ColorItemMessageFollowBinding.bind(itemView)
    }

    class Diff : DiffUtil.ItemCallback<MessageDataItem>() {
        /**
         * publishID and messageType together form the identity, so two messages with the same
         * publishID but different types count as different items.
         */
        override fun areItemsTheSame(oldItem: MessageDataItem, newItem: MessageDataItem): Boolean {
            return oldItem.publishID == newItem.publishID && oldItem.messageType == newItem.messageType
        }

        override fun areContentsTheSame(
            oldItem: MessageDataItem,
            newItem: MessageDataItem
        ): Boolean {
            // Relies on MessageDataItem's equals; any difference there makes the row bind again.
            return oldItem == newItem
        }
    }
}
