/*
 * Handles the back button on the personal page. It drops repeat taps within clickInterval and
 * plays the click sound. It then reports the tap to a pair of analytics points chosen by the page
 * mode and finishes the activity.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager

/**
 * 返回按钮点击监听器。根据页面模式上报不同埋点。
 */
internal class BackClickListener(
    private val clickInterval: Long,
    private val activity: ColorPersonalActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, clickInterval)) return
        SoundManager.getInstance().playClick()
        // isSelfCreation decides only which pair of analytics events fires; the activity is
        // finished on both branches.
        if (activity.param.isSelfCreation) {
            AioClickPoint.communityPublishedClick("返回", null)
            MainSharjahPoint.reportCommunityPublishedClick("返回", "", "", "")
        } else {
            AioClickPoint.personalPageClick("返回", null)
            MainSharjahPoint.reportPersonalPageClick("返回", "")
        }
        activity.finish()
    }
}
