/*
 * Maps items of the irregular-layout media album area to favorite, single video or video album
 * beans by data code, the same three codes as the regular media album converter; it does not
 * override isBelowMinCount, so the minimum-count rule comes from the base converter.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 影音合集（不规则布局） 区域类型转换器
 */
class MediaAlbumIrregularConverter : BaseAreaConverter() {

    /**
     * Any other data code yields null, so that item gets no bean.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        return when (data.dataCode) {
            "CollectInfo" -> CollectionBean.create(areaConfig, data, positionInArea)// 收藏
            "Album_Media_Ref" -> VideoSingleBean.fromDataBean(areaConfig, data, positionInArea)// 单视频
            "Media_Album" -> VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea)// 视频专辑
            else -> null
        }
    }
}
