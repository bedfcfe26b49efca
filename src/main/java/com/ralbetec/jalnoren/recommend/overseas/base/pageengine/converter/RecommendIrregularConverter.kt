/*
 * Turns one data record of a Recommend_Irregular area into a business bean by matching its
 * dataCode and passing the area config and the item's position to that bean's factory. Audio codes
 * have no branch here, so they get null like any other unlisted code.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * Only convertItem is overridden; every other behaviour comes from BaseAreaConverter.
 */
class RecommendIrregularConverter : BaseAreaConverter() {

    /**
     * Returns null for any dataCode outside the six listed, for example "AudioInfo", so callers
     * must accept a null item. positionInArea is passed on unchanged.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        // Matching is exact and case-sensitive, because when compares Strings with equals.
        return when (data.dataCode) {
            "RouteInfo" -> RouteBean.fromDataBean(areaConfig, data, positionInArea)
            "PackageData" -> PackageGameBean.fromDataBean(areaConfig, data, positionInArea)
            "CollectInfo" -> CollectionBean.create(areaConfig, data, positionInArea)
            "Album_Media_Ref" -> VideoSingleBean.fromDataBean(areaConfig, data, positionInArea)
            "UrlInfo" -> LinkBean.create(areaConfig, data, positionInArea)
            "Media_Album" -> VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea)
            else -> null
        }

    }

}
