/*
 * Handles the follow button on the creation detail page, branching on activity.isFollowed after a
 * fast-click guard, a click sound and a shared analytics point. When the user already follows the
 * author, it reports an unfollow click and asks for confirmation through FollowUserPopup, whose
 * FollowUserAction calls followUser with true. Otherwise it hides the follow tips bubble and calls
 * followUser directly with false. Both branches send the same click to both analytics reporters.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.cancelSafely
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.ralbetec.jalnoren.color.ui.popup.FollowUserPopup

/**
 *    Desc : 作品详情页取消关注和关注按钮点击事件
 */
class FollowClickListener(
    private val clickTime: Long,
    private val activity: ColorCreationActivity,
    private val resp: CommunityDetailResp
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (ClickUtils.isViewFastClickWithin(view, clickTime)) return
        SoundManager.getInstance().playClick()
        AioClickPoint.communityCreationDelFollowClick()
        if (activity.isFollowed) {
            // 取消关注按钮
            AioClickPoint.communityDetailClick("取消关注")
            MainSharjahPoint.reportCommunityDetailClick(
                "取消关注",
                activity.authorTag,
                activity.creationId,
                activity.openSource.toString(),
                activity.sourceTag
            )
            FollowUserPopup.show(activity, FollowUserAction(activity, resp))
        } else {
            // 关注按钮
            activity.followTipsJob?.cancelSafely()
            activity.followTipsJob = null
            activity.binding.bubbleTopView.setVisible(false)
            // AIO上报
            AioClickPoint.communityDetailClick("关注按钮")
            MainSharjahPoint.reportCommunityDetailClick(
                "关注按钮",
                activity.authorTag,
                activity.creationId,
                activity.openSource.toString(),
                activity.sourceTag
            )
            // Here false marks a follow, while FollowUserAction passes true for an unfollow.
            activity.followUser(resp.userID, false)
        }
    }
}
