/*
 * Base for scene-style items bound to ViewHolderScene2Binding. Bind loads the cover with Glide
 * while the activity is alive, then shows the title and colours it from the page style. onRecycled
 * clears the cover request again.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderScene2Binding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsScene2Proxy<T : BusinessBean> : BusinessCoverProxy<T, ViewHolderScene2Binding>() {
    override val errorResId: Int get() = R.drawable.default_view_holder_scene_2_cover

    override val placeholderResId: Int get() = R.drawable.default_view_holder_scene_2_cover

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        // Skipping the load for a dead activity avoids starting Glide with a destroyed context.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        // The area config decides whether the title is shown; the text is still set when it is
        // hidden.
        vBinding.tvTitle.isVisible = data.areaConfig.isShowItemTitle
        // Each double space becomes a line break, e.g. "Big  Farm" shows on two lines as "Big" and
        // "Farm".
        vBinding.tvTitle.text = data.title.replace("  ", "\n")
        // The text colour is set only when a page colour style is present; parseColorOrDefault
        // turns the configured colour string into a colour.
        data.pageColorStyle?.let {
            vBinding.tvTitle.setTextColor(it.contentTitleColor.parseColorOrDefault())
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
