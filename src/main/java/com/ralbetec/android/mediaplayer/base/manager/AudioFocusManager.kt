/*
 * Connects Android audio focus to one IController: it requests and abandons focus, and turns
 * system focus callbacks into pause, duck or resume calls on the controller. Callbacks reach a
 * listener that holds this manager weakly. Each callback is debounced on the main thread for 100
 * ms, then updates the focus state and loss bookkeeping, and configurePlayerState applies the
 * result. On API 26 and above the prebuilt AudioFocusRequest is used; below that, the legacy
 * listener-based calls are used.
 */
package com.ralbetec.android.mediaplayer.base.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.ralbetec.android.mediaplayer.base.IController
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * durationHint is used by both the API 26+ request and the legacy requestAudioFocus call, and
 * defaults to transient gain.
 */
class AudioFocusManager(
    context: Context,
    private val controller: IController,
    private val durationHint: Int = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
) {
    companion object {

        //焦点状态
        private const val AUDIO_NO_FOCUS = 0
        /**
         * configurePlayerState pauses on AUDIO_NO_FOCUS, ducks to 0.2 volume on
         * AUDIO_NO_FOCUS_TEMP, and restores full volume on AUDIO_FOCUS.
         */
        private const val AUDIO_NO_FOCUS_TEMP = 1
        private const val AUDIO_FOCUS = 2
    }

    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * A single lazy instance serves both requesting and abandoning, so the legacy
     * abandonAudioFocus gets the same listener that was registered.
     */
    private val focusChangeListener by lazy { FocusChangeListener(this) }

    private var focusRequest: AudioFocusRequest? = null
    private var throttleJob: Job? = null
    /**
     * Uses the Main dispatcher, so focus handling and controller calls run on the main thread.
     */
    private val throttleScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + Job()) }

    init {
        // focusRequest is only built here, so the non-null assertions on it are only reached on
        // API 26+, where it is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
            focusRequest = AudioFocusRequest.Builder(durationHint)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build()
        }
    }

    private var currentAudioFocusState: Int = AUDIO_NO_FOCUS

    private var resumeOnFocusGain = false

    /**
     * Counts focus losses since the last tryToGetAudioFocus, which resets it to zero.
     */
    private var continuousLossCount: Int = 0

    private class FocusChangeListener(focusManager: AudioFocusManager) : AudioManager.OnAudioFocusChangeListener {
        private val managerRef: WeakReference<AudioFocusManager> = WeakReference(focusManager)

        private val manager: AudioFocusManager?
            get() = managerRef.get()

        /**
         * Each callback cancels the pending job, so only the last change within 100 ms is handled;
         * for example, LOSS_TRANSIENT followed 50 ms later by GAIN handles only GAIN.
         */
        override fun onAudioFocusChange(focusChange: Int) {
            manager?.apply {
                cancelThrottleJob()
                throttleJob = throttleScope.launch {
                    delay(100)
                    handleFocusChange(focusChange)
                }
            }
        }

        private fun handleFocusChange(focusChange: Int) {
            when (focusChange) {
                //音频焦点短暂丢失，但是可以降低音量播放
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> setFocusState(AUDIO_NO_FOCUS_TEMP)
                //暂时性的音频焦点丢失，比如来电
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    setFocusState(AUDIO_NO_FOCUS)
                    manager?.apply {
                        continuousLossCount++
                        resumeOnFocusGain = if (continuousLossCount <= 1) {
                            isControllerPlaying()
                        } else {
                            isControllerPlaying() || resumeOnFocusGain
                        }
                    }
                }
                //永久丢失音频焦点，需要停止播放
                AudioManager.AUDIOFOCUS_LOSS -> {
                    setFocusState(AUDIO_NO_FOCUS)
                    manager?.apply {
                        continuousLossCount++
                        resumeOnFocusGain = if (continuousLossCount <= 1) {
                            isControllerPlaying()
                        } else {
                            isControllerPlaying() || resumeOnFocusGain
                        }
                    }
                }
                // Codes not listed leave the state unchanged, but are still logged and reapplied
                // below.
                AudioManager.AUDIOFOCUS_GAIN,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                -> setFocusState(AUDIO_FOCUS)
            }
            AbsLogger.instance.error { describeFocusChange(focusChange) }
            manager?.configurePlayerState()
        }

        private fun isControllerPlaying(): Boolean {
            val manager = this.manager
            return manager?.controller?.isPlaying() ?: false
        }

        private fun describeFocusChange(focusChange: Int) =
            "onAudioFocusChange. focusChange=$focusChange, mContinuousLossOfFocusCount=${manager?.continuousLossCount}"

        private fun setFocusState(focusState: Int) {
            manager?.currentAudioFocusState = focusState
        }
    }

    private fun cancelThrottleJob() {
        throttleJob?.apply {
            // A finished or already cancelled job is left alone.
            if (isActive && !isCancelled) {
                cancel()
            }
        }
    }

    private fun configurePlayerState() {
        AbsLogger.instance.error { describeState() }
        when (currentAudioFocusState) {
            AUDIO_NO_FOCUS -> controller.pause()
            AUDIO_NO_FOCUS_TEMP -> controller.setVolumeMultiplier(0.2f)
            else -> controller.setVolumeMultiplier(1.0f)
        }
        // Resume also happens while ducked; clearing the flag makes resume fire once per recorded
        // loss.
        if (currentAudioFocusState != AUDIO_NO_FOCUS && resumeOnFocusGain) {
            controller.resume()
            resumeOnFocusGain = false
        }
    }

    private fun describeState() = "configurePlayerState. mCurrentAudioFocusState=$currentAudioFocusState"

    private fun giveUpMessage() = "giveUpAudioFocus"

    private fun tryGetFocusMessage() = "tryToGetAudioFocus"

    private fun tryGetFocusResultMessage(i: Int) = "tryToGetAudioFocus result=$i"

    /**
     * 放弃音频焦点
     */
    fun giveUpAudioFocus() {
        AbsLogger.instance.error { giveUpMessage() }
        cancelThrottleJob()
        val i = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest!!)
        } else {
            audioManager.abandonAudioFocus(focusChangeListener)
        }
        // 1 is AUDIOFOCUS_REQUEST_GRANTED; on any other result the state is left as it was.
        if (1 == i) {
            currentAudioFocusState = AUDIO_NO_FOCUS
        }
    }

    /**
     * 尝试获取音频焦点
     */
    fun tryToGetAudioFocus(): Boolean {
        AbsLogger.instance.error { tryGetFocusMessage() }
        // Resetting the count makes the next loss decide resumeOnFocusGain from the current
        // playing state alone.
        continuousLossCount = 0
        val i = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusRequest!!)
        } else {
            audioManager.requestAudioFocus(
                focusChangeListener,
                AudioManager.STREAM_MUSIC,
                durationHint,
            )
        }
        AbsLogger.instance.error { tryGetFocusResultMessage(i) }
        // A delayed grant counts as not granted here; the later GAIN callback sets AUDIO_FOCUS,
        // because delayed gain is accepted on API 26+.
        return if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == i) {
            currentAudioFocusState = AUDIO_FOCUS
            true
        } else {
            currentAudioFocusState = AUDIO_NO_FOCUS
            false
        }
    }
}
