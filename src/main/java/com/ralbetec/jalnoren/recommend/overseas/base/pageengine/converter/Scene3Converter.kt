/*
 * Converts each data record of a Scene3 area into the business bean named by its dataCode, handing
 * the area config and the item's position to that bean's factory. The two audio codes depend on
 * AudioPlayerHelper.isApi28OrNewer(), and every code not listed gives null.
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
 * IDataConverter.create returns this class for the module code "Scene3"; its per-item table is the
 * same as Scene2Converter's.
 */
class Scene3Converter : BaseAreaConverter() {

    /**
     * The result is nullable. Callers get null both for unlisted codes and for audio codes that
     * fail the API check.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        // Branches return straight away. The audio branches fall out of the when without returning
        // if the check is false, since their if has no else.
        when (data.dataCode) {
            "RouteInfo" -> return RouteBean.fromDataBean(areaConfig, data, positionInArea)
            "AudioInfo" -> if (AudioPlayerHelper.isApi28OrNewer()) return AudioSingleBean.fromData(areaConfig, data, positionInArea)
            "Audio_Album" -> if (AudioPlayerHelper.isApi28OrNewer()) return AudioAlbumBean.create(areaConfig, data, positionInArea)
            "PackageData" -> return PackageGameBean.fromDataBean(areaConfig, data, positionInArea)
            "CollectInfo" -> return CollectionBean.create(areaConfig, data, positionInArea)
            "Album_Media_Ref" -> return VideoSingleBean.fromDataBean(areaConfig, data, positionInArea)
            "UrlInfo" -> return LinkBean.create(areaConfig, data, positionInArea)
            "Media_Album" -> return VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea)
            else -> return null
        }
        // Only the audio branches can reach this line. An "Audio_Album" record with
        // isApi28OrNewer() false, for example, ends here and yields null rather than an
        // AudioAlbumBean.
        return null
    }
}
