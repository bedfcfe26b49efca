package com.ralbetec.jalnoren.recommend.overseas.base.config.page

/**
 * Tab 标签代码标识
 */
@Retention(AnnotationRetention.SOURCE)
annotation class TabCode
