/*
 * Shows a scene-style placeholder album card with a local cover drawable and a title. A tap on the
 * card root asks the owning BusinessAdapter's callback to refresh, and nothing happens under
 * another adapter type or with no callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderScene2Binding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error.PageErrorDefaultVideoAlbumBean

class PageErrorDefaultScene2VideoAlbumProxy :
    AbsVhProxy<PageErrorDefaultVideoAlbumBean, ViewHolderScene2Binding>() {
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.root.setGlobalDebouncedClick {
            (adapter as? BusinessAdapter)?.apply {
                callback?.onRefresh()
            }
        }
    }

    override fun bind(data: PageErrorDefaultVideoAlbumBean, position: Int) {
        super.bind(data, position)
        // coverRes is a drawable resource id, so the cover is set directly with no network load.
        vBinding.ivCover.setImageResource(data.coverRes)
        vBinding.tvTitle.text = data.title
    }
}
