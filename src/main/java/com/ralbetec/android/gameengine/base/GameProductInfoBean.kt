/*
 * Holds a game product's identifiers and parses them from a JSON string, returning null instead of
 * throwing on bad input.
 */
package com.ralbetec.android.gameengine.base

import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject

@Keep
data class GameProductInfoBean(
        val projectID:String,
        val productID:String,
        val verID:String,
        val verCode:String,
        val packageName:String){

    companion object{
        /** 根据json字符串解析出GameProductInfoBean对象 */
        @JvmStatic
        fun  parseGameProductInfoBean(jsonStr:String?):GameProductInfoBean?{
            return parse(jsonStr)
        }

        fun  parse(jsonStr:String?):GameProductInfoBean?{
            if (null==jsonStr || jsonStr.isEmpty()) {
                return null
            }
            try {
                val root =  JSONObject(jsonStr)
                // optString returns an empty string for a missing key, so the emptiness test below
                // catches an absent field.
                val projectID = root.optString("projectID")
                val productID = root.optString("productID")
                val verID = root.optString("verID")
                val verCode = root.optString("verCode")
                val packageName = root.optString("packageName")

                 // verCode is the only field allowed to be empty, so
                 // {"projectID":"a","productID":"b","verID":"c","packageName":"d"} yields a bean
                 // whose verCode is "".
                 return  if(productID.isNotEmpty() && projectID.isNotEmpty() && verID.isNotEmpty() && packageName.isNotEmpty()) {
                    GameProductInfoBean(projectID,productID,verID,verCode,packageName)
                 }else{
                    null
                 }
            } catch (e:JSONException) {
                e.printStackTrace()
                return null
            }
        }
    }

}
