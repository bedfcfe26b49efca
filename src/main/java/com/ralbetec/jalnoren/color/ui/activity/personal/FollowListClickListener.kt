/*
 * Opens the follow list through openUsersPage with index 0 after the fast-click filter and click
 * sound. It then reports the tap to the analytics pair chosen by isSelfCreation.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager

/**
 * 关注列表点击监听器。点击后打开关注用户列表。
 */
internal class FollowListClickListener(
    private val clickInterval: Long,
    private val activity: ColorPersonalActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, clickInterval)) return
        SoundManager.getInstance().playClick()
        activity.openUsersPage(0)
        // Self-created pages report a published-community click with empty extra fields; other
        // pages report a personal-page click.
        if (activity.param.isSelfCreation) {
            AioClickPoint.communityPublishedClick("关注列表", null)
            MainSharjahPoint.reportCommunityPublishedClick("关注列表", "", "", "")
        } else {
            AioClickPoint.personalPageClick("关注列表", null)
            MainSharjahPoint.reportPersonalPageClick("关注列表", "")
        }
    }
}
