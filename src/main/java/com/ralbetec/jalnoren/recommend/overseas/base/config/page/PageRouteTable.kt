package com.ralbetec.jalnoren.recommend.overseas.base.config.page

/**
 * 页面路由定义表
 *
 * @see PageRouter 统一路由导航入口
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PageRouteTable {
    /**
     * Empty companion lets route paths be declared as extensions on PageRouteTable.Companion.
     */
    companion object
}
