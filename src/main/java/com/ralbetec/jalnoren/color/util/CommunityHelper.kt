/*
 * Groups helpers for the community feed: a debug-only label on list items, checks for whether the
 * community is visible and whether the user has published, summary text for message senders,
 * suspend calls that delete a creation or toggle following, and short display counts.
 * attachTitleView must run on a holder before bindDebugInfo, because bindDebugInfo only finds the
 * label that attachTitleView adds under R.id.theme_title_tv. After a request succeeds, the network
 * helpers post a KidsRxBus event so other listeners can refresh, and they show a toast.
 */
package com.ralbetec.jalnoren.color.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.data.bean.CommunityMsgUserBean
import com.ralbetec.jalnoren.color.data.event.CreationDeleteEvent
import com.ralbetec.jalnoren.color.data.event.FollowUserEvent
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.jalnoren.color.utils.sp.hasExtraValue
import com.ralbetec.jalnoren.color.manager.CreationManager
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.BaseCommunityViewHolder
import com.taldavex.magina.autolayout.widget.AutoTextView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 社区工具类
 */
object CommunityHelper {

    /**
     * 添加主题id展示视图
     */
    @JvmStatic
    fun attachTitleView(holder: RecyclerView.ViewHolder) {
        // The label is added only in debug mode and only to BaseCommunityViewHolder items, and
        // itemView must be a ViewGroup or the cast below throws.
        if (holder is BaseCommunityViewHolder && KidsAppUtil.isDebugMode()) {
            val themeTv = AutoTextView(holder.itemView.context)
            themeTv.id = R.id.theme_title_tv
            // The label starts hidden; bindDebugInfo makes it visible once an item is bound.
            themeTv.visibility = View.GONE
            themeTv.setTextColor(Color.BLACK)
            val rightLP = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // Constraining all four edges to the parent centers the label over the item.
            rightLP.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            rightLP.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            rightLP.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            rightLP.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            (holder.itemView as ViewGroup).addView(themeTv, rightLP)
        }
    }

    /**
     * 绑定测试环境id信息，用于区分作品
     */
    @JvmStatic
    fun bindDebugInfo(holder: BaseCommunityViewHolder, msgBean: ColorCommunityItem) {
        if (KidsAppUtil.isDebugMode()) {
            // The ?.apply call does nothing when attachTitleView never added the label to this
            // holder.
            holder.itemView.findViewById<TextView>(R.id.theme_title_tv)?.apply {
                visibility = View.VISIBLE
                //同时绑定作品id和主题id
                text = "${msgBean.creationId}#${msgBean.themeId}"
            }
        }
    }

    /**
     * 展示关注成功或取消成功提示
     */
    private fun showFollowToast(state: Boolean) {
        if (state) {
            KidsToastUtil.showShortToastById(R.string.color_community_follow_success)
        } else {
            KidsToastUtil.showShortToastById(R.string.color_community_un_follow_success)
        }
    }

    /**
     * 社区是否可见
     */
    fun isCommunityVisible(): Boolean {
        //服务端因为配置不可见时，直接跳过本地
        if (ConfigInitHelper.getInstance().getDevelopConfig().isHiddenCommunity) {
            // The server hide flag wins over everything, including the local force-show switch.
            return false
        }
        //如果本地配置需要展示，走展示
        if (SpKeyColor.isForceShowCommunity()) {
            // The local force-show switch overrides the enabled flag in the community config.
            return true
        }
        // With no community config loaded, the community counts as visible.
        return ConfigInitHelper.getInstance().communityConfig?.isEnabled ?: true
    }

    /**
     * 是否发布过作品：任一作品记录带有发布标记（发布成功时按 drawId 写入 SpKeyColor.ThemePublishDrawId）
     */
    fun hasPublished(): Boolean =
        DrawRecordManager.instance.getCreationItemList().any { SpKeyColor.ThemePublishDrawId.hasExtraValue(it.drawId) }

