/*
 * Runs the player's lock overlay: show marks the page locked and displays it, taps reveal an
 * unlock button that hides itself after two seconds, and a long press on that button leaves lock
 * mode through applyLock. Each tap and long press is reported through EventsReporter with the
 * locale, album, video and charge label from the shared getters. locked reflects whether show or
 * hide ran last.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.databinding.ViewHolderVideoUnlockBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 锁屏界面
 */
class LockScreenViewHolder : ImplVideoViewHolder() {

    /*** 锁定状态 */
    private var locked = false

    private lateinit var vBinding: ViewHolderVideoUnlockBinding

    /*** 延时隐藏解锁按钮的Job */
    private var unlockJob: Job? = null

    /**
     * 锁屏点击事件
     */
    private fun onUnlockClick(v: View) {
        //上报事件
        EventsReporter.videoPlayPageClick(
            "锁屏界面-单击屏幕",
            viewModel.locale,
            albumId,
            videoId,
            chargeLabel,
        )
        // Checked before showUnlockBtn makes the button visible, so the appearance event is sent
        // only on the tap that brings the button up, not on taps while it is already showing.
        if (!vBinding.llUnlock.isVisible) {
            //上报事件
            EventsReporter.videoPlayPageClick(
                "锁屏界面-出现解锁按钮",
                viewModel.locale,
                albumId,
                videoId,
                chargeLabel,
            )
        }
        //显示解锁按钮
        showUnlockBtn()
    }

    private fun onUnlockLongClick(v: View): Boolean {
        //上报事件
        EventsReporter.videoPlayPageClick(
            "锁屏界面-长按解锁按钮",
            viewModel.locale,
            albumId,
            videoId,
            chargeLabel,
        )
        // A long press on the unlock button hides the overlay and clears locked, then passes true
        // to the anim holder's switchScreenMode.
        applyLock(true)
        return true
    }

    fun showUnlockBtn() {
        vBinding.llUnlock.isVisible = true
        // Cancelling the pending job restarts the countdown: taps at 0 ms and 1500 ms hide the
        // button at 3500 ms, not at 2000 ms.
        unlockJob?.cancel()
        // Launched in the coordinator's lifecycle scope, so the pending hide is cancelled together
        // with that lifecycle.
        unlockJob = coroutineScope.launch {
            delay(2000L)
            vBinding.llUnlock.isVisible = false
        }
    }

    /**
     * 隐藏锁屏界面
     */
    fun hide() {
        vBinding.root.isVisible = false
        locked = false
    }

    /**
     * 是否处于锁定状态
     */
    fun isLocked(): Boolean {
        return locked
    }

    /**
     * 应用锁屏状态
     */
    fun applyLock(isLock: Boolean = false) {
        // Hides the overlay and clears locked whatever isLock is; the flag only reaches
        // switchScreenMode, which is skipped when the anim holder is absent.
        hide()
        playerAnimViewHolder?.run {
            this.switchScreenMode(isLock)
        }
    }

    /**
     * 显示锁屏界面
     */
    fun show() {
        vBinding.root.isVisible = true
        locked = true
        showUnlockBtn()
    }

    override fun getHolderType() = LockScreenViewHolder::class.java.name
    override fun initView(root: ViewGroup) {
        vBinding = ViewHolderVideoUnlockBinding.bind(root.findViewById<View>(R.id.unlock_container)!!)
    }

    override fun initData() {
        // Needs vBinding from initView; taps on the whole overlay go through
        // setGlobalDebouncedClick, while the long press is bound only to the unlock button.
        vBinding.root.setGlobalDebouncedClick { v -> onUnlockClick(v) }
        vBinding.llUnlock.setOnLongClickListener { v -> onUnlockLongClick(v) }
    }

    override fun handleIntent(intent: Intent?) {
    }

    override fun onNewIntent(intent: Intent?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

}
