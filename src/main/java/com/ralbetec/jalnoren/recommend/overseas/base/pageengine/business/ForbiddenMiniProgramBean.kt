/*
 * Builds a list item for a mini program on the forbidden list and shows it through
 * ForbiddenMiniProgramProxy. fromForbidden sets a local forbidden area config, an empty mark tag
 * code and a landscape direction. It takes the name, logo and game id from the forbidden record.
 * Unlike the other program items here, it does no forbidden lookup when created, and its
 * launchProgram does nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context

import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.MiniProgramForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.ForbiddenMiniProgramProxy

/**
 * 业务bean
 */
class ForbiddenMiniProgramBean(
    areaConfig: AreaConfig, title: String, cover: String, index: Int, markTag: Int,
    private val id: String,
    private val direction: String,
) : AbsForbiddenBean(areaConfig, title, cover, index, markTag) {
    companion object {
        fun fromForbidden(forbidden: MiniProgramForbiddenBean, index: Int): ForbiddenMiniProgramBean {
            return ForbiddenMiniProgramBean(
                AreaConfig("local_forbidden", "local_forbidden", areaName = "小程序禁玩页"), forbidden.gameName,
                forbidden.logoUrl, index, MarkTagConfig.getMarkTagCode(""),
                forbidden.gameId, "landscape"
            )
        }
    }

    override fun areItemsTheSame(other: Any): Boolean {
        // Identity is id plus direction, so one game with two directions counts as two separate
        // items.
        return other is ForbiddenMiniProgramBean && id == other.id && direction == other.direction
    }

    override fun areContentsTheSame(other: Any): Boolean {
        // Content compares title, cover and mark tag only.
        return other is ForbiddenMiniProgramBean && title == other.title && cover == other.cover &&
                markTagConfig == other.markTagConfig
    }

    override fun getKey(): String = id

    override fun launchProgram(context: Context, source: String?) {
        // A forbidden item is not opened on click
    }

    fun getProgramId(): String = id

    override fun getVhProxyClazz(): Class<*> = ForbiddenMiniProgramProxy::class.java

    override fun getViewType(): Int {
        return when (getVhProxyClazz()) {
            // getVhProxyClazz in this class always returns ForbiddenMiniProgramProxy, so the
            // result is 20.
            ForbiddenMiniProgramProxy::class.java -> 20
            else -> super.getViewType()
        }
    }
}
