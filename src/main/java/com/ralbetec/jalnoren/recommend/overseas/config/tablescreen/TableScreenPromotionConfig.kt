/*
 * One promotion entry with an image and a route; position is a var, so it can be set after
 * parsing.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.tablescreen

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class TableScreenPromotionConfig(
    @SerializedName("img")
    val img: String?,
    @SerializedName("routerUrl")
    val routerUrl: String?,
    var position: Int,
) : Serializable
