/*
 * Represents one suggested search keyword as a list row drawn by SearchKeyWordProxy. fromDataBean
 * copies the title, picture URL and hot flag out of a DataBean. bindView is empty, so clicks are
 * not handled here. All keywords of one area share an identity through the area id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SearchKeyWordProxy

class SearchKeyWordBean constructor(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    private val isHot: Boolean
) : BusinessBean(areaConfig, title, cover, position) {
    /**
     * Read-only public view of the private isHot constructor value.
     */
    val isHot2: Boolean
        get() {
            return isHot
        }

    override fun getVhProxyClazz(): Class<*> {
        return SearchKeyWordProxy::class.java
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {}
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other !is SearchKeyWordBean) {
            false
        } else areaConfig.areaId == other.areaConfig.areaId
    }

    /**
     * Compares title, cover and position, and compares this item's isHot with the other item's
     * isHot2, which returns the same flag.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return if (other !is SearchKeyWordBean) {
            false
        } else title == other.title
                && cover == other.cover
                && position == other.position
                && isHot == other.isHot2
    }

    companion object {
        /**
         * The hot flag is read from dataBean.fieldData.isHot rather than from the top-level
         * DataBean fields.
         */
        fun fromDataBean(areaConfig: AreaConfig, dataBean: DataBean, position: Int): SearchKeyWordBean {
            val title = dataBean.title
            val picUrl = dataBean.picUrl
            val hot = dataBean.fieldData.isHot
            return SearchKeyWordBean(areaConfig, title, picUrl, position, hot)
        }
    }
}
