/*
 * Tracks the media stream volume and publishes a sticky DEVICE_SILENT event that is true when that
 * volume is 0. register and unregister post their work to a sub thread. Registration listens for
 * the volume-change broadcast on the sub handler and also posts the current state right away, so
 * subscribers get a value before any change happens. currentVolume lives in the companion and is
 * shared by every instance.
 */
package com.jalnoren.color.utils.sound

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.ralbetec.android.base.BBModuleManager

class VolumeReceiver : BroadcastReceiver() {

    companion object {
        /**
         * This value is shared across all receivers and is written only from the sub thread.
         */
        private var currentVolume: Int = 0

        private fun registerReceiver(receiver: VolumeReceiver) {
            try {
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
                // Passing the sub handler makes onReceive run on that handler's thread rather than
                // on the main thread.
                BBModuleManager.getContext().registerReceiver(
                    receiver,
                    intentFilter,
                    null,
                    KidsThreadUtil.getSubHandler()
                )
                // The volume is read once after registering so the sticky event reflects the state
                // before the first broadcast arrives.
                currentVolume = receiver.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                KidsRxBus.postSticky(KidsEvent.DEVICE_SILENT, (currentVolume == 0))
            } catch (e: Exception) {
            }
        }

        private fun unregisterReceiver(receiver: VolumeReceiver) {
            try {
                // Android throws IllegalArgumentException when the receiver was never registered,
                // and the empty catch absorbs it.
                BBModuleManager.getContext().unregisterReceiver(receiver)
            } catch (e: Exception) {
            }
        }
    }


    /**
     * The audio service is fetched lazily, on the first register or on the first received
     * broadcast.
     */
    private val audioManager by lazy {
        BBModuleManager.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun register() {
        KidsThreadUtil.runOnSubThread {
            registerReceiver(this)
        }
    }

    fun unregister() {
        KidsThreadUtil.runOnSubThread {
            unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        val action = intent.action
        // The nullable action is compared with Kotlin's String?.equals, so a null action gives
        // false.
        if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
            currentVolume =
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)// 当前的媒体音量
            KidsRxBus.postSticky(KidsEvent.DEVICE_SILENT, (currentVolume == 0))
        }
    }
}
