/*
 * Gson-mapped description of one downloadable file, with every field nullable so absent JSON keys
 * stay null and @Keep guarding it from shrinking. fileUrlList decodes the URL array stored as text
 * in fileUrlData, parsing again on each access rather than caching.
 */
package com.ralbetec.android.packmanager.bean

import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.util.GsonUtils

@Keep
data class GameFileInfoBean(
    @SerializedName("codeFileID") var codeFileID : Int? = null,
    @SerializedName("fileType") var fileType : Int? = null,
    @SerializedName("fileMD5") var fileMD5 : String? = null,
    @SerializedName("fileSize") var fileSize :  Int? = null,
    @SerializedName("verID") var verID : Int? = null,
    @SerializedName("dimensionID") var dimensionID : Int? = null,
    @SerializedName("fileUrlData") var fileUrlData : String? = null

    ) {

    // fileUrlData holds a JSON array of URLs; empty or unparsable data yields an empty list
    val fileUrlList: List<String>
        get() {

            if(!TextUtils.isEmpty(fileUrlData)) {
                // An anonymous TypeToken subclass keeps the generic List<String> type, which a
                // plain class literal would lose to erasure.
                val type = object : TypeToken<List<String>>() {}.type
                val list = GsonUtils.fromJson<List<String>>(fileUrlData, type)
                if (list != null) return list
            }

            // A new empty list is built on each fallback, so callers never receive null.
            return java.util.ArrayList()
        }

}
