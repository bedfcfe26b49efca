/*
 * Handles the tap that leads from a creation to painting it. After the repeat-click guard, the
 * click sound and two analytics reports, it picks one of three destinations in a fixed order:
 * dress-up, a subscription popup, or the edit page.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.service.coloring.api.base.ResType
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.ralbetec.jalnoren.color.util.helper.DressUpHelper

class DrawClickListener(
    private val interval: Long,
    private val activity: ColorCreationActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A fast repeat returns before any sound or report, so it is never counted.
        if (ClickUtils.isViewFastClickWithin(v, interval)) return
        SoundManager.getInstance().playClick()
        AioClickPoint.communityDetailClick("我也要画")
        MainSharjahPoint.reportCommunityDetailClick(
            name = "我也要画",
            tag = activity.getAuthorTag(),
            reviewId = activity.getCreationId(),
            source = activity.getOpenSource().toString(),
            sourceTag = activity.getSourceTag(),
        )
        // This is checked first. A creation opened from the community whose cached id is the
        // string "0" goes to dress-up whatever its theme lock state.
        if (activity.isFromCommunity && activity.cachedCreationId == "0") {
            DressUpHelper.openDressUp(activity, "作品详情")
            return
        }
        val theme = activity.unlockTheme
        // A null theme counts as unlocked. For example, a theme with isUnlock false shows the
        // Paint subscription popup and returns, so openEditPage is not reached.
        if (theme != null && !theme.isUnlock) {
            SubscribePao.show(
                activity,
                SubscribePopupExtra(
                    pageName = "princess_artwork",
                    themeId = theme.themeId,
                    rewardState = theme.isReward,
                    picUrl = ResType.Path(theme.picUrl),
                    type = SubscribePopupExtra.Type.Paint
                )
            )
            return
        }
        activity.openEditPage()
    }
}
