/*
 * Base row proxy for audio detail lists that keeps each row in step with the shared PlayerManager.
 * On bind, it works out whether this row's item is the current sound of the adapter's own queue.
 * It passes that, with the playing flag, to the subclass's updatePlayState. Once the root view is
 * attached, player callbacks registered under a per-instance tag redraw the row on later player
 * events, all reading the isCurrentAudio flag shared with bind. A debounced tap either resumes the
 * item or starts playback in this queue, notifies the adapter's listener and may open the play
 * page.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.proxy

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.android.modulebase.audio.playSound
import com.ralbetec.jalnoren.recommend.overseas.base.audio.toPlayableSoundImpl
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.listen.R
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.AudioPlayerInit
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ext.toPlayableSound
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ext.toPlayableSounds
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.adapter.AudioDetailAdapter
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.play.AudioPlayActivity

/**
 * 音频详情代理抽象基类
 */
internal abstract class AbsAudioDetailProxy<VB : ViewBinding> : AbsVhProxy<AudioDetailBean, VB>() {

    /** 当前条目是否为播放队列中的当前音频 */
    private var isCurrentAudio = false

    /** 图片加载选项 */
    protected val coverOptions by lazy {
        // The same default cover serves as placeholder while loading and as the error image, and
        // disk caching is on for every image.
        RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.default_view_holder_logo_cover)
            .error(R.drawable.default_view_holder_logo_cover)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    /** 文本标题颜色 */
    protected val normalColor by lazy { Color.parseColor("#333333") }
    /**
     * Used for the title of the row matching the current sound; normalColor is used for every
     * other row.
     */
    protected val currentColor by lazy { Color.parseColor("#43B0FF") }

    /** 当前播放队列是否是音频详情页 */
    private fun isCurrentPlaying(): Boolean {
        // If the proxy is not in an AudioDetailAdapter, or its queueKey is null, the result is
        // false and the row is never shown as current.
        val adapter = adapter as? AudioDetailAdapter
        return adapter?.queueKey?.let { queueKey ->
            PlayerManager.isPlaylistActive(queueKey)
        } ?: false
    }

    /** 当前是否满足开启播放页逻辑 */
    private fun shouldOpenPlayPage(): Boolean {
        val adapter = adapter as? AudioDetailAdapter
        // Without an AudioDetailAdapter this defaults to true, so the play page may still open.
        return adapter?.isTurnPlayPage() ?: true
    }

    /** 播放点击的音频并通知外部 */
    private fun playAndNotify(
        item: AudioDetailBean,
        audioList: List<AudioDetailBean>,
        queueKey: PlaylistUniqueKey
    ) {
        val playerManager = PlayerManager
        val currentSound = playerManager.getCurrentSound().toPlayableSoundImpl()
        val isActiveQueue = playerManager.isPlaylistActive(queueKey)
        // Resuming needs both conditions: this queue is active and the item is the player's
        // current sound. Then start is called only when not playing, so a tap on the row already
        // playing does not restart it.
        if (isActiveQueue && item.isSameSound(currentSound)) {
            // 点击的是当前音频，未播放时继续播放
            if (!playerManager.isPlaying()) {
                playerManager.start()
            }
        } else {
            // 否则播放点击的音频
            val itemSound = item.toPlayableSound()
            // In the active queue only the clicked sound is switched to. Otherwise the whole list
            // is converted and passed with queueKey, so the player takes over this queue and
            // starts at the clicked item.
            if (isActiveQueue) {
                // 队列已激活，直接播放点击的音频
                playerManager.playSound(itemSound)
            } else {
                val playableSounds = audioList.toPlayableSounds()
                playerManager.playSound(queueKey, playableSounds, itemSound)
            }
        }
        // 通知外部点击事件
        val adapter = adapter as? AudioDetailAdapter
        // The listener hears about every tap, including taps that only resume or leave playback
        // unchanged.
        adapter?.listener?.onAudioClick(item.audioId)
        // The play page is skipped when the adapter disallows it or AudioPlayActivity is already
        // on top, so a tap from inside the play page does not open it again.
        if (shouldOpenPlayPage() && ActivityUtils.getTopActivity() !is AudioPlayActivity) {
            AudioPlayerHelper.openAudioPlayPageFromPage(adapter?.pageName)
        }
    }

