/*
 * Builds the header row of a page area from the area's style data and handles a tap on that
 * header. create copies the style fields into the bean, and getVhProxyClazz ties the bean to
 * AreaHeaderProxy for display. bindView picks one of two targets. If moreTag carries a non-empty
 * action parameter, RouterParse handles it as a route string. Otherwise the "/more/main" page is
 * opened with a bundle of the area's identifiers.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AreaHeaderProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse

/**
 * 区域标题BEAN
 */
class AreaHeaderBean(
    areaConfig: AreaConfig,
    //标题名称
    title: String,
    //标题图
    cover: String,
    //头部类型
    val headerShowType: Int,
    //展示查看更多  1：展示  0：不展示
    val isShowMore: Boolean,
    //更多跳转 DataCode
    private val moreTag: String,
    //更多跳转 区域ID
    private val id: String,
) : BusinessBean(areaConfig, title, cover) {

    companion object {
        /**
         * 创建区域Header
         */
        fun create(areaConfig: AreaConfig, area: AreaDataBean): AreaHeaderBean {
            // isShowMore is true only when headerMore is exactly 1; any other value, such as 0 or
            // 2, hides the link.
            return AreaHeaderBean(
                areaConfig = areaConfig,
                title = area.style.headerTitle,
                cover = area.style.headerIco,
                headerShowType = area.style.headerShow,
                isShowMore = (area.style.headerMore == 1),
                moreTag = area.style.headerMoreTag,
                id = area.style.headerMoreId
            )
        }
    }

    override fun getVhProxyClazz(): Class<*> = AreaHeaderProxy::class.java

    /**
     * A route of "action=" gives an empty value and so returns false, the same as a route with no
     * action key at all.
     */
    private fun hasAction(route: String) =
        parseRouteParams(route)["action"]?.isNotEmpty() ?: false

    /**
     * Splits a query-style string, so "action=open&id=5" becomes {action=open, id=5}. Pieces
     * without "=" are skipped. For "a=b=c" only "b" is kept, and a repeated key keeps its last
     * value.
     */
    private fun parseRouteParams(route: String): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()
        route.split("&").forEach {
            val param = it.split("=")
            if (param.size >= 2) {
                params[param[0]] = param[1]
            }
        }
        return params
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {
        // The action check decides whether moreTag is passed to RouterParse as a route or sent as
        // the data_code of the tag-list page.
        if (hasAction(moreTag)) {
            //Header区域更多相关信息: [标签列表的页面区域]
            RouterParse.route(
                context,
                moreTag,
                areaConfig,
                pageName ?: "",
                areaConfig.areaName
            )
        } else {
            //"标签列表(二级页面)"的跳转相关信息  /more/main
            PageRouter.buildPostcard("/more/main")
                .with(
                    bundleOf(
                        "data_code" to moreTag,
                        "page_id" to areaConfig.pageId,
                        "area_id" to id,
                        "title" to title,
                        "area_name" to areaConfig.areaName,
                        "module_code" to areaConfig.moduleCode
                    )
                )
                .navigation(context)
        }
    }

    override fun areItemsTheSame(other: Any): Boolean {
        // Identity needs both the same area id and the same more-target id, so a title change
        // alone still counts as the same item.
        return other is AreaHeaderBean && areaConfig.areaId == other.areaConfig.areaId && id == other.id
    }

    override fun areContentsTheSame(other: Any): Boolean =
        (other as? AreaHeaderBean)?.let {
            // moreTag and id are left out, so two headers that differ only in their click target
            // count as having the same content.
            title == other.title
                    && cover == other.cover
                    && headerShowType == other.headerShowType
                    && isShowMore == other.isShowMore
        } ?: false

}