    //构建用户消息内容
    fun List<CommunityMsgUserBean>.buildUserSummary(
        leadingMarginLength: Int = 0,
        textSize: Int = 38.pxToAutoIntValue(),
        userCount: Long
    ): CharSequence {
        // The builder holds one localized sentence; the LeadingMarginSpan below indents only its
        // first line by leadingMarginLength, and later lines start at 0.
        val spannableStringBuilder = SpannableStringBuilder()
        // With three or more users, only the first two are named, and the rest are reported as
        // userCount - 2. So userCount is the total number of users, not the list size; for
        // example, userCount 10 shows 8 others.
        if (size >= 3) {
            spannableStringBuilder.append(
                BBModuleManager.getContext().getString(
                    R.string.color_community_message_3,
                    get(0).nickName,
                    get(1).nickName,
                    (userCount - 2).toString()
                )
            )
        } else if (size == 2) {
            spannableStringBuilder.append(
                BBModuleManager.getContext().getString(
                    R.string.color_community_message_2,
                    get(0).nickName,
                    get(1).nickName
                )
            )
        } else if (size == 1) {
            spannableStringBuilder.append(
                BBModuleManager.getContext().getString(
                    R.string.color_community_message_1,
                    get(0).nickName
                )
            )
        } else {
            // An empty list falls back to the empty-message text.
            spannableStringBuilder.append(BBModuleManager.getContext().getString(R.string.color_message_empty))
        }
        //整体缩进
        spannableStringBuilder.setSpan(
            LeadingMarginSpan.Standard(
                leadingMarginLength,
                0
            ), 0, spannableStringBuilder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * 删除作品
     */
    suspend fun deleteCreation(creationId: String, category: Int = 0): Boolean {
        // The request and the local cleanup run on the IO dispatcher.
        return withContext(Dispatchers.IO){
            val result = CommunityRequestManager.deleteCreation(creationId)
            // If the server delete fails, local data is left untouched and a server-error toast is
            // shown.
            if (!result) {
                KidsToastUtil.showShortToastById(R.string.common_server_error)
                return@withContext false
            }
            // Only after the server confirms is the creation removed from the local store and the
            // pending feed. The event then carries the category so each list can drop the item.
            CreationManager.deleteCreation(creationId)
            MainCommunityRepository.removePendingItem(creationId)
            KidsRxBus.post(CreationDeleteEvent(category, creationId))
            return@withContext true
        }
    }

    /**
     * 关注用户
     * @param userId 目标用户id
     * @param isFollow 当前是否已关注，已关注时取消关注，否则关注
     */
    suspend fun followUser(userId: Int, isFollow: Boolean): Boolean {
        try {
            val beforeTime = System.currentTimeMillis()
            // When isFollow is true the user is unfollowed; otherwise the user is followed.
            val result = if (isFollow) {
                CommunityRequestManager.unFollowUser(userId)
            } else {
                CommunityRequestManager.followUser(userId)
            }
            val afterTime = System.currentTimeMillis()
            val limitTime = 500L
            //如果追随或者取消追随请求结束时间，比限制时间小，要补时间
            if (afterTime - beforeTime < limitTime) {
                // Pads the call to at least 500 ms; for example, a request that takes 120 ms waits
                // another 380 ms.
                delay(limitTime - (afterTime - beforeTime))
            }
            if (result) {
                //通知关注状态变化
                KidsRxBus.post(FollowUserEvent(userId, !isFollow))
                //展示关注或者取消关注的Toast
                showFollowToast(!isFollow)
            } else {
                KidsToastUtil.showShortToastById(R.string.common_net_error_try)
            }
            return result
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the generic Exception catch below does not swallow it.
            throw e
        } catch (e: Exception) {
            // Any other failure is logged with no toast and falls through to return false.
            KidsLogUtil.logException(e)
        }
        return false
    }

    /**
     * 格式化数量，千以上用K，百万以上用M
     * @param enableZero 数量不大于0时是否展示，默认展示
     */
    fun formatCount(count: Long, enableZero: Boolean = true): String {
        // Adding 50 sends counts of 999,950 and above to the M branch. For example, 999,960 gives
        // 0.99996, which formats as "1.0M" rather than "1000.0K".
        return if ((count + 50) / (1000 * 1000) > 0) {
            val numResult: Float = count * 1.0F / (1000 * 1000)
            // Whole values drop the decimal: 2,000,000 gives "2M" and 1,500,000 gives "1.5M".
            // "%.1f" uses the default locale's decimal separator.
            if ((numResult % 1) == 0F) {
                numResult.toInt().toString() + "M"
            } else {
                String.format("%.1f", numResult) + "M"
            }
        } else if (count / 1000 > 0) {
            val numResult: Float = count * 1.0F / 1000
            if ((numResult % 1) == 0F) {
                numResult.toInt().toString() + "K"
            } else {
                String.format("%.1f", numResult) + "K"
            }
        } else {
            // Negative counts show "0", or "" when enableZero is false, which also hides zero.
            if (count <= 0 && !enableZero) "" else count.coerceAtLeast(0).toString()
        }
    }

}
