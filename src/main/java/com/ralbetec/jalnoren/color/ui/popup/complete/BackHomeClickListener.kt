/*
 * Handles the completion popup's back-home button. A click that ClickUtils flags as too fast
 * within timeoutMs is dropped. Otherwise it plays the click sound and sends two analytics reports
 * built from the popup's state. Only then does it finish the popup through its callback.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.util.labelForFlag
import com.ralbetec.jalnoren.color.util.textOrEmptyForFlag

class BackHomeClickListener(
        private val timeoutMs: Long,
        private val popup: DrawCompletePopup
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The early return comes before the sound and the reports, so a dropped tap leaves no
        // trace in analytics.
        if (ClickUtils.isViewFastClickWithin(v, timeoutMs)) {
            return
        }
        SoundManager.getInstance().playClick()
        AioClickPoint.commonDrawCompletePageBtnClick("回到主页", popup.isPaintComplete)
        PaintSharjahPoint.reportPaintDrawCompleteClick("首页",
            popup.themeKey.textOrEmptyForFlag(popup.isCommunityMode()),
            ThemeHelper.getEditorMode().toString(),
            popup.isCommunityMode().labelForFlag())
        // Finishing comes last, so both reports read themeKey, isPaintComplete and community mode
        // while the popup is still active.
        popup.finishWithCallback()
    }
}
