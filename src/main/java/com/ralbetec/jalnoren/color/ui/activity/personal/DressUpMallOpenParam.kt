/*
 * Carries the launch options for the dress-up screen: the starting tab, a source label and an
 * optional widget id. Instances are built through the nested Builder. writeToParcel writes the
 * fields in order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. fromIntent looks up the stored object under the class-name key, from the saved
 * Bundle when there is one and from the intent extras otherwise. It falls back to builder defaults
 * when nothing is found.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * 装扮中心 Activity 的打开参数。
 *
 * 支持通过 Intent extras 或保存的 Bundle 恢复。
 */
class DressUpMallOpenParam : Parcelable {

    val tabIndex: Int
    private val source: String
    val avatarWidgetId: String

    constructor(builder: Builder) {
        tabIndex = builder.tabIndex
        source = builder.source
        // A null widget id becomes an empty string, so avatarWidgetId is never null.
        avatarWidgetId = builder.avatarWidgetId ?: ""
    }

    /**
     * Reads must follow writeToParcel's order of int, string, string. Null strings fall back to
     * the same defaults the Builder uses.
     */
    constructor(parcel: Parcel) {
        tabIndex = parcel.readInt()
        source = parcel.readString() ?: "未知"
        avatarWidgetId = parcel.readString() ?: ""
    }

    class Builder {
        /** 打开时默认展示的 Tab：0=头像，1=头像挂件。 */
        var tabIndex = 0
            private set

        /** 打开装扮中心的来源文案。 */
        var source = "未知"
            private set

        /** 打开时尝试选中的挂件 id。 */
        var avatarWidgetId: String? = null
            private set

        fun setTabIndex(tabIndex: Int) = apply {
            this.tabIndex = tabIndex
        }

        fun setSource(source: String) = apply {
            this.source = source
        }

        fun setAvatarWidgetId(avatarWidgetId: String?) = apply {
            this.avatarWidgetId = avatarWidgetId
        }

        fun build(): DressUpMallOpenParam {
            return DressUpMallOpenParam(this)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(tabIndex)
            writeString(source)
            writeString(avatarWidgetId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DressUpMallOpenParam> {
        fun newBuilder(): Builder {
            return Builder()
        }

        fun fromIntent(intent: Intent, saveInstanceState: Bundle?): DressUpMallOpenParam {
            // Whenever a saved Bundle exists, the intent extras are not consulted, even if the
            // Bundle lacks the key.
            val extra = saveInstanceState ?: intent.extras
            val builder = newBuilder()
            // Sets the class loader so that unparcelling can resolve this class.
            extra?.classLoader = DressUpMallOpenParam::class.java.classLoader
            // API 33 and later use the typed overload, and older releases use the deprecated
            // untyped one.
            val parcelable: DressUpMallOpenParam? = if (Build.VERSION.SDK_INT >= 33) {
                extra?.getParcelable(
                    DressUpMallOpenParam::class.java.name,
                    DressUpMallOpenParam::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                extra?.getParcelable(DressUpMallOpenParam::class.java.name)
            }
            // When the key is missing or the value is not this type, the defaults apply: tab 0,
            // source "未知" and an empty widget id.
            return parcelable ?: builder.build()
        }

        override fun createFromParcel(parcel: Parcel): DressUpMallOpenParam {
            return DressUpMallOpenParam(parcel)
        }

        override fun newArray(size: Int): Array<DressUpMallOpenParam?> {
            return arrayOfNulls(size)
        }
    }
}
