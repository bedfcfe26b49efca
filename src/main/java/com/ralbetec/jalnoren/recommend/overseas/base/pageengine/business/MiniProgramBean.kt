/*
 * Builds an item for one mini program from one of three sources: an algorithm recommend response,
 * a page DataBean, or a bare module reference. On creation each item checks whether its id is
 * forbidden and keeps the result in active. On launch it passes that flag, together with paid, to
 * MiniProgramUtil. The area config type picks the view holder proxy. That proxy, plus the area's
 * size style in the Scene2 case, picks the view type. The collection and history items also call
 * hasPrice.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AlgorithmRecommendResponse
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemMiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerItemMiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteMiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2MiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene3MiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SceneMiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MiniProgramUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PriceInfoUtil

import kotlin.jvm.JvmStatic

/**
 * 业务bean
 */
class MiniProgramBean(
    areaConfig: AreaConfig, title: String, cover: String, index: Int, markTag: Int,
    style: BusinessStyleBean,
    private val id: String,
    private val direction: String,
    private val paid: Boolean = false
) : BusinessBean(areaConfig, title, cover, index, markTag, style) {
    companion object {
        @JvmStatic
        fun hasPrice(priceInfo: PriceInfoBean?): Boolean {
            return PriceInfoUtil.isPayable(priceInfo)
        }

        fun fromRecommend(areaConfig: AreaConfig, dataBean: AlgorithmRecommendResponse, index: Int): MiniProgramBean {
            // The response's raw price info is converted to a PriceInfoBean first. A null name or
            // logo becomes an empty string, and the style is the default one.
            val hasPrice = hasPrice(PriceInfoBean.fromResponse(dataBean.priceInfo))
            return MiniProgramBean(
                areaConfig,
                dataBean.programName ?: "",
                dataBean.logo ?: "",
                index,
                MarkTagConfig.getMarkTagCode("", isVip = hasPrice),
                BusinessStyleBean(),
                dataBean.programID,
                "landscape",
                hasPrice
            )
        }

        fun fromData(areaConfig: AreaConfig, dataBean: DataBean, index: Int): MiniProgramBean {
            // Mark tag, background style and direction come from the page data. The style also
            // depends on the area config, through generateStyle.
            val hasPrice = hasPrice(dataBean.fieldData.priceInfo)
            return MiniProgramBean(
                areaConfig, dataBean.title,
                dataBean.picUrl, index,
                MarkTagConfig.getMarkTagCode(dataBean.markTag, isVip = hasPrice),
                BusinessStyleBean.Companion.generateStyle(areaConfig, dataBean.fieldData.bgColor),
                dataBean.id, dataBean.fieldData.direction, hasPrice
            )
        }

        /**
         * Creates a bare item with no cover, index 0, mark tag 0 and the default paid = false. The
         * module code is used for both AreaConfig arguments.
         */
        fun fromModule(moduleCode: String, title: String, id: String, direction: String): MiniProgramBean {
            return MiniProgramBean(
                AreaConfig(moduleCode, moduleCode), title, "", 0, 0,
                BusinessStyleBean(), id, direction
            )
        }
    }

    init {
        // Resolve the forbidden state as soon as the item is created
        checkForbidden()
    }

    override fun areItemsTheSame(other: Any): Boolean {
        return other is MiniProgramBean && id == other.id && direction == other.direction
    }

    override fun areContentsTheSame(other: Any): Boolean {
        // Content compares title, cover, background colour and index, so the same program moved to
        // another position counts as changed.
        return other is MiniProgramBean && title == other.title && cover == other.cover &&
                style.bgColor == other.style.bgColor && index == other.index
    }

    fun getProgramId(): String = id

    override fun launchProgram(context: Context, source: String?) {
        MiniProgramUtil.openMiniProgram(
            context, areaConfig, id, title, cover, direction, source,
            paid = paid, forbidden = active
        )
    }

    override fun checkForbidden() {
        active = ForbiddenInit.isProgramForbidden(id)
    }

    fun isPaid() = paid
    override fun getVhProxyClazz(): Class<*> {
        // Any type not listed gives MiniProgramProxy. For example, a Promote area gives
        // PromoteMiniProgramProxy, while an unlisted type gives MiniProgramProxy.
        return when (areaConfig.type) {
            "Recommend" -> BannerItemMiniProgramProxy::class.java
            "Recommend_Immersive" -> BannerImmersiveItemMiniProgramProxy::class.java
            "Scene" -> SceneMiniProgramProxy::class.java
            "Scene2" -> Scene2MiniProgramProxy::class.java
            "Scene3" -> Scene3MiniProgramProxy::class.java
            "Promote" -> PromoteMiniProgramProxy::class.java
            else -> MiniProgramProxy::class.java
        }
    }

    override fun getViewType(): Int {
        // The Recommend, Recommend_Immersive and Promote proxies are not listed here, so they fall
        // through to super.getViewType().
        return when (getVhProxyClazz()) {
            Scene2MiniProgramProxy::class.java -> {
                // Large is checked before medium, so an area flagged as both gives 20. For
                // example, Scene2 with only the medium style gives 15, and with neither style
                // gives 12.
                when {
                    areaConfig.isLargeStyle -> {
                        20
                    }
                    areaConfig.isMediumStyle -> {
                        15
                    }
                    else -> 12
                }
            }
            SceneMiniProgramProxy::class.java -> 15
            Scene3MiniProgramProxy::class.java -> 20
            MiniProgramProxy::class.java -> 20
            else -> super.getViewType()
        }
    }
}
