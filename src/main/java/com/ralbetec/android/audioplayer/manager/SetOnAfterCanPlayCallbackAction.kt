/*
 * Registers an OnAfterCanPlayCallback through addAfterCanPlayListener; if playerService is null
 * the callback is dropped, not kept for later.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.interfaces.OnAfterCanPlayCallback

/**
 * 监听音频播放前<br/>
 *
 */
internal class SetOnAfterCanPlayCallbackAction(private val callback: OnAfterCanPlayCallback) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addAfterCanPlayListener(callback)
    }
}
