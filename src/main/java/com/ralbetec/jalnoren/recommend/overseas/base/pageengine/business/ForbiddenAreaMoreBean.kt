/*
 * A content-free "more" item for the forbidden section, laid out by ForbiddenVideoAreaMoreProxy.
 * createDefault builds it with the local_forbidden area config, an empty title and cover, and
 * position 0. Any two such beans match both as items and in content, so a list that keeps one in
 * place never sees it as changed.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.ForbiddenVideoAreaMoreProxy

class ForbiddenAreaMoreBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int
) : AbsForbiddenBean(areaConfig, title, cover, position) {
    private val proxyClazz = ForbiddenVideoAreaMoreProxy::class.java

    override fun getVhProxyClazz(): Class<*> = proxyClazz

    override fun bindView(context: Context, containerView: View?, pageName: String?) {

    }

    override fun areItemsTheSame(other: Any): Boolean {
        return other is ForbiddenAreaMoreBean
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return other is ForbiddenAreaMoreBean
    }

    // 标记无法点击的条目
    private val selectionKey = "selection_key_disable_selection"
    override fun getKey(): String {
        return selectionKey
    }

    companion object{
        fun createDefault(): ForbiddenAreaMoreBean{
            return ForbiddenAreaMoreBean(AreaConfig("local_forbidden","local_forbidden"),"","",0)
        }
    }
}
