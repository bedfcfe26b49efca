/*
 * Base for card-style scene items bound to ViewHolderSceneBinding. Bind loads the cover through
 * Glide while the activity is alive, then sets the title, the card background and, when a page
 * style exists, the title colour. onRecycled clears the cover request.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSceneBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsSceneProxy<T : BusinessBean> : BusinessCoverProxy<T, ViewHolderSceneBinding>() {
    override val errorResId: Int get() = R.drawable.default_view_holder_scene_cover

    override val placeholderResId: Int get() = R.drawable.default_view_holder_scene_cover

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        // The activity check keeps Glide from being started with a finished context; in that case
        // the cover simply keeps its previous content.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        vBinding.tvTitle.text = data.title
        // The card background comes from the bean's style colour, which is used here as an int
        // colour directly.
        vBinding.root.setCardBackgroundColor(data.style.bgColor)
        with(vBinding.tvTitle) {
            // Title colour changes only when pageColorStyle is non-null; contentTitleColor is
            // parsed with a default fallback.
            data.pageColorStyle?.apply {
                setTextColor(contentTitleColor.parseColorOrDefault())
            }
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
