/*
 * Posts a Scroll event on the default EventBus from notifyScrolled after storing the current time.
 * onScrolled has an empty body, so resetScroll changes no state.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent
import org.greenrobot.eventbus.EventBus

class ShortCutRocketHelper {

    companion object {

        private var lastScrollTime: Long = 0

        private var currentEvent: ShortCutRocketEvent =
            com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent.Gone

        // Currently does nothing.
        fun onScrolled(scrollY: Int = 0, recyclerViewHeight: Int = 0) {
        }

        fun resetScroll() {
            onScrolled()
        }

        fun notifyScrolled() {
            // The time is kept in wall-clock milliseconds in the companion, so every caller in the
            // process shares it.
            lastScrollTime = System.currentTimeMillis()
            EventBus.getDefault().post(com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent.Scroll)
        }
    }
}
