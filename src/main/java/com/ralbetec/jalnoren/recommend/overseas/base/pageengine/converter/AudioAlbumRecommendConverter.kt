/*
 * Has the same dataCode mapping and minimum-count rule as AudioAlbumConverter. "Audio_Album"
 * becomes an album bean, "AudioInfo" becomes a single-track bean, and other codes give null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

class AudioAlbumRecommendConverter : BaseAreaConverter() {
    /**
     * Returns true only for count < 1. A count of 0 is below the minimum, and any count of 1 or
     * more passes.
     */
    override fun isBelowMinCount(count: Int): Boolean {
        return count < 1
    }

    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        // Unknown dataCodes return null instead of throwing.
        return when (data.dataCode) {
            "Audio_Album" -> {
                AudioAlbumBean.create(areaConfig, data, positionInArea)
            }

            "AudioInfo" -> {
                AudioSingleBean.fromData(areaConfig, data, positionInArea)
            }

            else -> {
                null
            }
        }
    }
}
