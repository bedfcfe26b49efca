/*
 * Value pairing a search keyword with its time; data class equality compares both.
 */
package com.ralbetec.jalnoren.color.data.data

import androidx.annotation.Keep

@Keep
data class SearchHistoryData(
    val keyword: String,
    val time: Long
)
