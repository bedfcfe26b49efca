package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 具备禁忌标识的Bean抽象基类
 */
abstract class AbsForbiddenBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int = 0
) : BusinessBean(
    areaConfig = areaConfig,
    title = title,
    cover = cover,
    position = position,
    markTagConfig = markTagConfig
), ISelectionKeyProvider {

}
