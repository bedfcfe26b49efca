/*
 * Handles the cancel-publish button on the completion popup. A fast click within timeoutMs is
 * ignored. Otherwise it plays the click sound and switches the popup out of publish mode with
 * animation. Then it sends the same two analytics reports as back-home, with a cancel label, and
 * the popup stays open.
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

class CancelPublishClickListener(
        private val timeoutMs: Long,
        private val popup: DrawCompletePopup
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Debouncing uses the clicked view, so each button keeps its own timing window.
        if (ClickUtils.isViewFastClickWithin(v, timeoutMs)) {
            return
        }
        SoundManager.getInstance().playClick()
        // The popup's state changes before the reports are sent, and the popup is not finished
        // here.
        popup.updateVisibility(isPublish = false, withAnimation = true)
        AioClickPoint.commonDrawCompletePageBtnClick("取消发布", popup.isPaintComplete)
        PaintSharjahPoint.reportPaintDrawCompleteClick("取消",
            popup.themeKey.textOrEmptyForFlag(popup.isCommunityMode()),
            ThemeHelper.getEditorMode().toString(),
            popup.isCommunityMode().labelForFlag())
    }
}
