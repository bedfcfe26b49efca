/*
 * Wraps one routed entry of a page area as a list item. The init block picks a view-holder proxy
 * class from the area's module code, then picks a grid span from that class. Clicks go either to
 * BBRoute or to RouterParse. Instances normally come from fromDataBean, which turns a DataBean's
 * id into the route string. Item identity is keyed on the route; content is compared on title,
 * cover, background colour and mark tag.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.android.browser.route.BBRoute
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerIrregularItemRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerItemRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.H5ImageRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.IPRecommendRouteBeanProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaRoleScene3ColumnRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaRoleScene1RowRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2RouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene3RouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SceneRouteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse

class RouteBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    style: BusinessStyleBean,
    private val route: String,
    val promotionTitle: String?,
    val promotionSubTitle: String?
) : BusinessBean(areaConfig, title, cover, position, markTagConfig,style) {

    /**
     * Set once in init and must be assigned before spanCount, because spanCount's when block reads
     * it.
     */
    private val vhProxyClazz: Class<*>
    private val spanCount: Int

    init {
        // Unknown module codes fall back to PromoteRouteProxy. AreaData and CollectionData also
        // fall back to it when the second-page module code is not Media_RoleScene.
        vhProxyClazz = when (areaConfig.moduleCode) {
            "Scene" -> {
                SceneRouteProxy::class.java
            }
            "Scene2" -> {
                Scene2RouteProxy::class.java
            }
            "Scene3" -> {
                Scene3RouteProxy::class.java
            }
            "Recommend" -> {
                BannerItemRouteProxy::class.java
            }
            "Recommend_Irregular" -> {
                BannerIrregularItemRouteProxy::class.java
            }
            "Recommend_Immersive" -> {
                BannerImmersiveItemRouteProxy::class.java
            }
            "Promote" -> PromoteRouteProxy::class.java
            "Long_Image" -> H5ImageRouteProxy::class.java
            // data areas inside a Media_RoleScene area use the three-column layout
            "AreaData", "CollectionData" -> if (areaConfig.secondPageModuleCode == "Media_RoleScene") {
                MediaRoleScene3ColumnRouteProxy::class.java
            } else {
                PromoteRouteProxy::class.java
            }
            "Media_RoleScene" -> NestMediaRoleScene1RowRouteProxy::class.java
            "IPRecommend" -> IPRecommendRouteBeanProxy::class.java
            else -> PromoteRouteProxy::class.java
        }
        // The span follows the chosen proxy class, not the module code, so "Recommend" or
        // "Promote" reach the else branch. That branch uses BusinessBean's own getSpanSize through
        // super, because this class overrides it.
        spanCount = when (vhProxyClazz) {
            SceneRouteProxy::class.java -> 15
            Scene2RouteProxy::class.java -> {
                when {
                    // The checks run in order: an area with both hasLayout3 and hasLayout4 gets
                    // 20, one with only hasLayout4 gets 15, and one with neither gets 12.
                    areaConfig.hasLayout3 -> 20
                    areaConfig.hasLayout4 -> 15
                    else -> 12
                }
            }
            Scene3RouteProxy::class.java -> 20
            // Long_Image areas take 30 when hasLayout2 is set and 60 otherwise.
            H5ImageRouteProxy::class.java -> if (areaConfig.hasLayout2) 30 else 60
            MediaRoleScene3ColumnRouteProxy::class.java -> 20
            IPRecommendRouteBeanProxy::class.java -> 30
            else -> super.getSpanSize()
        }
    }

    override fun getVhProxyClazz(): Class<*> {
        return vhProxyClazz
    }

    override fun getSpanSize(): Int {
        return spanCount
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {
        // An empty route makes a click do nothing.
        if (route.isEmpty()) {
            return
        }
        if (route.startsWith("jalnoren://")) {
            BBRoute("4").route(route).resultJson
            return
        }

        // Every other route is parsed together with the area config and title; a null pageName is
        // passed as an empty string.
        RouterParse.route(
            context,
            route,
            areaConfig,
            pageName?:"",
            title)
    }

    /**
     * Identity is the route alone, so two entries with the same route count as the same item even
     * if their other fields differ.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return other is RouteBean && other.route == route
    }

    /**
     * promotionTitle, promotionSubTitle and position are not compared, so a change limited to them
     * reports equal content.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return other is RouteBean
                && other.title == title
                && other.cover == cover
                && other.style.bgColor == style.bgColor
                && other.markTagConfig == markTagConfig
    }

    fun getPromotionTitle5(): String? {
        return promotionTitle
    }

    fun getPromotionSubTitle5(): String? {
        return promotionSubTitle
    }

    companion object {

        /**
         * Maps a DataBean: picUrl becomes the cover, markTag becomes a code via MarkTagConfig, and
         * id becomes the route. The style joins the row's bgColor with the area's maskOpacity and
         * colorValue, both passed as null when the area has no styleFieldData.
         */
        fun fromDataBean(areaConfig: AreaConfig, dataBean: DataBean, position: Int): RouteBean {

            return RouteBean(
                areaConfig,
                dataBean.title,
                dataBean.picUrl,
                position,
                MarkTagConfig.getMarkTagCode(dataBean.markTag),
                BusinessStyleBean.create(areaConfig,dataBean.fieldData.bgColor,areaConfig.styleFieldData?.maskOpacity,areaConfig.styleFieldData?.colorValue),
                dataBean.id,
                dataBean.fieldData.promotionTitle,
                dataBean.fieldData.promotionSubTitle
            )
        }

    }
}
