/*
 * Pairs a Save or Delete action with a sticker paint id; the companion factories build each case
 * without naming the enum.
 */
package com.jalnoren.color.utils.rxbus.event

/**
 * @des 贴纸涂色图事件
 */
data class StickerPaintEvent(
    val action: Action,
    val paintId: String,
) {
    enum class Action {
        Save,
        Delete
    }

    companion object {
        fun createDelete(paintId: String) = StickerPaintEvent(Action.Delete, paintId)
        fun createSave(paintId: String) = StickerPaintEvent(Action.Save, paintId)
    }
}
