/*
 * Passes one IGainPlayableSource to the player service's setGainPlayableSource; skipped entirely
 * when PlayerManager.playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.interfaces.IGainPlayableSource

/**
 * 设置音效参数<br/>
 *
 */
internal class SetGainPlayableSourceAction(private val source: IGainPlayableSource) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.setGainPlayableSource(source)
    }
}
