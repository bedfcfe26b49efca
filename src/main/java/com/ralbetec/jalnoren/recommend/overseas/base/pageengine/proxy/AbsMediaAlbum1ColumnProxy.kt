/*
 * Binds a one-column media album cell. After the parent bind it loads the cover with Glide, fills
 * title and mark tag, and toggles the lock mask and play button from the active flag. It then
 * applies optional page colours and a click effect. onRecycled cancels the cover request so a
 * reused cell does not receive a stale image.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderMediaAlbum1ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

/**
 * 说明：媒体-专辑_1列
 */
abstract class AbsMediaAlbum1ColumnProxy<T : BusinessBean> :
    AbsMediaAlbumProxy<T, ViewHolderMediaAlbum1ColumnBinding>() {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        //设置封面
        if (ActivityUtils.isActivityAlive(context)) {
            // Glide refuses to start a load for a destroyed activity, so cover loading and
            // clearing are guarded by the liveness check.
            Glide.with(context).load(data.cover).apply(requestOptions).into(vBinding.ivCover)
        }

        //设置标题
        vBinding.tvTitle.text = data.title

        //设置标签
        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
        )

        //处理锁
        vBinding.frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
        // isSelected is set on every bind regardless of active. The mask above shows only when
        // active is true. The play button below shows only for video beans when active is false,
        // so the two never show together.
        vBinding.ivForbidden.isSelected = true

        //设置播放按钮
        vBinding.ivPlay.visibility =
            if ((data is VideoSingleBean || data is VideoAlbumBean) && !data.active) View.VISIBLE else View.GONE

        //设置颜色
        data.pageColorStyle?.let {
            // With no pageColorStyle, neither text colour is touched by this bind. The subtitle
            // call passes common_gray_99 as its default while the title uses the parameterless
            // form.
            vBinding.tvTitle.setTextColor(it.contentTitleColor.parseColorOrDefault())
            vBinding.tvSubTitle.setTextColor(
                it.contentSubTitleColor.parseColorOrDefault(R.color.common_gray_99)
            )
        }

        //设置点击效果
        vBinding.root.setClickEffect(ClickEffect.ITEM)
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