    /** 点击播放整合切换播放事件 */
    private fun onProxyClick(view: View) {
        // Both flags are set before the guards below, so they change even when the tap returns
        // early.
        AudioPlayerInit.retryChange = true
        AudioPlayerInit.isNeedUpdateAudioCacheStatus = true
        val currentItem = data ?: return
        val itemList = (adapter as? AudioDetailAdapter)?.itemsCopy
        val queueKey = (adapter as? AudioDetailAdapter)?.queueKey
        // An empty or null item copy, or a missing queue key, ends the tap with no playback and no
        // listener call.
        if (itemList.isNullOrEmpty() || queueKey == null) return
        playAndNotify(currentItem, itemList, queueKey)
    }


    override fun bind(data: AudioDetailBean, position: Int) {
        // State is read straight from PlayerManager here, so a recycled row shows the right state
        // before any player callback fires.
        super.bind(data, position)
        // 1. 检查是否是当前播放的音频
        isCurrentAudio =
            isCurrentPlaying() && data.isSameSound(PlayerManager.getCurrentSound().toPlayableSoundImpl())
        // 2. 根据播放状态更新界面
        updatePlayState(isCurrentAudio, PlayerManager.isPlaying())
    }

    /**
     * The hashCode suffix gives each proxy instance its own tag, so one row's callbacks are added
     * and removed without touching another's.
     */
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        // 1. 添加监听
        observePlayerStateChange("AudioDetailProxy" + hashCode())
        // 2. 添加点击事件
        vBinding.root.setGlobalDebouncedClick {
            onProxyClick(it)
        }
    }

    /** 监听播放器状态变化 */
    private fun observePlayerStateChange(tag: String) {
        vBinding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Registration waits for the player to connect. The connected callback removes
                // itself at its end, so this setup runs once per attach.
                PlayerManager.addOnPlayerConnectedCallback(tag) {
                    // 1. 检查是否是当前播放的音频
                    isCurrentAudio = isCurrentPlaying()
                            && data?.isSameSound(getCurrentSound().toPlayableSoundImpl()) == true
                    // 2. 根据播放状态设置动画，并且动态监听播放发生变化
                    updatePlayState(isCurrentAudio, isPlaying())
                    // A sound change only refreshes isCurrentAudio and redraws nothing; the row
                    // updates on the next loading, playing, paused, error or completed event,
                    // which reads the new flag.
                    addPlayerSoundChangedCallback(tag) { _, _ ->
                        isCurrentAudio = isCurrentPlaying()
                                && data?.isSameSound(getCurrentSound().toPlayableSoundImpl()) == true
                    }
                    // 3. 监听播放状态发生变化，播放、暂停、加载中
                    addPlayerLoadingCallback(tag) { _, isPlaying ->
                        updatePlayState(isCurrentAudio, isPlaying)
                    }
                    // Playing forces the playing state to true; the paused, error and completed
                    // callbacks below force it to false.
                    addPlayerPlayingCallback(tag) {
                        updatePlayState(isCurrentAudio, true)
                    }
                    addPlayerPausedCallback(tag) {
                        updatePlayState(isCurrentAudio, false)
                    }
                    // 4. 播放发生异常，播放完成
                    addPlayerErrorCallback(tag) { _, _, _ ->
                        updatePlayState(isCurrentAudio, false)
                    }
                    addPlayerCompletedCallback(tag) {
                        updatePlayState(isCurrentAudio, false)
                    }
                    // 5. 移除初次连接的监听
                    removeOnPlayerConnectedCallback(tag)
                }
            }

            // Detach removes the callbacks added on attach, found by the same tag.
            override fun onViewDetachedFromWindow(v: View) {
                PlayerManager.addOnPlayerConnectedCallback(tag) {
                    // 移除所有播放事件监听
                    removeAllCallbacks(tag)
                }
                PlayerManager.removeOnPlayerConnectedCallback(tag)
            }
        })
    }

    /**
     * 可动态变化的播放状态
     * @param isCurrentAudio 是否是当前播放的音频
     * @param isPlaying 是否正在播放，一般由播放器动态监听回调
     */
    abstract fun updatePlayState(isCurrentAudio: Boolean, isPlaying: Boolean)
}
