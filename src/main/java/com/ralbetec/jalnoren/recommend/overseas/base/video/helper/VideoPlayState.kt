/*
 * Six player states; being sealed, a when over them can cover every case without an else.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.helper

sealed class VideoPlayState {
    data object None : VideoPlayState()
    data object Prepare : VideoPlayState()
    data object Playing : VideoPlayState()
    data object Pause : VideoPlayState()
    data object Error : VideoPlayState()
    data object Complete : VideoPlayState()
}
