package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.widget.ImageView

import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderMiniProgramBinding

class PageErrorDefaultMiniProgramProxy :
    AbsPageErrorDefaultProxy<ViewHolderMiniProgramBinding>() {
    /**
     * Supplies binding.ivCover as the cover view for the base proxy.
     */
    override fun getCoverImageView(): ImageView = binding.ivCover
}
