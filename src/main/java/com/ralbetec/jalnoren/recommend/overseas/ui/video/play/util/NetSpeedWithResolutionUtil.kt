/*
 * Empty holder class whose only member is an empty companion object.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.util

class NetSpeedWithResolutionUtil {
    companion object
}
