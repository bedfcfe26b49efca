/*
 * Carries the page-origin label for the sticker paints screen through an Intent or saved-state
 * Bundle as a Parcelable stored under its own class name. A Builder supplies the value, the Parcel
 * constructor restores it, and fromIntent reads saved state before intent extras, falling back to
 * a default-built instance.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class StickerPaintsParam : Parcelable {

    val pageFrom: String

    constructor(builder: Builder) {
        pageFrom = builder.pageFrom
    }

    constructor(parcel: Parcel) {
        // A null string from the parcel falls back to the same default the Builder uses, so
        // pageFrom is never null.
        pageFrom = parcel.readString() ?: "\u672a\u77e5"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pageFrom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StickerPaintsParam> {
        override fun createFromParcel(parcel: Parcel): StickerPaintsParam {
            return StickerPaintsParam(parcel)
        }

        override fun newArray(size: Int): Array<StickerPaintsParam?> {
            return arrayOfNulls(size)
        }

        fun createBuilder(): Builder = Builder()

        fun fromIntent(intent: Intent, savedInstanceState: Bundle?): StickerPaintsParam {
            val bundle = savedInstanceState ?: intent.extras
            val builder = createBuilder()
            // The class loader is set before reading so the Bundle can unmarshal this class; the
            // entry must be stored under the class's fully qualified name.
            bundle?.classLoader = StickerPaintsParam::class.java.classLoader
            val storeData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle?.getParcelable(StickerPaintsParam::class.java.name, StickerPaintsParam::class.java)
            } else {
                bundle?.getParcelable(StickerPaintsParam::class.java.name)
            } ?: builder.build()
            return storeData
        }
    }

    class Builder {
        var pageFrom: String = "\u672a\u77e5"
            private set

        fun setPageFrom(pageFrom: String): Builder {
            this.pageFrom = pageFrom
            return this
        }

        fun build(): StickerPaintsParam {
            return StickerPaintsParam(this)
        }
    }
}
