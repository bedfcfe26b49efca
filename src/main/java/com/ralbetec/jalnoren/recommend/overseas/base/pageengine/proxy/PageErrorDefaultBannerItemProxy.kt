/*
 * Gives AbsPageErrorDefaultProxy the banner layout's ivCover as its coverView. Everything else
 * comes from that base class.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.widget.ImageView
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPageErrorBannerItemBinding

class PageErrorDefaultBannerItemProxy :
    AbsPageErrorDefaultProxy<ViewHolderPageErrorBannerItemBinding>() {

    override val coverView: ImageView get() {
        return vBinding.ivCover
    }
}
