/*
 * Holds the timings of one launch: a launch type, a URL, cold, warm and hot durations, and start,
 * end and duration values for the init, build, page and custom phases. toString writes the record
 * as camelCase JSON, and fromJson reads those same keys back, so a record can round-trip through a
 * string. toMap flattens it into snake_case string pairs and adds device fields from
 * android.os.Build. isInvalid flags records whose main durations add up to zero.
 */
package com.ralbetec.android.perftrace.launch

import android.os.Build
import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class LtParams(
    val ltType: Int = 0,
    val ltUrl: String = "",
    val ctCold: Long = 0,
    val ctHot: Long = 0,
    val ctWarm: Long = 0,
    val tsInitS: Long = 0,
    val tsInitE: Long = 0,
    val ctInit: Long = 0,
    val tsBuildS: Long = 0,
    val tsBuildE: Long = 0,
    val ctBuild: Long = 0,
    val tsPageS: Long = 0,
    val tsPageE: Long = 0,
    val ctPage: Long = 0,
    val tsCustomS: Long = 0,
    val tsCustomE: Long = 0,
    val ctCustom: Long = 0,
    val customCode: String = "",
) {

    /**
     * Type codes step by ten; the default ltType of 0 matches none of them.
     */
    companion object {

        /**
         * 首次启动
         */
        const val LT_TYPE_FIRST_LAUNCH = 10
        /**
         * 冷启动
         */
        const val LT_TYPE_COLD_LAUNCH = 20
        /**
         * 温启动
         */
        const val LT_TYPE_WARM_LAUNCH = 30
        /**
         * 热启动
         */
        const val LT_TYPE_HOT_LAUNCH = 40

        /**
         * Built on the first toMap call and then shared by every instance, since these Build
         * values stay fixed for the life of the process.
         */
        private val baseInfoMap by lazy {
            mapOf(
                "os_manufacturer" to Build.MANUFACTURER,
                "os_brand" to Build.BRAND,
                "os_model" to Build.MODEL,
                "os_release" to Build.VERSION.RELEASE,
                "os_sdk_int" to Build.VERSION.SDK_INT.toString(),
                "os_hardware" to Build.HARDWARE,
                "os_product" to Build.PRODUCT,
            )
        }

        /**
         * Every key is required, because getInt, getLong and getString throw when a key is absent
         * or has the wrong type.
         */
        fun fromJson(json: String): LtParams {
            return try {
                val jsonObject = JSONObject(json)
                LtParams(
                    ltType = jsonObject.getInt("ltType"),
                    ltUrl = jsonObject.getString("ltUrl"),
                    ctCold = jsonObject.getLong("ctCold"),
                    ctHot = jsonObject.getLong("ctHot"),
                    ctWarm = jsonObject.getLong("ctWarm"),
                    tsInitS = jsonObject.getLong("tsInitS"),
                    tsInitE = jsonObject.getLong("tsInitE"),
                    ctInit = jsonObject.getLong("ctInit"),
                    tsBuildS = jsonObject.getLong("tsBuildS"),
                    tsBuildE = jsonObject.getLong("tsBuildE"),
                    ctBuild = jsonObject.getLong("ctBuild"),
                    tsPageS = jsonObject.getLong("tsPageS"),
                    tsPageE = jsonObject.getLong("tsPageE"),
                    ctPage = jsonObject.getLong("ctPage"),
                    tsCustomS = jsonObject.getLong("tsCustomS"),
                    tsCustomE = jsonObject.getLong("tsCustomE"),
                    ctCustom = jsonObject.getLong("ctCustom"),
                    customCode = jsonObject.getString("customCode"),
                )
            } catch (e: Exception) {
                // Any failure, even one bad key, discards the fields already read and returns an
                // all-default record, for which isInvalid is true.
                LtParams()
            }
        }
    }

    fun isInvalid(): Boolean {
        // Only five durations count, and ctInit and ctBuild are ignored, so ctInit = 120 with all
        // other durations 0 still gives true.
        return 0L == ctCold + ctWarm + ctHot + ctPage + ctCustom
    }

    fun toMap(): Map<String, String> {
        val m = mutableMapOf(
            "lt_type" to ltType.toString(),
            "lt_url" to ltUrl,
            "ct_cold" to ctCold.toString(),
            "ct_hot" to ctHot.toString(),
            "ct_warm" to ctWarm.toString(),
            "ts_init_s" to tsInitS.toString(),
            "ts_init_e" to tsInitE.toString(),
            "ct_init" to ctInit.toString(),
            "ts_build_s" to tsBuildS.toString(),
            "ts_build_e" to tsBuildE.toString(),
            "ct_build" to ctBuild.toString(),
            "ts_page_s" to tsPageS.toString(),
            "ts_page_e" to tsPageE.toString(),
            "ct_page" to ctPage.toString(),
            "ts_custom_s" to tsCustomS.toString(),
            "ts_custom_e" to tsCustomE.toString(),
            "ct_custom" to ctCustom.toString(),
            "custom_code" to customCode,
        )
        // Added after the launch fields, so the Build entries would win any key clash; their os_
        // prefix keeps them apart from the lt_, ct_, ts_ and custom_ keys.
        m.putAll(baseInfoMap)
        // Returns a copy typed as a read-only Map, so callers cannot change the builder map.
        return m.toMap()
    }

    override fun toString(): String {
        // JSONObject.quote escapes quotes and backslashes in ltUrl and customCode, which keeps the
        // output parseable by fromJson.
        return """{
            "ltType": $ltType,
            "ltUrl": ${JSONObject.quote(ltUrl)},
            "ctCold": $ctCold,
            "ctHot": $ctHot,
            "ctWarm": $ctWarm,
            "tsInitS": $tsInitS,
            "tsInitE": $tsInitE,
            "ctInit": $ctInit,
            "tsBuildS": $tsBuildS,
            "tsBuildE": $tsBuildE,
            "ctBuild": $ctBuild,
            "tsPageS": $tsPageS,
            "tsPageE": $tsPageE,
            "ctPage": $ctPage,
            "tsCustomS": $tsCustomS,
            "tsCustomE": $tsCustomE,
            "ctCustom": $ctCustom,
            "customCode": ${JSONObject.quote(customCode)}
        }""".trimIndent()
    }

}
