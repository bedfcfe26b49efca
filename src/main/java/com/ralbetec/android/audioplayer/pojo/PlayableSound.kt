/*
 * A parcelable sound record built on AbsPlayable, adding an overridable unique id, a source string
 * and extras. CREATOR rebuilds an instance by calling readFromParcel on an empty object.
 * readFromParcel must read fields in exactly the order writeToParcel writes them. Equality is
 * decided by uniqueId, id, playerTag and language.
 */
package com.ralbetec.android.audioplayer.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ralbetec.android.mediaplayer.base.AbsPlayable
import kotlin.jvm.JvmField

@Keep
open class PlayableSound : AbsPlayable(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayableSound> = object : Parcelable.Creator<PlayableSound> {
            override fun createFromParcel(source: Parcel): PlayableSound {
                // Always creates a plain PlayableSound and then fills it through readFromParcel.
                val play = PlayableSound()
                play.readFromParcel(source)
                return play
            }

            override fun newArray(size: Int): Array<PlayableSound?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * Used when a parcel holds no player tag.
         */
        const val PLAYER_DEFAULT_TAG = "#DefaultPlayerTag"
    }

    /**
     * An empty value means unset, so uniqueId falls back to id.
     */
    private var rawUniqueId = ""

    // 未设置时返回 id
    var uniqueId: String
        get() = if (rawUniqueId.isEmpty()) {
            id
        } else rawUniqueId
        set(uniqueKey) {
            // Assigning an empty string restores the fallback to id.
            rawUniqueId = uniqueKey
        }

    open var playableSource = ""
    open var extras = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (other !is PlayableSound) {
            return false
        }
        // For example, two sounds with id "7" and no unique id set are equal only if their
        // playerTag and language also match.
        return this.uniqueId == other.uniqueId
                && this.id == other.id
                && this.playerTag == other.playerTag
                && this.language == other.language
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    protected open fun readFromParcel(`in`: Parcel) {
        // On read, a null tag becomes PLAYER_DEFAULT_TAG and other null strings become empty,
        // except sourcePath, which stays null.
        playerTag = `in`.readString() ?: PLAYER_DEFAULT_TAG
        rawUniqueId = (`in`.readString() ?: "")
        id = (`in`.readString() ?: "")
        name = (`in`.readString() ?: "")
        language = (`in`.readString() ?: "")
        description = (`in`.readString() ?: "")
        coverImgPath = (`in`.readString() ?: "")
        sourcePath = `in`.readString()
        duration = `in`.readLong()
        skipLength = `in`.readLong()
        playableSource = (`in`.readString() ?: "")
        extras = (`in`.readString() ?: "")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(playerTag)
        // Writes the resolved uniqueId, not rawUniqueId, so after a round trip an unset unique id
        // comes back stored as a copy of id.
        dest.writeString(uniqueId)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(language)
        dest.writeString(description)
        dest.writeString(coverImgPath)
        dest.writeString(sourcePath)
        dest.writeLong(duration)
        dest.writeLong(skipLength)
        dest.writeString(playableSource)
        dest.writeString(extras)
    }

    override fun toString(): String {
        return """
            uniqueId = $uniqueId, id = $id, name = $name, language = $language, playerTag = $playerTag
        """.trimIndent()
    }

}
