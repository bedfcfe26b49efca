/*
 * Turns the data entries of a column into display beans, working on Dispatchers.Default. One
 * shared AreaConfig is built. Its module code depends on whether an area id is present, and its
 * real module code falls back to that same value. Entries are dispatched on dataCode to bean
 * factories, and audio entries are gated on the platform check. Any null result is dropped without
 * using up a position.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.ColumnBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ColumnConverter {
    /**
     * realModuleCode may be null, and areaId may be empty. Both affect the AreaConfig that every
     * bean receives.
     */
    suspend fun convert(
        realModuleCode: String?,
        areaName: String,
        pageId: String,
        areaId: String,
        columnData: ColumnBean
    ): List<BusinessBean> =
        withContext(Dispatchers.Default) {
            // Empty column data returns before any config is built.
            if (columnData.data.isEmpty()) return@withContext emptyList()
            val list = mutableListOf<BusinessBean>()
            // A non-empty areaId selects "AreaData" and an empty one selects "CollectionData".
            val moduleCode = if (areaId.isNotEmpty()) "AreaData" else "CollectionData"
            // When realModuleCode is null, the derived code is used. For example, with areaId ""
            // and realModuleCode null, both codes are "CollectionData".
            val areaConfig = AreaConfig(
                moduleCode,
                realModuleCode ?: moduleCode,
                pageId, areaId, areaName
            )
            val size = columnData.data.size
            // Positions are 1-based and count only kept beans. For [AudioInfo, PackageData] with
            // the audio gate false, the package bean gets position 1.
            var itemPositionIndex = 1
            for (i in 0 until size) {
                val data = columnData.data[i]
                val businessBean: BusinessBean? = when (data.dataCode) {
                    "RouteInfo" -> {
                        RouteBean.fromDataBean(areaConfig, data, itemPositionIndex)
                    }

                    "AudioInfo" -> {
                        // Audio items are dropped whenever AudioPlayerHelper.isApi28OrNewer() is
                        // false, and do not take a position.
                        if (AudioPlayerHelper.isApi28OrNewer()) {
                            AudioSingleBean.fromData(areaConfig, data, itemPositionIndex)
                        } else {
                            null
                        }
                    }

                    "Audio_Album" -> {
                        // Uses the same gate as single audio items, so albums are also dropped
                        // when the check is false.
                        if (AudioPlayerHelper.isApi28OrNewer()) {
                            AudioAlbumBean.create(areaConfig, data, itemPositionIndex)
                        } else {
                            null
                        }
                    }

                    "PackageData" -> {
                        PackageGameBean.fromDataBean(areaConfig, data, itemPositionIndex)
                    }

                    "CollectInfo" -> {
                        // "CollectInfo" is the one code handled here that the area-tab conversion
                        // does not accept.
                        CollectionBean.create(areaConfig, data, itemPositionIndex)
                    }

                    "Album_Media_Ref" -> {
                        VideoSingleBean.fromDataBean(areaConfig, data, itemPositionIndex)
                    }

                    "UrlInfo" -> {
                        LinkBean.create(areaConfig, data, itemPositionIndex)
                    }

                    "Media_Album" -> VideoAlbumBean.fromDataBean(
                        areaConfig, data, itemPositionIndex
                    )

                    else -> null
                }
                // Skipping here keeps the position counter unchanged for dropped entries.
                if (businessBean == null) {
                    continue
                }
                list += businessBean
                itemPositionIndex++
            }
            return@withContext list
        }
}
