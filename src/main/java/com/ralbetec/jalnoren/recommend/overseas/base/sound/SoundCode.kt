/*
 * Maps a sound code to an mp3 file name. The code plus ".mp3" is returned only when it is in the
 * fixed list, and any other code gets the single default name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.sound

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class SoundCode {
    companion object {
        fun resolveSoundFile(soundCode: String?): String {
            // A null code becomes "null.mp3" through String?.plus, so it falls through to the
            // default.
            val exactCode = soundCode.plus(".mp3")
            return when (exactCode) {
                "sfxq0300004.mp3", "sfxq0300006.mp3", "sfxq0300007.mp3", "sfxq0300008.mp3", "sfxq0300009.mp3", "sfxq0300016.mp3", "sfxq0300017.mp3", "sfxq0300019.mp3", "sfxq0300020.mp3", "sfxq0300021.mp3" -> exactCode
                else -> "sfxq0300001.mp3"
            }
        }
    }
}
