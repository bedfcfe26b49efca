/*
 * Maps each DataBean of a promotion area to a business bean chosen by its dataCode: album, single
 * video or game package. Any other code yields null, and the area's minimum count is three.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.converter

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 *  Des: 沉浸推广区域转换器
 */
class ImmersePromoteConverter : BaseAreaConverter() {

    override suspend fun convertItem(
        data: DataBean,
        areaConfig: AreaConfig,
        positionInArea: Int
    ): BusinessBean? {
        // The dataCode alone picks the bean factory; each factory receives the same config and
        // position in the area.
        return when (data.dataCode) {
            "Media_Album" -> {
                //专辑信息
                VideoAlbumBean.fromDataBean(areaConfig, data, positionInArea)
            }

            "Album_Media_Ref" -> {
                //单视频
                VideoSingleBean.fromDataBean(areaConfig, data, positionInArea)
            }

            "PackageData" -> {
                //游戏包
                PackageGameBean.fromDataBean(areaConfig, data, positionInArea)
            }

            else -> {
                // Unknown codes give null rather than throwing.
                null
            }
        }
    }

    /**
     * Any count below three is rejected here; for example, 2 fails and 3 passes.
     */
    override fun isBelowMinCount(count: Int): Boolean {
        return count < 3
    }
}
