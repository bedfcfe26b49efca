/*
 * Parses a theme color string, falling back to R.color.transparent, then sets its alpha from one
 * minus the given opacity. It posts the result on the default EventBus as a
 * RecommendPageHeaderEvent and also returns it to the caller.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

import com.ralbetec.android.util.ColorUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RefreshUIEvent
import org.greenrobot.eventbus.EventBus

class RefreshUIHelper {

    companion object {

        fun updateHeaderAlpha(
            themeColor: String,
            opacity: Float,
        ): Int {
            val color = themeColor.parseColorOrDefault(R.color.transparent)

            // The alpha is inverted, so an opacity of 0.25 passes 0.75 and an opacity of 1 passes
            // 0.
            val alpha = 1f - opacity
            val colorValue = ColorUtils.setAlphaComponent(color, alpha)

            EventBus.getDefault().post(RefreshUIEvent.RecommendPageHeaderEvent(colorValue))
            return colorValue
        }
    }
}
