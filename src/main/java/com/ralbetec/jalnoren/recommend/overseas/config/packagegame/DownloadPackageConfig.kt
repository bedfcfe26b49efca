package com.ralbetec.jalnoren.recommend.overseas.config.packagegame

import androidx.annotation.Keep

/**
 * Description 从远程配置云端获取分包类游戏的相关配置内容
 */
@Keep
data class DownloadPackageConfig(
    /**
     * true:不需要验证
     * false:需要验证
     */
    val noVerifyFlowSwitch: Boolean
)
