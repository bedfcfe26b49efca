/*
 * Carries five values (classify, creationId, themeId, source, likeNum) through an Intent as a
 * Parcelable. An instance is made by the Builder, the no-argument constructor or a parcel.
 * putToIntent stores it under one bundle key, and fromIntent/fromBundle read it back from that
 * key. The reading order in the Parcel constructor must match the writing order in writeToParcel.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Private, so outside code can only get instances from the Builder, the default constructor or a
 * parcel.
 */
class CreationOpenParam private constructor(
        val classify: Int,
        val creationId: String,
        val themeId: String,
        val source: String,
        val likeNum: Int
) : Parcelable {

    /**
     * Same defaults as the Builder's initial values; fromBundle returns this when nothing is
     * stored.
     */
    constructor() : this(0, "", "", "未知", 0)

    /**
     * Reads in the order writeToParcel writes: an int, three strings, then an int. A null string
     * falls back to the same default as the no-argument constructor.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "未知", parcel.readInt())

    //====================创建Builder和伴生的简易构造方法
    companion object CREATOR : Parcelable.Creator<CreationOpenParam> {

        fun newBuilder() = Builder()

        fun fromIntent(intent: Intent) = fromBundle(intent.extras)

        // Never returns null: a null bundle, a missing key or a null value all yield the default
        // instance.
        fun fromBundle(bundle: Bundle?): CreationOpenParam {
            // Sets the class loader so the bundle can rebuild this class when it is unparcelled.
            bundle?.classLoader = CreationOpenParam::class.java.classLoader
            // The typed getParcelable exists from API 33; older versions use the deprecated
            // untyped call.
            return (if (Build.VERSION.SDK_INT >= 33) {
                bundle?.getParcelable("bundle_key:creation_open_param", CreationOpenParam::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle?.getParcelable<CreationOpenParam>("bundle_key:creation_open_param")
            }) ?: CreationOpenParam()
        }

        override fun createFromParcel(parcel: Parcel): CreationOpenParam {
            return CreationOpenParam(parcel)
        }

        override fun newArray(size: Int): Array<CreationOpenParam?> {
            return arrayOfNulls(size)
        }
    }

    class Builder {
        var classify: Int = 0
            private set
        var creationId: String = ""
            private set
        var themeId: String = ""
            private set
        var source: String = "未知"
            private set
        var likeNum: Int = 0
            private set

        fun setClassify(classify: Int): Builder {
            this.classify = classify
            return this
        }

        fun setCreationId(creationId: String): Builder {
            this.creationId = creationId
            return this
        }

        /**
         * The only setter that takes null, which it stores as an empty string.
         */
        fun setThemeId(themeId: String?): Builder {
            this.themeId = themeId ?: ""
            return this
        }

        fun setSource(source: String): Builder {
            this.source = source
            return this
        }

        fun setLikeNum(likeNum: Int): Builder {
            this.likeNum = likeNum
            return this
        }

        fun build(): CreationOpenParam {
            return CreationOpenParam(classify, creationId, themeId, source, likeNum)
        }

    }

    /**
     * True for a default instance and for one built without setCreationId.
     */
    fun isCreationIdEmpty(): Boolean {
        return this.creationId.isEmpty()
    }

    /**
     * 来源是否为首页-社区页
     */
    fun isFromHomeCommunityPage(): Boolean {
        return this.source == "首页-社区页"
    }

    /**
     * 打开页面适用
     */
    fun putToIntent(intent: Intent) {
        // Uses the same key that fromBundle reads. If one key changes without the other, the
        // reader silently falls back to defaults.
        intent.putExtra("bundle_key:creation_open_param", this)
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(classify)
        dest.writeString(creationId)
        dest.writeString(themeId)
        dest.writeString(source)
        dest.writeInt(likeNum)
    }

    override fun describeContents(): Int {
        return 0
    }


}
