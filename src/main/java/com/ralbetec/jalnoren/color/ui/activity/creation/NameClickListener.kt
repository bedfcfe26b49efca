/*
 * Handles taps on the author name of a creation page: it drops rapid repeats, plays the click
 * sound, reports the tap to both analytics points, then opens the author's personal page.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager

class NameClickListener(
    private val interval: Long,
    private val activity: ColorCreationActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A fast repeat returns here, before any sound or report.
        if (ClickUtils.isViewFastClickWithin(v, interval)) return
        SoundManager.getInstance().playClick()
        AioClickPoint.communityDetailClick("点击名字")
        MainSharjahPoint.reportCommunityDetailClick(
            name = "点击名字",
            tag = activity.getAuthorTag(),
            reviewId = activity.getCreationId(),
            source = activity.getOpenSource().toString(),
            sourceTag = activity.getSourceTag(),
        )
        // This is the same destination as the avatar and user ID listeners; only the analytics
        // label differs.
        activity.openPersonalPage()
    }
}
