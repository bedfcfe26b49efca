package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.widget.ImageView

import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderMiniProgramBinding

class PageErrorDefaultMiniProgramProxy :
    AbsPageErrorDefaultProxy<ViewHolderMiniProgramBinding>() {
    /**
     * Supplies vBinding.ivCover as the cover view for the base proxy.
     */
    override val coverView: ImageView get() = vBinding.ivCover
}
