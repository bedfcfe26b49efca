/*
 * Binds theme tiles for a paged theme list on the older base holder. bindAdapter links the holder
 * to a ColorThemeAdapter and its click listeners. bindNewTag and bindTheme give their image views
 * a play-enable key built from the pager position; for example, position 2 gives "MainViewPager2".
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.text.TextUtils
import android.view.View
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.plugin.color.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeAdapter
import com.ralbetec.jalnoren.color.ui.view.ThemeImageView

class ThemeViewHolder(item: View) : BaseViewHolder(item) {

    /**
     * Looked up on first use and then cached, so later binds skip the view search.
     */
    private val themeImage: ThemeImageView by lazy {
        getView(R.id.theme_img)
    }
    private val newTagImage: KidsImageView by lazy {
        getView(R.id.new_tag)
    }
    private var adapterBound = false

    fun bindAdapter(adapter: ColorThemeAdapter) {
        // view不可回收且adapterBound为true时，不需要重复绑定
        if (!isRecyclable && adapterBound) return
        setAdapter(adapter)
        // 绑定点击监听
        adapter.bindViewClickListener(this)
        adapterBound = true
    }

    fun bindNewTag(item: ColorThemeItem, pagerPosition: Int) {
        val newOrUnpainted = !TextUtils.equals(item.themeId, ThemeDataHelper.getLastUpdateThemeId())
                && item.isNewTheme
                && TextUtils.isEmpty(item.localPicPath)
        // GONE rather than INVISIBLE, so a hidden tag takes no layout space.
        newTagImage.visibility = if (newOrUnpainted) View.VISIBLE else View.GONE
        newTagImage.playEnableTag = "MainViewPager$pagerPosition"
        KidsLogUtil.log(KidsLogTag.RELEASE_TAG, "%s 是否new标签=%s", item.title, newOrUnpainted)
        if (newOrUnpainted) {
            try {
                Glide.with(newTagImage)
                    .load(R.drawable.color_ic_tag_new)
                    .into(newTagImage)
            } catch (e: Exception) {
            }
        }
    }

    fun bindTheme(item: ColorThemeItem, itemWidth: Int, pagerPosition: Int) {
        themeImage.iv.playEnableTag = "MainViewPager$pagerPosition"
        themeImage.loadImageWithFrame(
            itemWidth,
            item.picUrl,
            item.localPicPath,
            item.coverDynamicUrl,
            item.photoFramePath
        )
    }


}
