package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 可缓存的Bean抽象基类
 */
abstract class AbsOfflineRecordBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int = 0,
    isLimitFree: Boolean = false,
    isVip: Boolean = false,
) : MemberBusinessBean(
    areaConfig = areaConfig,
    title = title,
    cover = cover,
    position = position,
    markTagConfig = markTagConfig,
    isVip = isVip,
    isLimitFree = isLimitFree
), ISelectionKeyProvider {

}
