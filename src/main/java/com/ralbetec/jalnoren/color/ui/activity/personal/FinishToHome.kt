/*
 * Leaves the personal screen by posting a home navigation event with value 0, then finishing the
 * activity.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus

fun ColorPersonalActivity.finishToHome() {
    KidsRxBus.postWithKey(KidsEvent.NAVIGATION_HOME, 0)
    finish()
}
