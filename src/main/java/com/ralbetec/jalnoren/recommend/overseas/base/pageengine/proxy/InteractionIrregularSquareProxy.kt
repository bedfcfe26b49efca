/*
 * Binds a package game to a square card. It sets the cover image, a mask with a play button, an
 * offline badge and a tag icon. Each indicator is driven straight from a flag on the bean: active
 * sets the mask and play button, visible sets the badge, and markTagConfig with loading sets the
 * tag. onRecycled clears the image load.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderInteractionIrregularSquareBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

/**
 *desc 不规则正方形样式
 */
class InteractionIrregularSquareProxy
    : AbsInteractionIrregularSquareProxy<ViewHolderInteractionIrregularSquareBinding>() {

    override fun bind(data: PackageGameBean, position: Int) {
        super.bind(data, position)
        if(ActivityUtils.isActivityAlive(context)){
            Glide.with(context).load(data.cardImgUrl).apply(requestOptions)
                .into(vBinding.ivCover)
        }
        //禁止遮罩
        vBinding.frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
        // ivForbidden is reset on every bind so a reused holder drops any selection left by an
        // earlier item. Below this, the play button is always the opposite of the mask: when
        // active is true the mask shows and play is gone. The tag icon is resolved from
        // markTagConfig, loading and getPackageIdent().
        vBinding.ivForbidden.isSelected = false

        //播放按钮
        vBinding.ivPlay.visibility = if (data.active) View.GONE else View.VISIBLE

        //下线标识
        vBinding.ivOffline.visibility = if (data.visible) View.VISIBLE else View.GONE

        //Tag标签
        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
        )
    }

    override fun onRecycled() {
        super.onRecycled()
        if(ActivityUtils.isActivityAlive(context)){
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
