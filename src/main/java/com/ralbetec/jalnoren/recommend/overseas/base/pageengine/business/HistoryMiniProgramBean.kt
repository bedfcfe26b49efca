/*
 * Builds a list item from a lite app history record. On creation it checks whether the program is
 * forbidden. On launch it opens the program through MiniProgramUtil, passing its paid and
 * forbidden flags. The optional area config passed to fromHistory also picks the view holder: an
 * area of type History_Program uses HistoryProgramProxy, and any other type uses
 * HistoryMiniProgramProxy. Items match by id and direction. They count as unchanged while title,
 * cover, mark tag and the forbidden flag stay equal.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppHistory
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.HistoryMiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.HistoryProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MiniProgramUtil

/**
 * 业务bean
 */
class HistoryMiniProgramBean(
    areaConfig: AreaConfig, title: String, cover: String, index: Int, markTag: Int,
    private val id: String,
    private val direction: String,
    private val paid: Boolean
) : BusinessBean(areaConfig, title, cover, index, markTag), ISelectionKeyProvider {
    companion object {
        /**
         * A null area falls back to a local history config, and a null app name or logo becomes an
         * empty string; originAppId is used as it is. Paid status also sets the VIP mark tag: for
         * example, payable price info gives isVip = true and paid = true.
         */
        fun fromHistory(historyBean: LiteAppHistory, priceInfo: PriceInfoBean?, index: Int, area: AreaConfig?): HistoryMiniProgramBean {
            val hasPrice = MiniProgramBean.hasPrice(priceInfo)
            return HistoryMiniProgramBean(
                area ?: AreaConfig("local_history", "local_history", areaName = "小程序记录页"), historyBean.appName
                    ?: "", historyBean.appLogo ?: "", index, MarkTagConfig.getMarkTagCode("", isVip = hasPrice),
                historyBean.originAppId, "landscape", hasPrice
            )
        }
    }

    init {
        // Resolve the forbidden state as soon as the item is created
        checkForbidden()
    }

    override fun areItemsTheSame(other: Any): Boolean {
        return other is HistoryMiniProgramBean && id == other.id && direction == other.direction
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return other is HistoryMiniProgramBean && title == other.title && cover == other.cover &&
                markTagConfig == other.markTagConfig && active == other.active
    }

    override fun getKey(): String = id

    override fun launchProgram(context: Context, source: String?) {
        MiniProgramUtil.openMiniProgram(
            context, areaConfig, id, title, cover, direction, source,
            paid = paid, forbidden = active
        )
    }

    override fun checkForbidden() {
        active = ForbiddenInit.isProgramForbidden(id)
    }

    fun getProgramId(): String = id
    fun isPaid() = paid

    override fun getVhProxyClazz(): Class<*> {
        return if (areaConfig.type == "History_Program") HistoryProgramProxy::class.java else HistoryMiniProgramProxy::class.java
    }

    override fun getViewType(): Int {
        return when (getVhProxyClazz()) {
            // Both proxies map to 20, so the area type changes the view holder but not the view
            // type number.
            HistoryMiniProgramProxy::class.java, HistoryProgramProxy::class.java -> 20
            else -> super.getViewType()
        }
    }
}
