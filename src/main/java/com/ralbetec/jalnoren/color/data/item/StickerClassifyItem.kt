package com.ralbetec.jalnoren.color.data.item

/**
 * Entries are typed Any?, so readers must check each entry for null and type.
 */
data class StickerClassifyItem(
    val name: String,
    val contentList: List<Any?>,
    val isHolder: Boolean = false,  // 是否为占位符
    val isPay: Boolean = false, // 是否为付费贴纸
)
