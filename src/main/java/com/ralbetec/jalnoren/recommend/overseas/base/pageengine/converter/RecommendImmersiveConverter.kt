/*
 * Maps items of the immersive recommend area to route, single audio, audio album, game package,
 * favorite, single video, link and video album beans by data code, matching the promote and
 * recommend converters case for case. Whether the two audio kinds yield beans depends on
 * AudioPlayerHelper.isApi28OrNewer() at the moment each item is converted, since the check runs
 * inside the branch rather than once per area.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 推荐沉浸版 区域类型转换器
 */
class RecommendImmersiveConverter : BaseAreaConverter() {

    /**
     * Returns null for data codes outside the eight matched here, leaving the item without a bean.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        return when (data.dataCode) {
            "RouteInfo" -> {
                RouteBean.fromDataBean(areaConfig, data, positionInArea) //路由
            }
            "AudioInfo" -> {
                // When AudioPlayerHelper.isApi28OrNewer() is false, single audio items give null, so
                // they get no bean in this area.
                if (AudioPlayerHelper.isApi28OrNewer())
                    AudioSingleBean.fromData(areaConfig, data, positionInArea) // 单音频
                else null
            }
            "Audio_Album" -> {
                // The album branch repeats the single audio check; with isApi28OrNewer() false, an
                // area of two AudioInfo items and one Media_Album item yields null, null and a
                // video album bean.
                if (AudioPlayerHelper.isApi28OrNewer())
                    AudioAlbumBean.create(areaConfig, data, positionInArea) // 音频专辑
                else null
            }
            "PackageData" -> PackageGameBean.fromDataBean(areaConfig, data, positionInArea) // 游戏包
            "CollectInfo" -> CollectionBean.create(areaConfig, data, positionInArea) // 收藏
            "Album_Media_Ref" -> VideoSingleBean.fromDataBean(areaConfig, data, positionInArea) //单视频
            "UrlInfo" -> LinkBean.create(areaConfig, data, positionInArea) // 链接
            "Media_Album" -> VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea) //视频合集
            else -> null
        }
    }
}
