package com.ralbetec.jalnoren.recommend.overseas.config.ad

import androidx.annotation.Keep

/**
 * 插屏广告加载配置
 */
@Keep
class AdInterstitialLoadingConfig
