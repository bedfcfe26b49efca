/*
 * Maps items of the media hot set area to video album or single video beans by data code and
 * treats fewer than two items as below the minimum.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 影音精选集 区域类型转换器
 * 最少2个
 */
class MediaHotSetConverter : BaseAreaConverter() {

    /**
     * Unlike the media album converters, favorite items are not handled here; a CollectInfo code
     * falls to the null branch like any unknown code.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        return when (data.dataCode) {
            "Media_Album" -> VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea) // 视频专辑
            "Album_Media_Ref" -> VideoSingleBean.fromDataBean(areaConfig, data, positionInArea) // 单视频
            else -> null
        }
    }

    /**
     * A count of 1 returns true and a count of 2 returns false.
     */
    override fun isBelowMinCount(count: Int): Boolean {
        return count < 2
    }
}
