/*
 * Gives every video-page holder one base for reaching its siblings and shared state: each getter
 * asks the LogicVideoViewCoordinator for the holder of a given class, its view model or its
 * lifecycle scope. Nothing is cached, so every read resolves again and returns null if that holder
 * is not registered. The current video comes from the playlist holder, with the view model as
 * fallback for the album.
 */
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
     * The as-cast throws ClassCastException if the inherited coordinator is of any other type.
     */
    protected fun getCoordinator(): LogicVideoViewCoordinator = iViewCoordinator as LogicVideoViewCoordinator

    protected val adViewHolder: AdViewHolder? get() = getCoordinator().findViewHolder(AdViewHolder::class.java)

    /**
     * With a current bean the label is "VIP" when isVip is true and "免费" otherwise.
     */
    protected val chargeLabel: String get() {
        if (videoDetail == null) {
            return viewModel.videoTitle
        }
        return videoDetail?.run {
            if (this.isVip) {
                "VIP"
            } else {
                "免费"
            }
        } ?: "免费"

    }

    /**
     * Uses the current bean's albumId and falls back to viewModel.albumId only when there is no
     * bean.
     */
    protected val albumId: Int get() {
        return videoDetail?.albumId ?: viewModel.albumId
    }

    /**
     * Null when the playlist holder is not registered or its getCurrentBean returns null.
     */
    protected val videoDetail: VideoDetailBean? get() = playlistViewHolder?.getCurrentBean()

    /**
     * Returns 0 whenever videoDetail is null.
     */
    protected val videoId: Int get() {
        return videoDetail?.id ?: 0
    }

    protected val debugPanelViewHolder: DebugPanelViewHolder? get() = getCoordinator().findViewHolder(DebugPanelViewHolder::class.java)

    protected val coroutineScope: LifecycleCoroutineScope get() = getCoordinator().getLifecycleScope()

    protected val lockScreenViewHolder: LockScreenViewHolder? get() = getCoordinator().findViewHolder(LockScreenViewHolder::class.java)

    protected val morePanelViewHolder: MorePanelViewHolder? get() = getCoordinator().findViewHolder(MorePanelViewHolder::class.java)

    protected val playerAnimViewHolder: PlayerAnimViewHolder? get() = getCoordinator().findViewHolder(PlayerAnimViewHolder::class.java)

    protected val playlistViewHolder: PlaylistViewHolder? get() = getCoordinator().findViewHolder(PlaylistViewHolder::class.java)

    protected val tipViewHolder: TipViewHolder? get() = getCoordinator().findViewHolder(TipViewHolder::class.java)

    protected val titleViewHolder: TitleViewHolder? get() = getCoordinator().findViewHolder(TitleViewHolder::class.java)

    protected val videoPlayerViewHolder: VideoPlayerViewHolder? get() = getCoordinator().findViewHolder(VideoPlayerViewHolder::class.java)

    protected val viewModel: VideoPlayViewModel get() = getCoordinator().getViewModel()
}
