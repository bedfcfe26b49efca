/*
 * An immutable holder for a sound's playable and origin URLs, cloud id, bit rate and file size,
 * all defaulting to empty or zero.
 */
package com.ralbetec.android.audioplayer.pojo

import androidx.annotation.Keep

@Keep
data class PlayableSoundSource(
        val soundId: String = "",
        val message: String = "",
        val playableUrl: String = "",
        val originUrl: String = "",
        val cloudId: String = "",
        val bitRate: Int = 0,
        val fileSize: String = "",
)
