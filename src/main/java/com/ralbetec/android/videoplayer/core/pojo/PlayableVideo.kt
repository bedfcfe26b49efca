/*
 * Extends the base playable with video-specific settings such as resolution, subtitle path and
 * several flags. Equality depends on the inherited id, name and language, and toString prints only
 * id, name, language and playerTag.
 */
package com.ralbetec.android.videoplayer.core.pojo

import com.ralbetec.android.mediaplayer.base.AbsPlayable

open class PlayableVideo : AbsPlayable() {

    var resolution = ""

    /** 字幕地址 */
    var subtitlePath: String? = null

    var playableSource = ""

    var isIntercepted = false

    var isToSwitchResolution = false

    var isAutoPlay = false

    var extras = ""

    /**
     * Any object that is not a PlayableVideo is unequal. Two videos match when id, name and
     * language all match; otherwise the base class comparison decides.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PlayableVideo) {
            return false
        }
        if (this === other) {
            return true
        }
        return (this.id == other.id && this.name == other.name && this.language == other.language) || super.equals(
            other)
    }

    /**
     * Combines nine fields with the usual multiplier of 31, from id through skipLength; a null
     * subtitlePath contributes 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + resolution.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + coverImgPath.hashCode()
        result = 31 * result + (subtitlePath?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        result = 31 * result + skipLength.hashCode()
        return result
    }

    override fun toString(): String {
        return """
            id = $id, name = $name, language = $language, playerTag = $playerTag
        """.trimIndent()
    }
}
