/*
 * Models player status as a closed set of three stateless singletons plus PlayError, whose message
 * and code may each be null.
 */
package com.ralbetec.android.protocolagent.video.ol

import androidx.annotation.Keep

@Keep
sealed class PlayState {
    /** 开始 */
    data object PlayStart : PlayState()

    /** 暂停 */
    data object PlayPause : PlayState()

    /** 加载中 */
    data object PlayLoading : PlayState()

    /** 播放出错 */
    data class PlayError(val error: String?, val code: String?) : PlayState()
}
