/*
 * Keeps the chosen background-music asset path in a cached preference and resolves it against
 * ColorBgmEnum entries. The readers turn the stored path into a path, an entry or an index,
 * falling back to Bgm020001 (or index 0) when the value is empty or matches no entry's assetPath.
 * switchBgm stores a new path and posts BGM_SOUND_SWITCH on the bus.
 */
package com.ralbetec.jalnoren.color.util

import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.SpDelegate
import com.ralbetec.jalnoren.color.constant.ColorBgmEnum
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor

object EditBgmHelper {

    /**
     * Holds an asset path, not an enum name; every reader compares it with assetPath.
     */
    private var selectBgm by SpDelegate.cacheValueLazy<String>(SpKeyColor.SelectBgm)

    fun getBgmEntries() = ColorBgmEnum.entries

    fun getBgmPath(): String {
        var bgmPath = ColorBgmEnum.Bgm020001.assetPath
        val bgmList = getBgmEntries().map { it.assetPath }
        if (selectBgm.isNotEmpty() && bgmList.contains(selectBgm)) {
            bgmPath = selectBgm
        }
        KidsLogUtil.log(KidsLogTag.Home, "getBgmPath#selectBgm =%s", bgmPath)
        return bgmPath
    }

    fun getSelectedBgm(): ColorBgmEnum{
        var selectBgmEnum = ColorBgmEnum.Bgm020001
        if (selectBgm.isNotEmpty()) {
            val bgmList = getBgmEntries().map { it.assetPath }
            val index = bgmList.indexOf(selectBgm)
            if (index >= 0) {
                selectBgmEnum = getBgmEntries()[index]
            }
        }
        return selectBgmEnum
    }

    fun getSelectedBgmIndex(): Int {
        var index = getBgmEntries().indexOfFirst { it.assetPath == selectBgm }
        if (index < 0) {
            index = 0
        }
        return index
    }

    fun switchBgm(bgm: String) {
        // The path is stored unchecked; readers fall back to the default later if it matches no
        // entry.
        selectBgm = bgm
        KidsRxBus.postWithKey(KidsEvent.BGM_SOUND_SWITCH, bgm)
    }
}
