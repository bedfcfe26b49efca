/*
 * Runs the wrapped connection callback once with the manager object, then removes its own key from
 * the manager's keyed connection-callback map.
 */
package com.ralbetec.android.audioplayer.manager

internal class OnPlayerConnectedCallbackWrapper(
    private val callback: (PlayerManager) -> Unit,
    private val key: String
) : (PlayerManager) -> Unit {
    override fun invoke(manager: PlayerManager) {
        callback(PlayerManager)
        PlayerManager.onPlayerConnectedCallbackMap.remove(key)
    }

}
