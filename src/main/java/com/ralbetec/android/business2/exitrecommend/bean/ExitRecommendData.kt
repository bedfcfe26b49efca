/*
 * Serializable recommendation item. Type 10 marks the default item that createDefault builds and
 * isWeMedia tests. A separate string map holds extra values.
 */
package com.ralbetec.android.business2.exitrecommend.bean

import com.ralbetec.android.business2.exitrecommend.annotation.ExitRecommendDataType
import java.io.Serializable

data class ExitRecommendData(@ExitRecommendDataType val type:Int, val title:String, val picUrl:String, val fallbackPicUrl:String,
                             val route:String, val audioUrl:String): Serializable {
    companion object {
        const val KEY_APP_NAME = "key_app_name"

        /**
         * All text fields are empty, so only the type carries meaning.
         */
        fun createDefault():ExitRecommendData {
            return ExitRecommendData(10,"", "","","","")
        }
    }

    /**
     * As a body property the map is left out of equals, hashCode and toString; it is created on
     * first access.
     */
    private val extraMapLazy = lazy {
        mutableMapOf<String, String>()
    }

    private val extraMap
        get() = extraMapLazy.value

    fun getExtra(key:String):String? {
        return extraMap[key]
    }

    fun isWeMedia(): Boolean {
        return 10 == type
    }

    fun putExtra(key:String, value:String) {
        extraMap[key] = value
    }
}
