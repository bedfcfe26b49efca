/*
 * Maps a repeat mode to its loop icon and flips the player between modes 4 and 2. The new mode is
 * stored in AudioPlayerInit.playModel before it goes to PlayerManager, and it is also returned to
 * the caller.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ext

import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.jalnoren.recommend.overseas.listen.R
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.AudioPlayerInit

/**
 * 根据播放模式获取对应图标（2：单曲循环，其他：列表循环）
 */
fun loopModeIcon(mode: Int): Int {
    return if (mode == 2) {
        R.drawable.icon_audio_loop_mode_single
    } else {
        R.drawable.icon_audio_loop_mode_list
    }
}

/**
 * 在列表循环（4）与单曲循环（2）之间切换，返回切换后的模式
 */
fun toggleRepeatMode(): Int {
    val currentMode = PlayerManager.getRepeatMode()
    val targetMode =
        if (currentMode == 4) {
            2
        } else {
            4
        }
    AudioPlayerInit.playModel = targetMode
    PlayerManager.setRepeatMode(targetMode)
    return targetMode
}
