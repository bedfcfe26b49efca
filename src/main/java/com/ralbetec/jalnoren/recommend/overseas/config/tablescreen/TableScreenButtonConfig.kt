/*
 * Holds one table screen button as Gson reads it from JSON, with each field bound to its JSON key
 * by SerializedName; being Serializable, it can be written out whole.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.tablescreen

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class TableScreenButtonConfig(
    @SerializedName("actionCode")
    val actionCode: String?,
    @SerializedName("actionDes")
    val actionDes: String?,
    @SerializedName("arg1")
    val arg1: String?,
    @SerializedName("buttonTitle")
    val buttonTitle: String?,
    @SerializedName("isShow")
    val isShow: Int,
    @SerializedName("sortIndex")
    val sortIndex: Int
) : Serializable {
    /**
     * Known actionCode strings to compare against.
     */
    companion object {
        const val ACTION_CLOSE_DIALOG = "CloseDialog"
        const val ACTION_URL_INFO = "UrlInfo"
        const val ACTION_ROUTE_URL = "RouteURL"
    }
}
