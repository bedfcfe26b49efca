/*
 * Binds a package-game item to its view holder. After the base bind, it loads the cover with
 * Glide, sets the mask, the offline badge and the corner tag from the bean, and when the holder is
 * recycled it clears the cover's Glide request.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPackageGameBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

class PackageGameProxy : AbsPackageGameProxy<ViewHolderPackageGameBinding>() {

    override fun bind(data: PackageGameBean, position: Int) {
        super.bind(data, position)

        // 封面
        if (ActivityUtils.isActivityAlive(context)) {
            // The liveness check above keeps Glide.with from being handed a destroyed Activity,
            // which Glide rejects with an exception.
            Glide.with(context).load(data.promotionSubTitle)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }

        // 禁用
        vBinding.frForbiddenMask.isVisible = data.active
        // This is reset on every bind so that selection state from an earlier item cannot carry
        // over into this reused holder.
        vBinding.ivForbidden.isSelected = false

        // 离线
        vBinding.ivOffline.isVisible = data.visible

        // 角标
        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
        )
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            // Clearing cancels a pending cover load so that it cannot land in a holder that has
            // been rebound to another item.
            Glide.with(context).clear(vBinding.ivCover)
        }
    }


}
