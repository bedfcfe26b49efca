/*
 * Picks an empty-state drawable and a hint text from the bean's page name and shows them. The two
 * search-result tabs get the search drawable and search text. The history, collection,
 * forbidden-list, download and offline pages share the content drawable, each with the text for
 * its kind. Any other name gets the content drawable with the generic text.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPageEmptyBinding

class PageEmptyProxy : AbsVhProxy<PageStateBean, ViewHolderPageEmptyBinding>() {

    override fun bind(data: PageStateBean, position: Int) {
        super.bind(data, position)

        val pageName = data.pageName
        // Names are compared as exact strings, so a name that differs by even one character falls
        // to else. For example, "视频下载专辑二级管理页面" and both offline tabs all resolve to
        // default_content_empty with common_download_empty.
        val dataSource = when (pageName) {
            "历史记录页-视频tab" -> {
                Pair(R.drawable.default_content_empty, R.string.common_history_empty)
            }

            "历史记录页-互动tab" -> {
                Pair(R.drawable.default_content_empty, R.string.common_history_empty)
            }

            "我的收藏页-视频tab" -> {
                Pair(R.drawable.default_content_empty, R.string.common_collection_empty)
            }

            "我的收藏页-互动tab" -> {
                Pair(R.drawable.default_content_empty, R.string.common_collection_empty)
            }

            "视频下载专辑二级管理页面" -> {
                Pair(R.drawable.default_content_empty, R.string.common_download_empty)
            }

            "禁用清单页-视频tab" -> {
                Pair(R.drawable.default_content_empty, R.string.common_forbidden_empty)
            }

            "禁用清单页-互动tab" -> {
                Pair(R.drawable.default_content_empty, R.string.common_forbidden_empty)
            }

            "离线模式页-视频tab" -> {
                Pair(R.drawable.default_content_empty, R.string.common_download_empty)
            }

            "离线模式页-互动tab" -> {
                Pair(R.drawable.default_content_empty, R.string.common_download_empty)
            }

            "首页搜索页-结果页-视频tab" -> {
                Pair(R.drawable.default_search_empty, R.string.common_search_empty)
            }

            "首页搜索页-结果页-互动tab" -> {
                Pair(R.drawable.default_search_empty, R.string.common_search_empty)
            }

            else -> {
                Pair(R.drawable.default_content_empty, R.string.common_content_empty)
            }
        }

        val (icon, emptyHint) = dataSource
        vBinding.apply {
            // Both views are set on every bind, so a recycled holder never keeps the previous
            // page's icon or text.
            ivState.setImageResource(icon)
            tvTips.setText(emptyHint)
        }
    }
}
