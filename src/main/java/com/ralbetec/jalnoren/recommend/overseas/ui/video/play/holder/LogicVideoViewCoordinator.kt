/*
 * Coordinates the video play page's holders around one VideoPlayViewModel. On construction it
 * pauses any audio playing through PlayerManager. It registers with the default EventBus in
 * onCreate and unregisters in onDestroy, and while registered it passes each ForbiddenEvent to the
 * view model. Holders reach the host's lifecycleScope, the view model, the lock state and the
 * keep-screen-on flag through it.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.video.holder.base.BaseVideoViewCoordinator
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频播放逻辑的 ViewHolder 协调器
 */
class LogicVideoViewCoordinator(
    activity: BaseActivity<*>,
    root: ViewGroup,
    private val viewModel: VideoPlayViewModel
) : BaseVideoViewCoordinator(activity, root) {

    /**
     * 初始化：进入视频播放页时暂停音频播放
     */
    init {
        // Audio is paused only if it is playing when the coordinator is built; nothing here
        // resumes it.
        PlayerManager.let {
            if (it.isPlaying()) {
                it.pause()
            }
        }
    }

    /**
     * 注册 EventBus
     */
    private fun registerEventBus() {
        val eventBus = EventBus.getDefault()
        // EventBus throws when one subscriber registers twice, so an already registered
        // coordinator returns early.
        if (eventBus.isRegistered(this)) return
        eventBus.register(this)
    }

    /**
     * 取消注册 EventBus
     */
    private fun unregisterEventBus() {
        val eventBus = EventBus.getDefault()
        eventBus.unregister(this)
    }

    /**
     * 获取 lifecycleScope
     */
    fun getLifecycleScope() = getHostActivity().lifecycleScope

    fun getViewModel() = viewModel

    /**
     * 判断锁屏是否处于显示状态
     */
    fun isScreenLocked(): Boolean {
        // Reports false when no LockScreenViewHolder is found.
        var isLock = false
        (findViewHolder(LockScreenViewHolder::class.java))?.let {
            isLock = it.isLocked()
        }
        return isLock
    }

    /**
     *  保持屏幕常亮
     */
    fun keepScreenOn() {
        // Does nothing when the host has no window; clearKeepScreenOn undoes it.
        getHostActivity().window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    /**
     * 清理屏幕常亮
     */
    fun clearKeepScreenOn() {
        getHostActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // <editor-fold desc="生命周期">
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // ForbiddenEvent is delivered only between onCreate and onDestroy.
        registerEventBus()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        unregisterEventBus()
    }
    // </editor-fold>

    // <editor-fold desc="EventBus">
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForbiddenEvent) {
        // ThreadMode.MAIN runs this on the main thread, whatever thread posted the event.
        viewModel.refreshForbidden(event)
    }
    // </editor-fold>
}
