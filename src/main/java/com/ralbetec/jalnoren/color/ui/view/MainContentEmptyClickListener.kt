/*
 * Handles taps on the main empty view: after a debounce check and a click sound, it shows a
 * network-error toast when offline or otherwise posts a refresh request on the event bus.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.view.View
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R

class MainContentEmptyClickListener : View.OnClickListener {
    /**
     * Debounce window passed to ClickUtils; it stays 0 unless a caller sets it.
     */
    var intervalMillis: Long = 0
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, intervalMillis)) {
            return
        }
        SoundManager.getInstance().playClick()
        if (!KidsNetUtil.isConnected()) {
            KidsToastUtil.showLongToastById(R.string.mvp_net_error)
            return
        }
        KidsRxBus.post(KidsEvent.MAIN_REQUEST_REFRESH)
    }
}
