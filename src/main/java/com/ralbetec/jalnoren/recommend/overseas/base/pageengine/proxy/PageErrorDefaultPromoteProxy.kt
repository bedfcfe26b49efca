/*
 * Gives AbsPageErrorDefaultProxy the promote layout's ivCover as its coverView. After the base
 * bind, it sets enableHandleTouchEvent to false on nshParent, and it does so on every bind.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.widget.ImageView
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPageDefaultPromoteBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error.PageErrorDefaultBean

class PageErrorDefaultPromoteProxy :
    AbsPageErrorDefaultProxy<ViewHolderPageDefaultPromoteBinding>() {
    override val coverView: ImageView get() {
        return vBinding.ivCover
    }

    override fun bind(data: PageErrorDefaultBean, position: Int) {
        super.bind(data, position)
        vBinding.nshParent.enableHandleTouchEvent = false
    }
}
