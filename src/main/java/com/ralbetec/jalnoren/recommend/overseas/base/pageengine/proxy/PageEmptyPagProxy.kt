/*
 * Shows an empty-state animation and a hint chosen by page name. Each of two named pages maps to
 * its own bundled PAG asset and text, and any other name maps to an empty URL with a generic text.
 * The icon loads through loadDyImg, and its failure callback hides the icon and shows a static
 * drawable in ivState. Tapping the icon, throttled to once per 3000 ms, reloads the same URL.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.jalnoren.android.magicimageview.DyImgData
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPageEmptyPagBinding

class PageEmptyPagProxy : AbsVhProxy<PageStateBean, ViewHolderPageEmptyPagBinding>() {

    override fun bind(data: PageStateBean, position: Int) {
        super.bind(data, position)
        val pageName = data.pageName
        // Matching uses exact string equality. For example, "个性页-我的收藏tab栏" yields the collection
        // PAG path with common_personality_collection_empty, and any unmatched name falls to else.
        val dataSource = when (pageName) {
            "个性页-离线模式tab栏" -> {
                Pair(
                    "assets://pag/placeholder_v2/default_download_empty.pag",
                    R.string.common_personality_offline_empty
                )
            }

            "个性页-我的收藏tab栏" -> {
                Pair(
                    "assets://pag/placeholder_v2/default_collection_empty.pag",
                    R.string.common_personality_collection_empty
                )
            }

            else -> {
                Pair("", R.string.common_content_empty)
            }
        }

        val (url, emptyHint) = dataSource
        vBinding.apply {
            // Each bind restores the icon and hides the fallback, because a recycled holder may
            // still show the fallback left by a previous item.
            ivIcon.isVisible = true
            ivState.isVisible = false

            ivIcon.loadDyImg(
                DyImgData("", url, 1)
            ) { _, _ ->
                ivIcon.isVisible = false
                ivState.isVisible = true
                ivState.setImageDrawable(ivIcon.context.getDrawable(R.drawable.default_content_empty))
            }
            ivIcon.setSingleDebouncedClick(3000) {
                // A reload runs only while ivState is hidden. Once the failure callback has shown
                // the fallback, taps do nothing until the next bind resets the views.
                if (!ivState.isVisible) {
                    ivIcon.isVisible = true
                    ivState.isVisible = false
                    ivIcon.loadDyImg(
                        DyImgData("", url, 1)
                    ) { _, _ ->
                        ivIcon.isVisible = false
                        ivState.isVisible = true
                        ivState.setImageDrawable(ivIcon.context.getDrawable(R.drawable.default_content_empty))
                    }
                }
            }
            tvTips.setText(emptyHint)
        }
    }


}
