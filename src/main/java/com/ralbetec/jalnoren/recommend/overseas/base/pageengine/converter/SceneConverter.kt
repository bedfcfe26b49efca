/*
 * Maps each data record of a Scene area to a business bean picked by its dataCode, passing the
 * area config and the item's position to the chosen factory. Audio codes are built only when
 * AudioPlayerHelper.isApi28OrNewer() returns true. Unknown codes and audio codes that fail the
 * check both give null.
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
 * IDataConverter.create builds this converter for the module code "Scene"; only convertItem is
 * overridden.
 */
class SceneConverter : BaseAreaConverter() {

    /**
     * Any dataCode other than the eight listed returns null, and positionInArea is forwarded
     * without change.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        // The when is used as an expression, so each audio branch needs its explicit else null.
        // For example, an "Audio_Album" record yields AudioAlbumBean.create(...) when the check
        // passes and null otherwise.
        return when (data.dataCode) {
            "RouteInfo" -> RouteBean.fromDataBean(areaConfig, data, positionInArea)
            "AudioInfo" -> if (AudioPlayerHelper.isApi28OrNewer()) AudioSingleBean.fromData(areaConfig, data, positionInArea) else null
            "Audio_Album" -> if (AudioPlayerHelper.isApi28OrNewer()) AudioAlbumBean.create(areaConfig, data, positionInArea) else null
            "PackageData" -> PackageGameBean.fromDataBean(areaConfig, data, positionInArea)
            "CollectInfo" -> CollectionBean.create(areaConfig, data, positionInArea)
            "Album_Media_Ref" -> VideoSingleBean.fromDataBean(areaConfig, data, positionInArea)
            "UrlInfo" -> LinkBean.create(areaConfig, data, positionInArea)
            "Media_Album" -> VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea)
            else -> null
        }
    }

}
