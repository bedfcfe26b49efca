/*
 * Maps each item of a media album area to a favorite, single video or video album bean picked by
 * its data code, and reports counts under two as too few.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 影音合集 区域类型转换器
 * 最少2个
 */
class MediaAlbumConverter : BaseAreaConverter() {

    /**
     * Returns null for any data code outside the three handled here, so such an item gets no bean
     * from this converter.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        return when (data.dataCode) {
            "CollectInfo" -> CollectionBean.create(areaConfig, data, positionInArea) // 收藏
            "Album_Media_Ref" -> VideoSingleBean.fromDataBean(areaConfig, data, positionInArea) // 单视频
            "Media_Album" -> VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea) // 视频专辑
            else -> null
        }
    }

    /**
     * True for counts 0 and 1 and false from 2 up; for example a count of 2 is not below the
     * minimum.
     */
    override fun isBelowMinCount(count: Int): Boolean {
        return count < 2
    }
}
