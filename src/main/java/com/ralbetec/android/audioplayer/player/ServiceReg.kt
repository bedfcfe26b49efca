/*
 * Process-wide holder for the current player service, a framework version number that starts at 2,
 * and a session manager that only this object can set.
 */
package com.ralbetec.android.audioplayer.player

import com.ralbetec.android.audioplayer.interfaces.IPlayerService
import com.ralbetec.android.mediaplayer.base.IMediaSessionManager

object ServiceReg {
    var service: IPlayerService? = null


    /**
     * 音频播放器框架的版本号。
     */
    var version: Int = 2
        private set

    var sessionManager: IMediaSessionManager? = null
        private set

}
