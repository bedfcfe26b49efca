/*
 * Extends PlayableSound with album fields read from the extras JSON string. The private extras
 * object is parsed on first access and cached, and the album getters read from it with fallback
 * defaults. Only playFromType writes back, by changing the cached object and serializing it into
 * extras again.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio

import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.util.GsonUtils

/**
 * @description 扩展成员变量
 */
class PlayableSoundImpl : PlayableSound() {
    private var playableSoundExtras: PlayableSoundExtras? = null
        get() {
            // 首次访问时从 extras 解析并缓存
            if (field == null && extras.isNotEmpty()) {
                // Once cached, this object is not parsed again if extras is later reassigned.
                field = GsonUtils.fromJson(extras, PlayableSoundExtras::class.java)
            }
            return field
        }

    /**
     * Assigning these properties only sets a backing field that the getter ignores, so their
     * values come from extras alone.
     */
    var albumId: Int = 0
        get() {
            return playableSoundExtras?.albumId ?: 0
        }

    var albumName: String = ""
        get() {
            return playableSoundExtras?.albumName ?: ""
        }

    var albumCover: String = ""
        get() {
            return playableSoundExtras?.albumCover ?: ""
        }

    var albumDes: String = ""
        get() {
            return playableSoundExtras?.albumDes ?: ""
        }

    var albumPrice: Double = 0.0
        get() {
            return playableSoundExtras?.albumPrice ?: 0.0
        }

    var no: Int = 0
        get() {
            return playableSoundExtras?.no ?: 0
        }

    var sourceType: Int = 0
        get() {
            return playableSoundExtras?.sourceType ?: 0
        }

    /**
     * 播放的来源
     */
    @MediaPlayFromType
    var playFromType: Int
        get() {
            return playableSoundExtras?.playFromType ?: 1
        }
        set(value) {
            // If nothing was parsed, this assignment is skipped and the getter keeps returning 1.
            playableSoundExtras?.playFromType = value
            extras = GsonUtils.toJson(playableSoundExtras)
        }
}
