/*
 * A list item that heads the forbidden section and carries a title and a count. createHeader
 * builds it with a fixed local_forbidden area config, an empty cover and position 0. It binds
 * nothing itself and leaves layout to ForbiddenVideoAreaHeadProxy.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.ForbiddenVideoAreaHeadProxy

class ForbiddenAreaHeaderBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    val count: Int
) : AbsForbiddenBean(areaConfig, title, cover, position) {
    private val proxyClazz = ForbiddenVideoAreaHeadProxy::class.java

    override fun getVhProxyClazz(): Class<*> = proxyClazz

    override fun bindView(context: Context, containerView: View?, pageName: String?) {}

    /**
     * Any two header beans count as the same item, so a new title or count shows up only through
     * areContentsTheSame.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return other is ForbiddenAreaHeaderBean
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return if (other is ForbiddenAreaHeaderBean) {
            other.title == this.title && other.count == count
        } else {
            false
        }
    }

    // 标记无法点击的条目
    private val selectionKey = "selection_key_disable_selection"
    /**
     * Returns the same constant as ForbiddenAreaMoreBean, so every header and every more item
     * share one key.
     */
    override fun getKey(): String {
        return selectionKey
    }

    companion object {
        fun createHeader(title: String, count: Int): ForbiddenAreaHeaderBean {
            return ForbiddenAreaHeaderBean(
                AreaConfig("local_forbidden", "local_forbidden"),
                title,
                "",
                0,
                count
            )
        }
    }
}
