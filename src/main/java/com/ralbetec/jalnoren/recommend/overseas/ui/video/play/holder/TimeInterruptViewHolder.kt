/*
 * Pauses playback when any of three time-based interrupters (watch time, night, day) fires and
 * asks the user through a rest dialog whether to continue. initView registers the interrupters
 * with a lazily created manager, binds it to the player holder's player, and sets both a callback
 * and an interceptor. Continue unlocks the tag that fired, resumes the video and refreshes the ad
 * for the player size. Back finishes the activity, and onDestroy releases the manager.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.content.Intent
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.base.util.L
import com.ralbetec.android.videoplayer.interrupter.DayBreakTimeInterrupter
import com.ralbetec.android.videoplayer.interrupter.InterrupterManager
import com.ralbetec.android.videoplayer.interrupter.NightBreakTimeInterrupter
import com.ralbetec.android.videoplayer.interrupter.WatchTimeInterrupter
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonRestDialog
import com.ralbetec.jalnoren.recommend.overseas.base.utils.VideoUtil

class TimeInterruptViewHolder : ImplVideoViewHolder() {
    /**
     * Created on first use inside initView and released in onDestroy.
     */
    private val manager: InterrupterManager by lazy { InterrupterManager() }
    override fun getHolderType(): String {
        return TimeInterruptViewHolder::class.java.name
    }

    override fun initData() {
    }

    override fun handleIntent(intent: Intent?) {
    }

    override fun initView(root: ViewGroup) {
        manager.addInterrupters(
            WatchTimeInterrupter(), NightBreakTimeInterrupter(),
            DayBreakTimeInterrupter()
        ).setCallback { tag ->
            // 触发中断时暂停播放并弹出休息弹窗
            videoPlayerViewHolder?.playVideoPause()
            adViewHolder?.pauseBannerAd()
            // Without an activity, playback and the banner ad stay paused and no dialog appears.
            activity?.let { activity ->
                val message = activity.getString(R.string.dialog_parent_check_title_parental_verification_required)
                CommonRestDialog.newInstance(
                    message,
                    "视频播放页面",
                    VideoUtil.buildInterruptLabel(tag, activity.pageName),
                    object : CommonRestDialog.IRestCallback {
                        override fun onContinue() {
                            // Unlocks the tag that fired before playback resumes.
                            manager.unlock(tag)
                            videoPlayerViewHolder?.startVideo()
                            adViewHolder?.refreshForPlayerSize()
                        }

                        override fun onBack() {
                            activity.finish()
                        }
                    }
                ).show(activity.supportFragmentManager, "CommonRestDialog")
            }
        }.apply {
            // The player is read once here, so the player holder must already hold its player when
            // this initView runs.
            bindPlayer(videoPlayerViewHolder?.player)
            // Only logs the tag that is being unlocked.
            setInterceptor { tag ->
                L.d(
                    "BaseVideoViewHolder",
                    "TimeInterruptViewHolder, 中断标签 = $tag, 用户解锁"
                )
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releases the interrupters only after the base class has handled destroy.
        manager.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onNewIntent(intent: Intent?) {

    }

    companion object
}
