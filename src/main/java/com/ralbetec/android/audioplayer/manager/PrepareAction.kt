/*
 * Sends one sound to the player service's queueSound, calling it directly on the main looper and
 * through PlayerManager.uiScope from any other thread.
 */
package com.ralbetec.android.audioplayer.manager

import android.os.Looper
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import kotlinx.coroutines.launch

/**
 * 准备播放音频<br/>
 *
 */
internal class PrepareAction(private val sound: PlayableSound) : () -> Unit {
    override fun invoke() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            PlayerManager.playerService?.queueSound(sound)
        } else {
            // From other threads the call is launched in uiScope, so queueSound may run after
            // invoke returns.
            PlayerManager.uiScope.launch {
                PlayerManager.playerService?.queueSound(sound)
            }
        }
    }
}
