/*
 * Groups a named list of sticker items, optionally marked as placeholder or paid.
 */
package com.ralbetec.jalnoren.color.data.item

data class StickerClassifyItem(
    val name: String,
    val contentList: MutableList<StickerItem>,
    val isHolder: Boolean = false,  // 是否为占位符
    val isPay: Boolean = false, // 是否为付费贴纸
)
