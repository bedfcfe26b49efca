/*
 * Defines the one call that every route rule implements. The call acts on the route's parameters
 * and area context and returns nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 路由接口
 *
 */
interface IRouteRule {

    /**
     * Receives the parsed route parameters, the area config, the current page name and the item
     * title, so the implementation can choose what to open.
     */
    fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    )

    object ParamKeys {
    }

}
