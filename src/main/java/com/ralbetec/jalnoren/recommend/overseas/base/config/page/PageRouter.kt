package com.ralbetec.jalnoren.recommend.overseas.base.config.page

import android.app.Application
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.Utils

/**
 * 统一页面路由导航工具类
 *
 * 封装 ARouter 的初始化和路由构建逻辑。
 *
 * @see PageRouteTable 页面路由定义表
 */
object PageRouter {
    /**
     * Initialised on first use, so buildPostcard works even if initRouter was never called.
     */
    private val routerLazy: Lazy<ARouter> = lazy { createRouter() }
    private val router: ARouter get() = routerLazy.value

    private fun createRouter(): ARouter {
        // An init failure is only logged; getInstance is still returned.
        try {
            ARouter.init(Utils.getApp())
        } catch (e: Exception) {
            L.d("PageRouter", "get router failed, error message = ${e.message}")
        }
        return ARouter.getInstance()
    }

    fun initRouter(application: Application) {
        // Unlike createRouter, failures here are not caught.
        ARouter.init(application)
    }

    /**
     * 根据路由路径构建目标页面的 [Postcard]
     *
     * @param path 目标页面路由路径
     */
    fun buildPostcard(@PageRouteTable path: String): Postcard = router.build(path)
}
