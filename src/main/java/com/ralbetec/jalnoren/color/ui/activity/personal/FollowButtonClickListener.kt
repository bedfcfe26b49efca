/*
 * Toggles the follow state of the viewed user based on the view model's followingState, read at
 * tap time. When the user is already followed, FollowUserPopup is shown first; otherwise the
 * follow request starts at once. Both paths call the activity's followUserWithLoading with a new
 * LoadingPopup and the list position, launched in lifecycleScope, so the work is cancelled if the
 * activity is destroyed. Analytics fire only when the page is not a self-creation page.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.ralbetec.jalnoren.color.ui.popup.FollowUserPopup
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import kotlinx.coroutines.launch

/**
 * 关注/取消关注按钮点击监听器。
 *
 * 已关注时弹出 [FollowUserPopup]，未关注时在加载弹窗下执行关注。
 */
internal class FollowButtonClickListener(
    private val clickInterval: Long,
    private val activity: ColorPersonalActivity,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, clickInterval)) return
        SoundManager.getInstance().playClick()

        val isFollowed = activity.personalViewModel.followingState.value
        // Only the follow branch sets pendingRefresh, before its request starts; the unfollow
        // branch leaves that flag unchanged.
        if (isFollowed) {
            // 已关注，点击取消关注
            if (!activity.param.isSelfCreation) {
                AioClickPoint.personalPageClick("取消关注", null)
                MainSharjahPoint.reportPersonalPageClick("取消关注", "")
            }
            // The request is launched only when FollowUserPopup invokes this lambda; if it never
            // does, nothing is sent.
            FollowUserPopup.show(activity) {
                activity.lifecycleScope.launch {
                    activity.followUserWithLoading(LoadingPopup(activity, false), position)
                }
            }
        } else {
            // 未关注，点击关注
            activity.pendingRefresh = true

            if (!activity.param.isSelfCreation) {
                AioClickPoint.personalPageClick("关注按钮", null)
                MainSharjahPoint.reportPersonalPageClick("关注按钮", "")
            }
            val loadingPopup = LoadingPopup(activity, false)
            activity.lifecycleScope.launch {
                activity.followUserWithLoading(loadingPopup, position)
            }
        }
    }
}
