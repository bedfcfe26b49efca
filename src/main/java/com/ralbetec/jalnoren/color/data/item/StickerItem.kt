/*
 * Wraps an ISticker so lists can show it: previewPath picks an image path by the wrapped object's
 * concrete type, and equality and hashing both defer to the wrapped sticker.
 */
package com.ralbetec.jalnoren.color.data.item

import com.jalnoren.color.utils.KidsPathHelper
import com.ralbetec.jalnoren.color.data.bean.ISticker
import com.ralbetec.jalnoren.color.data.bean.PhotoFrameBean
import com.ralbetec.jalnoren.color.data.bean.StickerBean
import com.ralbetec.jalnoren.color.data.data.DiyStickerCreationData
import com.ralbetec.jalnoren.color.data.data.StickerTemplateData

/**
 * 贴纸实体
 */
class StickerItem(
    val iSticker: ISticker,
) {

    val sticker: ISticker get() = iSticker

    // --------------------------------------静态公共方法
    companion object {
        /**
         * 贴纸库-添加贴纸的sticker
         */
        val addSticker = object : ISticker {}
    }

    /**
     * 通过当前类型，获取预览图片的路径
     */
    val previewPath: String? get() {
        // Branch order matters only for the type checks; the addSticker branch matches the shared
        // placeholder object itself, and any other ISticker yields null.
        return when (iSticker) {
            is StickerBean -> iSticker.getAssetPath()
            is PhotoFrameBean -> iSticker.getPaletteAssetPath()
            is DiyStickerCreationData -> iSticker.savePath
            is StickerTemplateData -> KidsPathHelper.toAssetUrl(iSticker.preview)
            is PhotoFrameItem -> iSticker.previewImg
            // 添加贴纸的占位对象
            addSticker -> KidsPathHelper.toAssetUrl("sticker/sticker_add.png")
            else -> null
        }
    }

    /**
     * 该相框的图片路径是否和指定路径匹配
     */
    fun matchesPhotoFramePath(subPhotoFrameAssetPath: String): Boolean {
        // Only a PhotoFrameBean can match; a PhotoFrameItem or any other sticker returns false.
        return (iSticker as? PhotoFrameBean)?.let { it.path == subPhotoFrameAssetPath } == true
    }

    /**
     * Two items are equal when their wrapped stickers are equal, matching hashCode below so items
     * behave consistently in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerItem) return false
        if (iSticker != other.iSticker) return false
        return true
    }

    override fun hashCode(): Int {
        return iSticker.hashCode()
    }

    override fun toString(): String {
        return "StickerItem(iSticker=$iSticker)"
    }


}
