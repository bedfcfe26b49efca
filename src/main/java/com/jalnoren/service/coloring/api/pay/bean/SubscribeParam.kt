/*
 * Carries subscribe-page parameters between Android components as a Parcelable. `writeToParcel`
 * writes page, from and isDirectly in that order, and the Parcel constructor reads them back in
 * the same order, so the two must change together.
 */
package com.jalnoren.service.coloring.api.pay.bean

import android.os.Parcel
import android.os.Parcelable
import kotlin.annotation.AnnotationRetention

/**
 * Description 打开订阅页参数
 */
class SubscribeParam(
    private val page: String = "page_subscribe",
    val from: String = "",
    val isDirectly: String = "",
) : Parcelable {

    /**
     * A null string read back falls to the same default the primary constructor uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "page_subscribe",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(page)
        dest.writeString(from)
        dest.writeString(isDirectly)
    }

    /**
     * Android uses this CREATOR to rebuild instances; `newArray` returns an array filled with
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<SubscribeParam> {
        override fun createFromParcel(parcel: Parcel): SubscribeParam {
            return SubscribeParam(parcel)
        }

        override fun newArray(size: Int): Array<SubscribeParam?> {
            return arrayOfNulls(size)
        }
    }

    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class Page
}
