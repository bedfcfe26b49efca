/*
 * Pauses the player service when the system reports that audio is about to become noisy, for
 * example when headphones are unplugged. setReceiverRegistered registers or unregisters a single
 * lazily built receiver and records the result in a flag, so repeating a call with the same value
 * does nothing. The receiver holds its manager only weakly and reaches the player service through
 * it, so once the manager is collected, broadcasts are ignored.
 */
package com.ralbetec.android.audioplayer.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.ralbetec.android.audioplayer.interfaces.IPlayerService
import java.lang.ref.WeakReference

/**
 * 检测音频设备是否断开连接的广播接收器管理器
 */
class AudioBecomingNoisyManager(context: Context, private val playerService: IPlayerService?) {
    private val contextLazy = lazy { context }

    private val intentFilterLazy = lazy {
        IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    }

    private val receiverLazy = lazy {
        AudioBecomingNoisyReceiver(this)
    }

    //是否注册广播接收器
    private var registered = false

    /**
     * The flag guards both directions, because unregisterReceiver throws for a receiver that is
     * not registered and registering twice would duplicate delivery.
     */
    fun setReceiverRegistered(register: Boolean) {
        if (register && !registered) {
            context.registerReceiver(receiver, intentFilter)
            registered = true
        } else if (!register && registered) {
            context.unregisterReceiver(receiver)
            registered = false
        }
    }

    // 耳机断开广播接收器
    private val receiver: AudioBecomingNoisyReceiver
        get() = receiverLazy.value

    private val context: Context
        get() = contextLazy.value

    private val intentFilter: IntentFilter
        get() = intentFilterLazy.value

    private class AudioBecomingNoisyReceiver(manager: AudioBecomingNoisyManager?) :
        BroadcastReceiver() {
        /**
         * A null manager leaves the reference null, so every broadcast is then ignored.
         */
        private val managerRef = manager?.run {
            WeakReference<AudioBecomingNoisyManager>(this)
        }

        private val manager: AudioBecomingNoisyManager?
            get() {
                return managerRef?.get()
            }

        private val playerService: IPlayerService?
            get() = manager?.playerService

        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                val playerService = playerService
                //暂停播放
                playerService?.pause()
            }
        }
    }
}
