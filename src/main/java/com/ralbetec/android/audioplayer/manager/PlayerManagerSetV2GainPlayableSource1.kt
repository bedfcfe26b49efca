/*
 * Invoking this passes the source to setV2GainPlayableSource on PlayerManager's player service;
 * while that service is null it does nothing.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.interfaces.IV2GainPlayableSource

internal class PlayerManagerSetV2GainPlayableSource1(private val source: IV2GainPlayableSource) :
    () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.setV2GainPlayableSource(source)
    }
}
