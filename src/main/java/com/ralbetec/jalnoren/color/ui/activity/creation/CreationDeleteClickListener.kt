/*
 * Handles taps on the creation detail delete button: it plays a click sound, logs an analytics
 * point, then opens a confirmation popup that runs DeleteCreationAction.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.ralbetec.jalnoren.color.ui.popup.CreationDeletePopup

/**
 *    Desc : 作品详情页删除按钮点击事件
 */
class CreationDeleteClickListener(
    private val clickTime: Long,
    private val activity: ColorCreationActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        // When ClickUtils reports a fast click within clickTime, the method returns before any
        // sound, report or popup.
        if (ClickUtils.isViewFastClickWithin(view, clickTime)) return
        SoundManager.getInstance().playClick()
        AioClickPoint.communityCreationDelFollowClick()
        CreationDeletePopup.show(activity, DeleteCreationAction(activity))
    }
}
