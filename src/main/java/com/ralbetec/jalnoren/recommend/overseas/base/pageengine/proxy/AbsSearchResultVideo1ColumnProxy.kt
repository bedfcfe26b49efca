/*
 * Base for one-column video rows in search results, built on AbsMediaAlbumProxy. Bind loads the
 * cover while the activity is alive and renders the title with highlight tags as HTML. It also
 * picks the mark tag icon and toggles the forbidden mask against the play icon from the active
 * flag. onRecycled clears the cover request.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.text.Html
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSearchResultVideo1ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.StringFormateUtil

abstract class AbsSearchResultVideo1ColumnProxy<T : BusinessBean> :
    AbsMediaAlbumProxy<T, ViewHolderSearchResultVideo1ColumnBinding>() {


    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        // highlightEmTags prepares the title's tags, then Html.fromHtml renders them as styled
        // text instead of literal markup.
        vBinding.tvTitle.text = Html.fromHtml(StringFormateUtil.highlightEmTags(data.title))
        // The icon depends on the bean's mark tag config, its loading state and the package ident,
        // so identical configs can show different icons.
        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
        )
        // The mask and the play icon are opposites: an active item shows the mask and hides play,
        // an inactive one does the reverse.
        vBinding.frForbiddenMask.isVisible = data.active
        // The selected state is always true here, matching the video case in the promote holder.
        vBinding.ivForbidden.isSelected = true
        vBinding.ivPlay.isVisible = !data.active
        vBinding.root.setClickEffect(ClickEffect.ITEM)
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
