/*
 * Gson fills these properties from the JSON keys named in SerializedName; keys absent from the
 * JSON keep the false or empty defaults.
 */
package com.ralbetec.jalnoren.color.api.field

import com.google.gson.annotations.SerializedName

/**
 * <p>画框的extraFieldData字段内容<pre>
 * </pre></p>
 */
class PhotoFrameExtraFieldData {

    @SerializedName("isPay")
    var isPay = false
        /**
         * A private setter leaves the value read-only to callers, while Gson can still write it
         * reflectively.
         */
        private set

    @SerializedName("isAd")
    var isAd =false
        private set

    @SerializedName("cover")
    var cover = ""
        private set

    @SerializedName("img")
    var img = ""
        private set

    @SerializedName("verticalImg")
    var verticalImg = ""
        private set
}
