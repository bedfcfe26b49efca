/*
 * Reuses the irregular-square interaction layout for an error-default item by giving
 * AbsPageErrorDefaultProxy its ivCover as the coverView.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.widget.ImageView
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderInteractionIrregularSquareBinding

class PageErrorDefaultPackageGameSquareProxy :
    AbsPageErrorDefaultProxy<ViewHolderInteractionIrregularSquareBinding>() {

    override val coverView: ImageView get() {
        return vBinding.ivCover
    }
}
