/*
 * Maps image-area entries by dataCode to bean factories. "RouteInfo" becomes a route bean,
 * "PackageData" a package game bean, "Album_Media_Ref" a single-video bean, "UrlInfo" a link bean,
 * and "Media_Album" a video album bean. Any other code gives null. The same position is passed to
 * whichever factory is chosen. The minimum-count rule is left to the base class.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.RouteBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

class H5ImageConverter : BaseAreaConverter() {
    /**
     * The code-to-factory mapping matches the one in AreaTabConverter. Audio and "CollectInfo"
     * codes are not accepted here.
     */
    override suspend fun convertItem(
        data: DataBean, areaConfig: AreaConfig, positionInArea: Int
    ): BusinessBean? {
        return when (data.dataCode) {
            "RouteInfo" -> {
                RouteBean.fromDataBean(areaConfig, data, positionInArea)
            }

            "PackageData" -> {
                PackageGameBean.fromDataBean(areaConfig, data, positionInArea)
            }

            "Album_Media_Ref" -> {
                VideoSingleBean.fromDataBean(areaConfig, data, positionInArea)
            }

            "UrlInfo" -> {
                LinkBean.create(areaConfig, data, positionInArea)
            }

            "Media_Album" -> {
                VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea)
            }

            else -> {
                // Unrecognized dataCodes yield null instead of raising an error.
                null
            }
        }
    }
}
