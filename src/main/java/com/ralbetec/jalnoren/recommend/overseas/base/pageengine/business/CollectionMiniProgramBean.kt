/*
 * Builds a list item from a saved mini program entry and its price info, and shows it through
 * CollectionMiniProgramProxy. fromCollection sets a local collection area config and a landscape
 * direction. On creation, init looks up whether the id is forbidden and stores the result in
 * active. The content comparison reads active, and launchProgram passes it to MiniProgramUtil
 * along with paid. Items count as the same when id and direction match. They count as unchanged
 * when title, cover, mark tag and the forbidden flag also match.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context

import com.ralbetec.android.collection.base.bean.MiniProgramCollectionBean
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.CollectionMiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MiniProgramUtil

/**
 * 业务bean
 */
class CollectionMiniProgramBean(
    areaConfig: AreaConfig, title: String, cover: String, index: Int, markTag: Int,
    private val id: String,
    private val direction: String,
    private val paid: Boolean
) : BusinessBean(areaConfig, title, cover, index, markTag), ISelectionKeyProvider {
    companion object {
        /**
         * Paid status is worked out once and used for both the VIP mark tag and the paid flag. For
         * example, payable price info gives getMarkTagCode("", isVip = true) and paid = true. The
         * programID is turned into the string id with toString, and direction is always landscape.
         */
        fun fromCollection(collection: MiniProgramCollectionBean, priceInfo: PriceInfoBean?, index: Int): CollectionMiniProgramBean {
            val hasPrice = MiniProgramBean.hasPrice(priceInfo)
            return CollectionMiniProgramBean(
                AreaConfig("local_collection", "local_collection", areaName = "小程序收藏页"), collection.programName,
                collection.logo, index, MarkTagConfig.getMarkTagCode("", isVip = hasPrice),
                collection.programID.toString(), "landscape", hasPrice
            )
        }
    }

    /**
     * Constructor properties are set before this block runs, so id is already available to
     * checkForbidden.
     */
    init {
        // Resolve the forbidden state as soon as the item is created
        checkForbidden()
    }

    override fun areItemsTheSame(other: Any): Boolean {
        return other is CollectionMiniProgramBean && id == other.id && direction == other.direction
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return other is CollectionMiniProgramBean && title == other.title && cover == other.cover &&
                markTagConfig == other.markTagConfig && active == other.active
    }

    override fun getKey(): String = id

    override fun launchProgram(context: Context, source: String?) {
        // The click event is sent before openMiniProgram is called, so it is recorded even if
        // opening the program throws.
        EventsReporter.collectionRecordPageClick(
            operation = "互动TAB-点击小程序"
        )
        MiniProgramUtil.openMiniProgram(
            context, areaConfig, id, title, cover, direction, source,
            paid = paid, forbidden = active
        )
    }

    override fun checkForbidden() {
        active = ForbiddenInit.isProgramForbidden(id)
    }

    fun getProgramId(): String = id

    override fun getVhProxyClazz(): Class<*> = CollectionMiniProgramProxy::class.java

    override fun getViewType(): Int {
        return when (getVhProxyClazz()) {
            CollectionMiniProgramProxy::class.java -> 20
            else -> super.getViewType()
        }
    }
}
