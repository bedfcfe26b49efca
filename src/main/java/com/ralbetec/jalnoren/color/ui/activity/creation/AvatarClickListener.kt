/*
 * Handles taps on the author avatar of a creation page: it drops rapid repeats, plays the click
 * sound, records the tap with two analytics calls, then opens the author's personal page through
 * the owning activity.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager

class AvatarClickListener(
    private val interval: Long,
    private val activity: ColorCreationActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // When ClickUtils reports a repeat within the interval, sound, analytics and navigation
        // are all skipped.
        if (ClickUtils.isViewFastClickWithin(v, interval)) return
        SoundManager.getInstance().playClick()
        AioClickPoint.communityDetailClick("点击头像")
        MainSharjahPoint.reportCommunityDetailClick(
            name = "点击头像",
            tag = activity.getAuthorTag(),
            reviewId = activity.getCreationId(),
            source = activity.getOpenSource().toString(),
            sourceTag = activity.getSourceTag(),
        )
        activity.openPersonalPage()
    }
}
