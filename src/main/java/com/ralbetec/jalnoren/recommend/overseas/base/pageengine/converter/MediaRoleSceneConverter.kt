/*
 * Maps items of the media role scene area to route, favorite, single video, link or video album
 * beans according to each item's data code, with null for codes outside these five; no minimum
 * count is set here, so that rule comes from the base converter.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 影音角色场景 区域类型转换器
 */
class MediaRoleSceneConverter : BaseAreaConverter() {

    /**
     * Codes handled by other converters, such as AudioInfo, Audio_Album or PackageData, are not
     * matched here and yield null.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        return when (data.dataCode) {
            "RouteInfo" -> RouteBean.fromDataBean(areaConfig, data, positionInArea) // 路由
            "CollectInfo" -> CollectionBean.create(areaConfig, data, positionInArea) // 收藏
            "Album_Media_Ref" -> VideoSingleBean.fromDataBean(areaConfig, data, positionInArea) // 单视频
            "UrlInfo" -> LinkBean.create(areaConfig, data, positionInArea) // 链接
            "Media_Album" -> VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea) // 视频专辑
            else -> null
        }
    }
}
