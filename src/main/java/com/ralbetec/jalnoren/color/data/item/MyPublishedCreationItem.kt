/*
 * Presents one of the user's published creations, deriving the displayed like count, title and
 * remaining-time text from its stored fields and string resources.
 */
package com.ralbetec.jalnoren.color.data.item

import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.manager.CreationManager
import com.ralbetec.jalnoren.color.util.textOrDefaultForType
import org.apache.commons.lang3.math.NumberUtils

data class MyPublishedCreationItem(
    val creationId: String,
    val categoryId: Int,
    val themeId: String,
    val drawId: String,
    val creationPath: String,
    val itemWidth: Int,
    val itemHeight: Int,
    val likeNum: Long,
    val createTime: Long,
    val remainTime: Long,
    val isLike: Boolean,
    val diyType: Int
) {

    /**
     * Not cached: each read asks CreationManager again, passing the creation id and the stored
     * likeNum.
     */
    val displayLikeNum: Long
        get() = CreationManager.getLikeNum(creationId, likeNum)

    val displayTitle: String
        get() = themeId.textOrDefaultForType(diyType)

    /**
     * Splits remainTime, taken as seconds, into whole hours and leftover minutes. Example: 3900
     * gives 1 hour 5 minutes and the hours-and-minutes text; 1800 gives 0 and 30 and the minutes
     * text; anything under 60 gives 0 and 0 and the expired text.
     */
    val remainTimeText: String get() {
        val remainTimeHour = remainTime / 3600
        val remainTimeMinute = (remainTime % 3600) / 60
        return when {
            // Clamping with max(…, 0) sends any negative remainTime to the expired text as well:
            // -3700 gives -1 hour and -1 minute, and both clamp to 0.
            NumberUtils.max(remainTimeHour, 0L) == 0L && NumberUtils.max(remainTimeMinute, 0L) == 0L -> {
                BBModuleManager.getContext().getString(R.string.color_creation_remain_expired)
            }

            NumberUtils.max(remainTimeHour, 0L) == 0L -> {
                BBModuleManager.getContext()
                    .getString(R.string.color_creation_remain_time_minute, remainTimeMinute.toString())
            }

            else -> {
                // Reached for 1 hour or more, where minutes may be 0: 3600 gives "1" and "0".
                BBModuleManager.getContext().getString(
                    R.string.color_creation_remain_time,
                    remainTimeHour.toString(),
                    remainTimeMinute.toString()
                )
            }
        }
    }

}
