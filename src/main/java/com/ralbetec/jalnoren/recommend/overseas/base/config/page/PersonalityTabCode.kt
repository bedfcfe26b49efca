package com.ralbetec.jalnoren.recommend.overseas.base.config.page

/**
 * 个性化区域代码标识
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PersonalityTabCode
