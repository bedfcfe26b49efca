/*
 * Each entry names one preference counter; key and default lookups go to a SpKeyBean built once
 * per entry from its type, key, default and the fixed file name.
 */
package com.jalnoren.color.utils.sp.key

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.SpKeyBean

/**
 * Counters kept for analytics points, in the "KidsSP_Point" file.
 */
enum class SpKeyPoint(type: Class<*>, key: String, defaultValue: Any?) : ISpKey {
    SearchUserEntryTimes(Int::class.javaObjectType, "SearchUserEntryTimes", 0);

    private val spKeyBean: SpKeyBean<*> = SpKeyBean<Any>(type, getFileName(), key, defaultValue)

    override fun getDefaultValue(): Any? = spKeyBean.getDefaultValue()

    override fun getFileName(): String = "KidsSP_Point"

    override fun getKey(): String = spKeyBean.getKey()
}
