/*
 * Maps card entries by dataCode: package data becomes a package game bean, a media reference
 * becomes a single-video bean, and a media album becomes a video album bean. Any other code gives
 * null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

class CardGifConverter : BaseAreaConverter() {
    /**
     * "Album_Media_Ref" goes to VideoSingleBean and "Media_Album" goes to VideoAlbumBean. Keep
     * these two codes apart when editing. Route and URL codes are not handled here.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        return when (data.dataCode) {
            "PackageData" -> {
                PackageGameBean.fromDataBean(areaConfig, data, positionInArea)
            }

            "Album_Media_Ref" -> {
                VideoSingleBean.fromDataBean(areaConfig, data, positionInArea)
            }

            "Media_Album" -> {
                VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea)
            }

            else -> {
                null
            }
        }
    }
}
