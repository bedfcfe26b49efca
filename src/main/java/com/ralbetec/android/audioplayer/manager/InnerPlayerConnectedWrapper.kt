/*
 * Adapts a no-argument block into a PlayerManager callback; the manager argument passed in is
 * ignored.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 播放服务连接成功回调
 */
internal class InnerPlayerConnectedWrapper(
    private val block: () -> Unit
) : (PlayerManager) -> Unit {

    override fun invoke(manager: PlayerManager) {
        block.invoke()
    }

}
