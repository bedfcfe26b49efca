/*
 * Holds one component category with selected and normal icons, its item groups, and a changeable
 * directory.
 */
package com.ralbetec.jalnoren.color.core.dress.data

import androidx.annotation.Keep

@Keep
data class CompClassifyData(
    val id: String,
    val name: String,
    val focus: Boolean,
    val selectIcon: String,
    val normalIcon: String,
    val items: List<CompClassifyItemData>,
    var classifyDir: String
)
