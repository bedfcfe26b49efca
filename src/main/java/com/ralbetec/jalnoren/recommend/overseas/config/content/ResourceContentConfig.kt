package com.ralbetec.jalnoren.recommend.overseas.config.content

import androidx.annotation.Keep

/**
 * 资源展示
 */
@Keep
data class ResourceContentConfig(
    /**
     * 视频内容点播：false 隐藏，true 展示
     */
    val videoContentDisplay:Boolean
)
