/*
 * Holds the play page background picture and button color strings, mapped from the bgPic and
 * buttonColor keys.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.playpage

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MediaPlayPageConfig (
    @SerializedName("bgPic")
    val bgPic:String,
    @SerializedName("buttonColor")
    val buttonColor: String,
)
