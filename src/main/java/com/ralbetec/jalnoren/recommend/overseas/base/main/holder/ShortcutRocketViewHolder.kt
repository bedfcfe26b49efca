/*
 * Shows, hides and dims the shortcut rocket view in response to EventBus events.
 * ShortCutRocketEvent sets its visibility, and PageScrollEvent sets its alpha. Each handler uses a
 * safe call, so it does nothing while rocketView is null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.holder

import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.PageScrollEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent
import com.ralbetec.jalnoren.recommend.overseas.base.widget.shortcut.ShortCutRocketView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShortcutRocketViewHolder {

    companion object

    private var rocketView: ShortCutRocketView? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(shortCutRocketEvent: ShortCutRocketEvent) {
        when (shortCutRocketEvent) {
            ShortCutRocketEvent.Gone -> {
                rocketView?.visibility = View.GONE
            }

            ShortCutRocketEvent.Visible -> {
                rocketView?.visibility = View.VISIBLE
            }

            // A scroll changes nothing here.
            ShortCutRocketEvent.Scroll -> {}
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(scrollEvent: PageScrollEvent) {
        // Unlike the promote badge, the rocket reacts to scrolls on any page and changes alpha at
        // once, with no animation: 1 when idle, 0.4 while scrolling.
        when (scrollEvent) {
            PageScrollEvent.ScrollIdle -> {
                rocketView?.run {
                    alpha = 1f
                }
            }

            PageScrollEvent.ScrollScrolling -> {
                rocketView?.run {
                    alpha = 0.4f
                }

            }
        }
    }
}
