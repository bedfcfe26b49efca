/*
 * Binds ColorDiyItem entries into color_item_diy_dress_up cells, each showing a banner image and a
 * title.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.plugin.color.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.item.ColorDiyItem
import com.taldavex.magina.autolayout.AutoLayout

/**
 * Description: 创意玩坊adapter
 */
class ColorDiyAdapter : BaseQuickAdapter<ColorDiyItem, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): QuickViewHolder {
        val holder = QuickViewHolder(R.layout.color_item_diy_dress_up, parent)
        // Hooks the library's item click handling onto each new holder.
        bindViewClickListener(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ColorDiyItem?) {
        item?.apply {
            val kidsImageView = holder.getView<KidsImageView>(R.id.kidsImageView)
            // Passes the still image, the animated image and the resource id together to the
            // loader for this view.
            KidsGlideImageLoader.getInstance()
                .loadTarget(kidsImageView, bannerImage, bannerAnimateImage, bannerResId)
            // A null or empty title string falls back to the titleResId string resource.
            if (title.isNullOrEmpty()) {
                holder.setText(R.id.tv_title, titleResId)
            } else {
                holder.setText(R.id.tv_title, title)
            }
            holder.getView<TextView>(R.id.tv_title).apply {
                // The title is forced to 54 pixels only on long screens whose AutoLayout unit
                // height exceeds 1080.
                if (KidsUIUtil.isLongScreen() && AutoLayout.getUnitHeight() > 1080) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 54f)
                }
            }
        }
    }
}
