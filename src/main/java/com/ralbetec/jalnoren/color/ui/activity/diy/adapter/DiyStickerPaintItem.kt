/*
 * Wraps a DiyStickerDataBean with its preview path and download flag, and derives ad, new and
 * unlocked status from the bean plus persisted state. The used flag is loaded from KidsSpUtil for
 * this paintId when the item is created, and setUsed updates both the field and storage.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy.adapter

import com.jalnoren.color.utils.sp.KidsSpUtil
import com.ralbetec.jalnoren.color.data.bean.diy.DiyStickerDataBean
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper

class DiyStickerPaintItem(
    val dataBean: DiyStickerDataBean,
    val previewPath: String?,
    var isDownload: Boolean
) {
    val isAd: Boolean
        get() = dataBean.isAd

    val paintId
        get() = dataBean.paintId

    /**
     * This is read once at construction, so assigning it directly instead of through setUsed does
     * not persist.
     */
    internal var isUsed: Boolean = KidsSpUtil.get(SpKeyColor.StickerPaintUsed, dataBean.paintId)

    val isNewPaint: Boolean
        get() = dataBean.newTag && !isUsed

    val isUnlocked: Boolean
        get() = if (dataBean.isPay) UnlockHelper.isComponentUnlocked("princess_accessorydesign", dataBean.paintId,
            "3") else true

    fun setUsed(used: Boolean) {
        isUsed = used
        KidsSpUtil.putWithSuffix(SpKeyColor.StickerPaintUsed, dataBean.paintId, used)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiyStickerPaintItem) return false
        // isUsed is left out of equals and hashCode, so two items that differ only in their used
        // state compare equal.
        if (dataBean != other.dataBean) return false
        if (previewPath != other.previewPath) return false
        if (isDownload != other.isDownload) return false
        return true
    }

    override fun hashCode(): Int {
        var result = dataBean.hashCode()
        result = 31 * result + (previewPath?.hashCode() ?: 0)
        result = 31 * result + isDownload.hashCode()
        return result
    }

    override fun toString(): String {
        return "DiyStickerPaintItem(dataBean=$dataBean, previewPath=$previewPath, isDownload=$isDownload)"
    }
}
