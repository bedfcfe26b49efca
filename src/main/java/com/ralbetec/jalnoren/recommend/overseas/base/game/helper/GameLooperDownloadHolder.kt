/*
 * Shows a floating download widget over an activity's window and keeps it in step with download
 * events while the activity is resumed. show() inflates and positions the widget, adds it to the
 * decor view and registers this holder as a lifecycle observer. Resume then subscribes to EventBus
 * and refreshes the downloading count, pause unsubscribes, and destroy cancels animations.
 * Shortcut events animate the widget and may show a toast or play a tip, while state events
 * refresh the count, and state 5 also shows a success tip.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.WidgetHolderGameLooperDownloadBinding
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.ShortcutGameDownloadEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.ShortcutGameDownloadEvent.ShakeFlowBtnEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.ShortcutGameDownloadEvent.SlideToFlowBtnEvent
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Desc 手动下载处理类
 */
class GameLooperDownloadHolder private constructor() : LifecycleEventObserver {
    /**
     * Set in show() before the lifecycle observer is added, so the state handler, which is only
     * reachable after resume, never reads it uninitialized.
     */
    private lateinit var mPageName: String
    /**
     * show() overwrites this even with null, so setAreaCode must be called after show() for its
     * value to reach the success tip.
     */
    private var areaCode: String? = null
    /**
     * Null until show() inflates the widget; the handlers use safe calls, so events that arrive
     * without a widget do nothing.
     */
    private var downloadFlowBinding: WidgetHolderGameLooperDownloadBinding? = null

    companion object {
        fun newInstance() = GameLooperDownloadHolder()

        /**
         * 是否正在展示手动下载流转控件
         */
        @JvmStatic
        var isActive = false

        /**
         * Whether a package game's loading page is on screen.
         */
        @JvmStatic
        var isLoadingPageShowing = false

        /**
         * Only this class can change it, and it only ever sets it to true.
         */
        var isSilentTipPlayed = false
            private set

    }

    fun setAreaCode(areaCode: String) {
        this.areaCode = areaCode
    }

    fun show(
        pageName: String,
        activity: FragmentActivity,
        aboveOfView: View? = null,
        areaCode: String? = null
    ) {
        //不满足展示条件时不展示
        if (PackageGameUtil.isEnabled()) return
        this.mPageName = pageName
        this.areaCode = areaCode

        val binding = WidgetHolderGameLooperDownloadBinding.inflate(
            LayoutInflater.from(
                activity
            )
        )
        binding.root.positionAfterLayout(
            aboveOfView,
            GameDownloadManager.getDownloadingCount(),
        )
        val decorView = activity.window.decorView as ViewGroup
        decorView.addView(binding.root)
        downloadFlowBinding = binding
        // If the activity is already resumed, the lifecycle replays the earlier events to this new
        // observer, so EventBus registration happens at once.
        activity.lifecycle.addObserver(this)
    }

    private fun registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so a repeated resume must
        // check first.
        if (EventBus.getDefault().isRegistered(this)) return

        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread because the handler touches views and shows toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShortcutGameDownloadEvent) {
        when (event) {
            is SlideToFlowBtnEvent -> {
                downloadFlowBinding?.root?.startCoverAnimation(
                    event.viewLocationParams
                )
            }

            is ShakeFlowBtnEvent -> {
                downloadFlowBinding?.root?.startPulseAnimation()
                event.message?.let { ToastTips.showShort(it) }
                //播放提示语
                if (event.soundTip) {
                    Mp3Player.play(
                        BBModuleManager.getContext(),
                        R.raw.tip_engine_downloading_silent
                    )
                    isSilentTipPlayed = true
                }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                registerEventBus()
                downloadFlowBinding?.root?.showLooperSize(GameDownloadManager.getDownloadingCount())
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Events sent while paused are missed; resume catches up by reloading the
                // downloading count.
                unregisterEventBus()
            }

            Lifecycle.Event.ON_DESTROY -> {
                downloadFlowBinding?.root?.cancelAllAnimations()
            }

            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadEvent.GameDownloadStateEvent) {
        when (event.downloadBean.downloadState) {
            5 -> {
                downloadFlowBinding?.root?.showGameDownloadSuccessTip(
                    event.downloadBean, mPageName, areaCode
                )
                // Only the call that flips the shared flag from false to true plays the sound, so
                // repeated state-5 events stay silent while the flag remains set.
                if (GameDownloadManager.getDownloadFlag().compareAndSet(false, true)
                ) {
                    Mp3Player.play(
                        BBModuleManager.getContext(),
                        R.raw.tip_engine_completed_please
                    )
                }
            }
        }
        // Runs for every state, not only state 5.
        downloadFlowBinding?.root?.showLooperSize(GameDownloadManager.getDownloadingCount())
    }

}
