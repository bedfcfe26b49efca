package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import androidx.lifecycle.LifecycleCoroutineScope
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.holder.base.BaseVideoViewHolder
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayViewModel

/**
 * 实现类，提供获取其他 ViewHolder 及公共数据的方法
 */
abstract class ImplVideoViewHolder : BaseVideoViewHolder<LogicVideoViewCoordinator>() {
    /**
     * Sibling holders are looked up through the coordinator. Each getter returns null when that
     * holder is not registered.
     */
    protected fun getAdViewHolder(): AdViewHolder? {
        return getCoordinator().getViewHolder(AdViewHolder::class.java)
    }

    /**
     * With no current video detail, this returns the view model's video title rather than a charge
     * label.
     */
    protected fun getChargeLabel(): String {
        if (getVideoDetail() == null) {
            return getViewModel().videoTitle
        }
        return getVideoDetail()?.run {
            if (this.isVip) {
                "VIP"
            } else {
                "免费"
            }
        } ?: "免费"

    }

    protected fun getAlbumId(): Int {
        // Uses the view model's album ID when the playlist has no current video.
        return getVideoDetail()?.albumId ?: getViewModel().albumId
    }

    /**
     * The current video is whatever the playlist holder marks as current. It is null when that
     * holder is absent or nothing is selected.
     */
    protected fun getVideoDetail(): VideoDetailBean? {
        return getPlaylistViewHolder()?.currentBean
    }

    protected fun getVideoId(): Int {
        // Returns 0 when there is no current video.
        return getVideoDetail()?.id ?: 0
    }

    protected fun getDebugPanelViewHolder(): DebugPanelViewHolder? {
        return getCoordinator().getViewHolder(DebugPanelViewHolder::class.java)
    }

    protected fun getCoroutineScope(): LifecycleCoroutineScope {
        return getCoordinator().lifecycleScope
    }

    protected fun getLockScreenViewHolder(): LockScreenViewHolder? {
        return getCoordinator().getViewHolder(LockScreenViewHolder::class.java)
    }

    protected fun getMorePanelViewHolder(): MorePanelViewHolder? {
        return getCoordinator().getViewHolder(MorePanelViewHolder::class.java)
    }

    protected fun getPlayerAnimViewHolder(): PlayerAnimViewHolder? {
        return getCoordinator().getViewHolder(PlayerAnimViewHolder::class.java)
    }

    protected fun getPlaylistViewHolder(): PlaylistViewHolder? {
        return getCoordinator().getViewHolder(PlaylistViewHolder::class.java)
    }

    protected fun getTipViewHolder(): TipViewHolder? {
        return getCoordinator().getViewHolder(TipViewHolder::class.java)
    }

    protected fun getTitleViewHolder(): TitleViewHolder? {
        return getCoordinator().getViewHolder(TitleViewHolder::class.java)
    }

    protected fun getVideoPlayerViewHolder(): VideoPlayerViewHolder? {
        return getCoordinator().getViewHolder(VideoPlayerViewHolder::class.java)
    }

    protected fun getViewModel(): VideoPlayViewModel = getCoordinator().viewModel
}
