/*
 * Pauses the given controller when the system broadcasts that audio output is about to become
 * noisy, for example when headphones are unplugged. setEnabled registers or unregisters a single
 * lazily built receiver on the application context, and the registered flag makes repeated calls
 * with the same value do nothing. The receiver reaches the manager only through a weak reference,
 * so it does not keep the manager alive.
 */
package com.ralbetec.android.mediaplayer.base.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import com.ralbetec.android.mediaplayer.base.IController
import java.lang.ref.WeakReference

class AudioBecomingNoisyManager(context: Context, private val controller: IController?) {

    private var registered = false
    private val appContext: Context by lazy { context.applicationContext }
    private val intentFilter: IntentFilter by lazy {
        IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    }
    private val receiver: AudioBecomingNoisyReceiver by lazy {
        AudioBecomingNoisyReceiver(this)
    }

    private class AudioBecomingNoisyReceiver(noisyManager: AudioBecomingNoisyManager) :
        BroadcastReceiver() {

        private val managerRef: WeakReference<AudioBecomingNoisyManager>?

        private fun getController(): IController? {
            return getManager()?.controller
        }

        private fun getManager(): AudioBecomingNoisyManager? {
            return managerRef?.get()
        }

        init {
            managerRef = WeakReference(noisyManager)
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                // If the manager has been collected or no controller was given, this yields null
                // and the broadcast is ignored.
                getController()?.pause()
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        try {
            if (enabled && !this.registered) {
                // From Android 13 the receiver is registered as not exported, so other apps cannot
                // send it this action; system broadcasts still arrive.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    appContext.registerReceiver(
                        receiver,
                        intentFilter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    appContext.registerReceiver(receiver, intentFilter)
                }
                // The flag is set only after registration returns, so if registration throws the
                // state stays unchanged and a later call tries again.
                this.registered = true
            } else if (!enabled && this.registered) {
                appContext.unregisterReceiver(receiver)
                this.registered = false
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
