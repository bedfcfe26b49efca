/*
 * Holds extra fields for a theme list item, including a cover URL, file URLs and price info. Its
 * description is itself a JSON string, and themeVersion parses it on first use and caches the
 * result in a transient field. A missing or empty description gives DEFAULT_VERSION.
 */
package com.ralbetec.jalnoren.color.api.bean

import androidx.annotation.Keep
import com.jalnoren.color.utils.KidsGsonUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.api.bean.MainExtraFieldData.DescriptionData

/**
 * 主题列表 Adapter 的额外的 Field 数据对象
 */
@Keep
class MainExtraFieldData {

    companion object {
        /**
         * Version reported for themes whose description gives none, treated as the old format.
         */
        const val DEFAULT_VERSION = 1000
    }

    private var description: String? = null

    var coverDynamicUrl: String = ""

    var fileUrlData: List<FileUrlData> = emptyList()
        private set

    /** 价格信息*/
    var priceInfo: PriceInfo? = null
        private set

    /**
     * 描述里面可能包含的字段
     */

    @Transient
    private var descriptionData: DescriptionData? = null


    /**
     * 获取主题版本，默认为当前的老版本号
     */
    val themeVersion: Int
        get() {
            /**
             * 如果没有 description，那么就可能是老版本的主题
             */
            if (description.isNullOrEmpty()) {
                // Example: a null or "" description returns 1000 without any parsing.
                return DEFAULT_VERSION
            }
            // Only a non-null result is kept, so a description that fails to parse is parsed again
            // on every read.
            if (descriptionData == null) {
                descriptionData = description?.takeIf { it.isNotEmpty() }?.let {
                    KidsGsonUtil.fromJsonSafe<DescriptionData>(it, object : TypeToken<DescriptionData>() {}.type)
                }
            }
            //默认版本
            return descriptionData?.version ?: DEFAULT_VERSION
        }

    @Keep
    class DescriptionData {
        /**
         * A description that parses but has no "version" key leaves this at 0, not 1000;
         * {"version":1002} gives 1002.
         */
        var version = 0
    }
}
