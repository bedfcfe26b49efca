/*
 * Builds a header item for the personal page, whose click route depends on the area's module code.
 * Game entries open the collection, history or offline pages. Video entries open the same pages
 * with "from" set to true.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PersonalityHeaderProxy

class PersonalityHeaderBean(
    areaConfig: AreaConfig,
    val titleRes: Int,
    val iconRes: Int
) : BusinessBean(
    areaConfig = areaConfig,
    title = "",
    cover = ""
) {

    companion object {}

    override fun getVhProxyClazz(): Class<*> = PersonalityHeaderProxy::class.java

    /**
     * Every branch sends the same from_str value. A module code not listed here makes a click do
     * nothing.
     */
    override fun bindView(context: Context, view: View?, pageName: String?) {
        when (areaConfig.moduleCode) {
            "personality_collect_game" -> {
                PageRouter.buildPostcard("/recorder/collection")
                    .with(bundleOf("from_str" to "个人页-更多入口"))
                    .navigation()
            }

            "personality_history_game" -> {
                PageRouter.buildPostcard("/recorder/history")
                    .with(bundleOf("from_str" to "个人页-更多入口"))
                    .navigation()
            }

            "personality_collect_video" -> {
                // The video entries differ from the game entries only by the extra "from" = true
                // in the bundle.
                PageRouter.buildPostcard("/recorder/collection")
                    .with(bundleOf("from_str" to "个人页-更多入口", "from" to true))
                    .navigation()
            }

            "personality_history_video" -> {
                PageRouter.buildPostcard("/recorder/history")
                    .with(bundleOf("from_str" to "个人页-更多入口", "from" to true))
                    .navigation()
            }

            "personality_offline_game" -> {
                PageRouter.buildPostcard("/recorder/offline")
                    .with(bundleOf("from_str" to "个人页-更多入口"))
                    .navigation()
            }

            "personality_offline_video_single", "personality_offline_video_album" -> {
                // Both offline video codes share one route and bundle.
                PageRouter.buildPostcard("/recorder/offline")
                    .with(bundleOf("from_str" to "个人页-更多入口", "from" to true))
                    .navigation()
            }
        }
    }

    override fun areItemsTheSame(other: Any): Boolean {
        // Headers are matched by areaId, so two headers from the same area count as one item even
        // when their resources differ.
        return other is PersonalityHeaderBean && this.areaConfig.areaId == other.areaConfig.areaId
    }

    override fun areContentsTheSame(other: Any): Boolean {
        // Title and cover are fixed to the same value in the constructor, so this is true for any
        // two headers. A change to titleRes or iconRes is not seen as a content change.
        return other is PersonalityHeaderBean && this.title == other.title && this.cover == other.cover
    }
}
