/*
 * Wraps a forbidden sub-package game record as a grid item laid out by ForbiddenPackageGameProxy.
 * createFromForbidden copies the title, picture and game id from a PackageForbiddenBean and sets
 * the direction to "landscape". The game id is the selection key, identity is id plus direction,
 * and content equality covers title, cover and position. The span size is worked out once while
 * the object is built.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.ForbiddenPackageGameProxy

class ForbiddenPackageGameBean(
                               areaConfig: AreaConfig,
                               title: String,
                               cover: String,
                               position: Int,
                               markTagConfig: Int,
                               val id:String,
                               private val direction: String
) : AbsForbiddenBean(areaConfig, title, cover, position, markTagConfig) {

    private val selectionKey = id

    override fun getKey(): String {
        return selectionKey
    }

    private val proxyClazz = ForbiddenPackageGameProxy::class.java

    override fun getVhProxyClazz(): Class<*> {
        return proxyClazz
    }

    override fun bindView(context: Context, containerView: View?, pageName: String?) {}

    /**
     * Direction is part of identity: "g1" with "landscape" and "g1" with "portrait" would be
     * separate items, though the factory only ever sets "landscape".
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other is ForbiddenPackageGameBean) {
            this.id == other.id && this.direction == other.direction
        } else {
            false
        }
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return if (other is ForbiddenPackageGameBean) {
            other.title == this.title &&
                    other.cover == cover && other.position == position
        } else {
            false
        }
    }

    /**
     * 控制每行显示的item个数
     */
    private val priority =
        if (getVhProxyClazz() == ForbiddenPackageGameProxy::class.java)
            20
        else
            super.getSpanSize()

    /**
     * Returns the value fixed at construction. Its initializer calls getVhProxyClazz, which reads
     * proxyClazz, so proxyClazz must stay declared above priority because Kotlin runs property
     * initializers in declaration order.
     */
    override fun getSpanSize(): Int {
        return priority
    }

    companion object{
        fun createFromForbidden(
            forbidden: PackageForbiddenBean,
            position: Int
        ): ForbiddenPackageGameBean{
            return ForbiddenPackageGameBean(
                AreaConfig("local_forbidden","local_forbidden", areaName = "子包游戏禁玩页"),
                forbidden.packageTitle,forbidden.picUrl, position,
                MarkTagConfig.getMarkTagCode(""),
                forbidden.gameId,
                "landscape"
            )
        }
    }
}
