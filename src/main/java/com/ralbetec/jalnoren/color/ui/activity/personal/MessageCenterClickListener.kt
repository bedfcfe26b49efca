/*
 * Opens the message center. After the fast-click filter and click sound, it reports the tap as a
 * published-community click on both analytics points, whatever the page mode. It then shows a
 * MessagePagePopup built from the activity and its mainViewModel.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.ralbetec.jalnoren.color.ui.popup.message.MessagePagePopup

/**
 * 消息中心按钮点击监听器。
 */
internal class MessageCenterClickListener(
    private val clickInterval: Long,
    private val activity: ColorPersonalActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, clickInterval)) return
        SoundManager.getInstance().playClick()
        AioClickPoint.communityPublishedClick("通知中心", null)
        MainSharjahPoint.reportCommunityPublishedClick("通知中心", "", "", "")
        MessagePagePopup(activity, activity.mainViewModel).show()
    }
}
