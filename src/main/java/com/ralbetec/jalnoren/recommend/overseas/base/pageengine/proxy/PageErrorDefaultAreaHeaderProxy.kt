/*
 * Renders a section header that shows only the bean's title. The icon, the more text and the
 * more-arrow are hidden on every bind, so they stay hidden even in a reused holder.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderAreaHeaderBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error.PageErrorDefaultAreaHeaderBean

class PageErrorDefaultAreaHeaderProxy :
    AbsVhProxy<PageErrorDefaultAreaHeaderBean, ViewHolderAreaHeaderBinding>() {

    override fun addAttachStateListener() {
        super.addAttachStateListener()
    }

    override fun bind(data: PageErrorDefaultAreaHeaderBean, position: Int) {
        super.bind(data, position)
        vBinding.tvTitle.text = data.title
        vBinding.ivIcon.isVisible = false
        vBinding.tvMore.isVisible = false
        vBinding.ivIconMore.isVisible = false
    }
}
