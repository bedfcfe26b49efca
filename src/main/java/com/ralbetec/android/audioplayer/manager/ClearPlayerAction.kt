/*
 * A stateless singleton action that resets the player service, if one is present.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 清除播放器
 */
internal object ClearPlayerAction : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.reset()
    }
}
