/*
 * Applies the new speed, then reports both the old and new speeds through StatusCallbackManager.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 设置播放速度
 */
internal class PlaybackSpeedAction(private val value: Float) : () -> Unit {
    override fun invoke() {
        // The old speed is read before the set, so the notification carries the previous speed.
        val old = PlayerManager.playerService?.getPlaybackSpeed() ?: 1f
        PlayerManager.playerService?.setPlaybackSpeed(value)
        // This runs even when playerService is null; with value 2f, the notification is then (1f,
        // 2f).
        StatusCallbackManager.notifyPlaybackSpeedChanged(old, value)
    }
}
