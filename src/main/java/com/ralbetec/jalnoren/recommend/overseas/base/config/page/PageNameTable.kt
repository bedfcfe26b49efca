package com.ralbetec.jalnoren.recommend.overseas.base.config.page

/**
 * 页面名称定义表
 *
 * @see IPage 页面标识接口
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PageNameTable {
    /**
     * Empty companion is the receiver for extensions such as normalizePageName.
     */
    companion object
}
