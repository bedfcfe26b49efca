/*
 * Carries the parameters for opening the personal screen. Callers fill a Builder, build an
 * immutable value, and attachTo stores it in an Intent under the class's full name. The receiving
 * side calls fromIntent, which reads that same key and falls back to builder defaults when nothing
 * is stored. The Parcelable path writes the seven fields in a fixed order that the Parcel
 * constructor reads back in the same order, so the two must always change together.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * The primary constructor is private, so outside code gets instances from Builder.build, from
 * CREATOR through the parcel constructor, or from fromIntent.
 */
class OpenPersonalParam private constructor(
    val deviceId: String,
    val isSelfCreation: Boolean,
    val source: String,
    val nickname: String,
    val avatarId: Int,
    val avatarWidget: String,
    val accountId: String
) : Parcelable {
    class Builder() {
        /**
         * These fields are internal so the Builder-based constructor can read them; any setter
         * that is never called leaves its default here, for example avatarId stays -1.
         */
        internal var selfCreation = false
        internal var nickname = ""
        internal var avatarId: Int = -1
        internal var avatarWidget: String = ""
        internal var accountId: String = ""
        internal var deviceId = ""
        internal var source: String = "未知"

        fun build(): OpenPersonalParam = OpenPersonalParam(this)

        /** 账号ID */
        fun setAccountId(accountID: String?) = apply {
            this.accountId = accountID ?: ""
        }

        /** 头像ID */
        fun setAvatarId(avatarId: Int) = apply {
            this.avatarId = avatarId
        }

        /** 头像挂件ID */
        fun setAvatarWidget(avatarWidget: String?) = apply {
            this.avatarWidget = avatarWidget ?: ""
        }

        /** 设备ID */
        fun setDeviceId(deviceId: String) = apply {
            this.deviceId = deviceId
        }

        /** 是否为自创作 */
        fun setSelfCreation(isSelfCreation: Boolean) = apply {
            this.selfCreation = isSelfCreation
        }

        /** 昵称 */
        fun setNickname(nickname: String) = apply {
            this.nickname = nickname
        }

        /** 跳转来源 */
        fun setSource(source: String) = apply {
            this.source = source
        }
    }

    /**
     * 保存参数到 Intent
     */
    fun attachTo(intent: Intent) {
        // The key is the fully qualified class name, the same key fromIntent looks up, so both
        // sides must keep using this class as the key.
        intent.putExtra(OpenPersonalParam::class.java.name, this)
    }

    constructor(builder: Builder) : this(
        deviceId = builder.deviceId,
        isSelfCreation = builder.selfCreation,
        source = builder.source,
        nickname = builder.nickname,
        avatarId = builder.avatarId,
        avatarWidget = builder.avatarWidget,
        accountId = builder.accountId
    )

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string becomes an empty
     * string, except source, which falls back to the same default as the Builder.
     */
    constructor(parcel: Parcel) : this(
        deviceId = parcel.readString() ?: "",
        isSelfCreation = parcel.readByte() != 0.toByte(),
        source = parcel.readString() ?: "未知",
        nickname = parcel.readString() ?: "",
        avatarId = parcel.readInt(),
        avatarWidget = parcel.readString() ?: "",
        accountId = parcel.readString()?:""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId)
        // The flag travels as a byte, 1 or 0; the reading constructor treats any nonzero byte as
        // true.
        dest.writeByte(if (isSelfCreation) 1 else 0)
        dest.writeString(source)
        dest.writeString(nickname)
        dest.writeInt(avatarId)
        dest.writeString(avatarWidget)
        dest.writeString(accountId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android looks for when
     * rebuilding this Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<OpenPersonalParam> {
        override fun createFromParcel(parcel: Parcel): OpenPersonalParam {
            return OpenPersonalParam(parcel)
        }

        override fun newArray(size: Int): Array<OpenPersonalParam?> {
            return arrayOfNulls(size)
        }

        /**
         * 创建构建器
         */
        fun newBuilder() = OpenPersonalParam.Builder()

        fun fromIntent(intent: Intent, savedInstanceState: Bundle?): OpenPersonalParam {
            // Saved instance state takes priority; when it is non-null the intent extras are not
            // consulted, even if the key is missing from the saved bundle.
            val bundle = savedInstanceState ?: intent.extras
            val param = newBuilder()
            // The class loader is set before reading so the bundle can unparcel this class.
            bundle?.classLoader = OpenPersonalParam::class.java.classLoader
            val target = when {
                // From API 33 the typed getParcelable overload is used; older versions use the
                // untyped call with a reified type.
                Build.VERSION.SDK_INT >= 33 -> bundle?.getParcelable(
                    OpenPersonalParam::class.java.name,
                    OpenPersonalParam::class.java
                )

                else -> bundle?.getParcelable<OpenPersonalParam>(
                    OpenPersonalParam::class.java.name
                )
            } ?: param.build()
            return target
        }
    }
}
