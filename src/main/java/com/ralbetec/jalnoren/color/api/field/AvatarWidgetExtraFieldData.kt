/*
 * Gson fills these private fields by reflection from each SerializedName key; keys absent from the
 * JSON keep the false or empty defaults.
 */
package com.ralbetec.jalnoren.color.api.field

import com.google.gson.annotations.SerializedName

class AvatarWidgetExtraFieldData {
    @SerializedName("isPay")
    private var isPay = false

    @SerializedName("isAd")
    private var isAd = false

    @SerializedName("img")
    private var img: String = ""

    @SerializedName("cover")
    private var cover: String = ""

    @SerializedName("markTag")
    private var markTag: String = ""
}
