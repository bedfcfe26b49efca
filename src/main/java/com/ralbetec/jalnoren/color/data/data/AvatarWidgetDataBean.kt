/*
 * Describes one avatar widget item and combines its stored flags with persisted state.
 * isShowNewTag reads a per-id boolean through SpCacheUtils, and isUnlock asks UnlockHelper only
 * when the item is paid, so free items always count as unlocked. equals and hashCode cover all six
 * stored fields.
 */
package com.ralbetec.jalnoren.color.data.data

import androidx.annotation.Keep
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper

/**
 * 角色组件item对应数据
 */
@Keep
class AvatarWidgetDataBean {

    // 是否付费
    var isPay = false
        get() = field

    // 是否解锁
    var isAdUnlock = false

    // 是否新模板
    var isNew = false

    // 组件id
    var id = ""
        get() = field

    // item icon
    var widgetImage = ""

    // 成品图
    var coverImage = ""
        get() = field

    /**
     * An empty companion still lets extension functions be declared on
     * AvatarWidgetDataBean.Companion.
     */
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarWidgetDataBean) return false

        if (isPay != other.isPay) return false
        if (isAdUnlock != other.isAdUnlock) return false
        if (isNew != other.isNew) return false
        if (id != other.id) return false
        if (widgetImage != other.widgetImage) return false
        if (coverImage != other.coverImage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isPay.hashCode()
        result = 31 * result + isAdUnlock.hashCode()
        result = 31 * result + isNew.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + widgetImage.hashCode()
        result = 31 * result + coverImage.hashCode()
        return result
    }

    /**
     * 是否展示NEW
     */
    fun isShowNewTag(): Boolean {
        // NEW shows only while isNew holds and the cached CommonNewTagUsed flag for this id is
        // false, so once that flag is stored as true the tag stays hidden.
        return isNew && !SpCacheUtils.get<Boolean>(SpKeyColor.CommonNewTagUsed, id)
    }

    /**
     * 是否已解锁
     */
    fun isUnlock() = !isPay || UnlockHelper.isComponentUnlocked("princess_decoshop", id)
}
