/*
 * Binds one video entry in a selectable list: it loads the cover with Glide, then sets the title
 * and the mark-tag icon. It styles the row as selected or not by comparing the entry with the bean
 * that the owning VideoDetailAdapter's callback reports as current. A click goes back through that
 * same callback as a manual selection, so the adapter side decides what changes. The colour and
 * request-option fields are lazy, so they resolve against the context only when first read.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.proxy

import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderVideoDetailBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.video.adapter.VideoDetailAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean

class VideoDetailProxy : AbsVhProxy<VideoDetailBean, ViewHolderVideoDetailBinding>() {

    /**
     * Built once per proxy on first bind. The placeholder and the error image share the same
     * default cover drawable.
     */
    private val requestOptions by lazy { createRequestOptions() }
    private val unselectedBgColor by lazy { resolveUnselectedBgColor(this) }
    private val transparentColor by lazy { resolveTransparentColor(this) }
    private val whiteColor by lazy { resolveWhiteColor(this) }
    private val gray33Color by lazy { resolveGray33Color(this) }

    override fun bind(data: VideoDetailBean, position: Int) {
        super.bind(data, position)
        // The Glide load is skipped when the activity is not alive. The text, tag and selection
        // styling below still run.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        vBinding.tvTitle.text = data.name
        // packageIdent is the album id as text, and isFreeReward is always false here.
        val markTagResId = MarkTagConfig.getMarkTagIcon(
            markTag = data.markTagConfig,
            isFreeReward = false,
            packageIdent = data.albumId.toString()
        )
        vBinding.ivTag.setImageResource(markTagResId)
        vBinding.frForbiddenMask.isVisible = data.active
        vBinding.ivForbidden.isSelected = true
        // For the selected row, a tag resource id of 0 picks the plain rounded white background
        // and any other id picks the _13 variant. The title turns white.
        if (data.isSameMedia(getSelectedBean())) {
            vBinding.root.background = context.getDrawable(
                if (markTagResId == 0) R.drawable.common_bg_ffffff_radius_20 else R.drawable.common_bg_ffffff_radius_20_13
            )
            vBinding.tvTitle.setTextColor(whiteColor)
        } else {
            // An unselected row gets a transparent background resolved at this point and a gray
            // title, so a recycled row loses any earlier selected look.
            vBinding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            vBinding.tvTitle.setTextColor(gray33Color)
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        // Registered on attach. It reads this.data at click time, so it always acts on the entry
        // that was bound last, and it ignores the click while data is null.
        vBinding.root.setGlobalDebouncedClick {
            this.data?.let {
                dispatchSelection(it, position)
            }
        }
    }

    private fun createRequestOptions(): RequestOptions {
        return RequestOptions()
            .placeholder(R.drawable.default_view_holder_media_album_cover)
            .error(R.drawable.default_view_holder_media_album_cover)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    /**
     * Reports a user-made pick with isAuto false. If the adapter is not a VideoDetailAdapter or
     * has no callback, nothing happens.
     */
    private fun dispatchSelection(data: VideoDetailBean, position: Int) {
        (adapter as? VideoDetailAdapter)?.callback?.onItemSelected(
            bean = data,
            position = position,
            isAuto = false
        )
    }

    /**
     * Returns null when the adapter is of another type or has no callback. bind passes that result
     * straight to isSameMedia.
     */
    private fun getSelectedBean(): VideoDetailBean? = (adapter as? VideoDetailAdapter)?.callback?.getCurrentBean()

    /**
     * The resolvers take the proxy because the companion has no context of its own. Passing a null
     * theme reads each colour without theme attributes.
     */
    private companion object {
        private fun resolveUnselectedBgColor(proxy: VideoDetailProxy): Int {
            return ResourcesCompat.getColor(
                proxy.context.resources,
                R.color.video_detail_unselected_bg_color,
                null
            )
        }

        private fun resolveTransparentColor(proxy: VideoDetailProxy): Int {
            return ResourcesCompat.getColor(
                proxy.context.resources,
                R.color.transparent,
                null
            )
        }

        private fun resolveWhiteColor(proxy: VideoDetailProxy): Int {
            return ResourcesCompat.getColor(
                proxy.context.resources,
                R.color.white,
                null
            )
        }

        private fun resolveGray33Color(proxy: VideoDetailProxy): Int {
            return ResourcesCompat.getColor(
                proxy.context.resources,
                R.color.common_gray_33,
                null
            )
        }
    }
}
