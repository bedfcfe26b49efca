/*
 * Opens the fan list through the activity's openUsersPage after the fast-click filter and click
 * sound. It then reports the tap to the analytics pair chosen by isSelfCreation.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager

/**
 * 粉丝列表点击监听器。点击后打开粉丝用户列表。
 */
internal class FanListClickListener(
    private val clickInterval: Long,
    private val activity: ColorPersonalActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, clickInterval)) return
        SoundManager.getInstance().playClick()
        // Index 1 selects the fan list here; FollowListClickListener passes 0 for the follow list.
        activity.openUsersPage(1)
        if (activity.param.isSelfCreation) {
            AioClickPoint.communityPublishedClick("粉丝列表", null)
            MainSharjahPoint.reportCommunityPublishedClick("粉丝列表", "", "", "")
        } else {
            AioClickPoint.personalPageClick("粉丝列表", null)
            MainSharjahPoint.reportPersonalPageClick("粉丝列表", "")
        }
    }
}
