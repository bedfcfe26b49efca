/*
 * Handles game hardware requests by forwarding sound duration, playback and per-id pausing to the
 * shared MediaPlayerUtil.GameSound singleton, and by driving the device vibrator itself. All sound
 * calls go to that one instance, so the ids returned by playSound are the ones later passed back
 * to it by id.
 */
package com.ralbetec.android.protocolagent.implementation.hardware

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.gameprotocol.interfaces.IHardwareRouteService
import com.ralbetec.android.protocolagent.utils.MediaPlayerUtil

/**
 * Description: 硬件服务组件，仅支持播放音乐
 **/
class HardwareRouteService : IHardwareRouteService {

    override fun getSoundDuration(soundName: String): Float {
        return MediaPlayerUtil.GameSound.getInstance().getSoundDuration(soundName)
    }

    /**
     * Returns the id that GameSound assigns; isLoop is passed through unchanged.
     */
    override fun playSound(soundName: String, isLoop: Boolean): Int {
        return MediaPlayerUtil.GameSound.getInstance().playSound(soundName, isLoop)
    }

    override fun resumeSound(soundId: Int) {

    }

    override fun pauseAllSounds() {

    }

    override fun resumeAllSounds() {

    }

    override fun stopSound(soundId: Int) {

    }

    override fun pauseSound(soundId: Int) {
        MediaPlayerUtil.GameSound.getInstance().stopSound(soundId)
    }

    override fun stopAllSounds() {

    }

    override fun setSoundVolume(soundId: String, volume: Float) {

    }

    /**
     * A short vibration.
     */
    override fun vibrate() {
        // Uses the module-wide context; if the service is missing or is not a Vibrator, the safe
        // cast yields null and the method returns without vibrating.
        val vibrator = BBModuleManager.getContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            ?: return
        // API 26 and above use a 100 ms one-shot effect at default amplitude, and older versions
        // use the deprecated millisecond overload with the same 100 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(100)
        }
    }

    override fun release() {

    }
}
