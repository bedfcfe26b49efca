/*
 * Shared logger for the video player, tagged "__VideoPlayerLog__".
 */
package com.ralbetec.android.videoplayer.core.manager

import com.ralbetec.android.mediaplayer.base.manager.AbsLogger

object LoggerManager : AbsLogger("__VideoPlayerLog__")
