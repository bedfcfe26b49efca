/*
 * Waits 500 ms, then picks a popup by count: a count of 5 shows the new-message popup with a
 * random id from 1 to 999999, and a count of 12 to 14 shows the new-fans popup.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.ralbetec.jalnoren.color.ui.popup.message.NewFansMsgPopup
import kotlinx.coroutines.delay
import kotlin.random.Random

internal suspend fun showMessageCountPopup(activity: ColorMainActivity, count: Int?) {
    delay(500)
    if (count == 5) {
        val random = Random.nextInt(1, 1000000)
        activity.showNewMessagePopup(random)
    } else if (count!! in 12..14) {
        NewFansMsgPopup.show(activity, count)
    }
}
