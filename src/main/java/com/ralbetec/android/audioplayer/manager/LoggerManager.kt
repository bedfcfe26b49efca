/*
 * Declares one shared singleton logger, an AbsLogger built with a fixed string argument.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.mediaplayer.base.manager.AbsLogger

object LoggerManager : AbsLogger("__AudioPlayerLog__")
