/*
 * Shows a follow-suggestion tip for one user when a FollowUserTipsEvent arrives on the bus, and
 * hides it on a Dismiss event, after a five-second timer, or one second after a follow click. The
 * bus subscription lasts only while the view is attached. A Show is ignored unless the view tree's
 * lifecycle is at least RESUMED. Both fades share one animator field, so each new fade cancels the
 * one before it. The timer and the follow requests run in a main-thread scope whose children are
 * cancelled on detach.
 */
package com.ralbetec.jalnoren.color.ui.popup.community

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.jalnoren.R
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.visible
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.FollowUserTipsEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.databinding.ColorPopupContentFollowUserTipsBinding
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.util.CommunityHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowUserTipsPopup @JvmOverloads constructor(context: Context, attr: AttributeSet?) :
    FrameLayout(context, attr) {

    /**
     * This scope is not tied to any lifecycle, so onDetachedFromWindow must cancel its children by
     * hand.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The layout is inflated into this view, so the fades change the alpha of binding.root while
     * visibility is toggled on the popup itself.
     */
    private val binding = ColorPopupContentFollowUserTipsBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Holds whichever fade is running, so the next fade can cancel it before starting.
     */
    private var animator: Animator? = null
    /**
     * Tracks only the auto-hide timer; follow-click coroutines are not stored here.
     */
    private var job: Job? = null

    init {
        // The popup stays hidden until the first accepted Show event.
        this.visible = false
    }

    private fun fadeOut() {
        animator?.cancel()
        // The fade starts from the current alpha, so a fade-in stopped at 0.4 fades out from 0.4
        // rather than jumping to 1.
        animator = ObjectAnimator
            .ofFloat(binding.root, "alpha", binding.root.alpha, 0f)
            .setDuration(500)
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Android also calls onAnimationEnd when an animator is cancelled, so a fade-out
                // interrupted by fadeIn still sets the popup hidden here.
                this@FollowUserTipsPopup.visible = false
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator?.start()
    }

    private fun fadeIn() {
        animator?.cancel()
        animator = ObjectAnimator
            .ofFloat(binding.root, "alpha", binding.root.alpha, 1f)
            .setDuration(500)
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Visibility is set at start because fadeIn's cancel of a running fade-out has
                // just hidden the popup through that fade-out's end callback.
                this@FollowUserTipsPopup.visible = true
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator?.start()
    }

    private fun onFollowUserTipsEvent(event: FollowUserTipsEvent) {
        when (val intent = event.intent) {
            is FollowUserTipsEvent.Dismiss -> {
                // Cancelling the timer stops a second fade-out from running later.
                job?.cancel()
                fadeOut()
            }

            is FollowUserTipsEvent.Show -> {
                // With no lifecycle owner the check is false, so the event is dropped.
                val canShow = (findViewTreeLifecycleOwner()
                    ?.lifecycle
                    ?.currentState
                    ?.isAtLeast(Lifecycle.State.RESUMED) ?: false)
                if (canShow) {
                    show(intent)
                }
            }
        }
    }

    private fun show(event: FollowUserTipsEvent.Show) {
        // Cancelling the old timer gives a repeated Show a full five seconds.
        job?.cancel()
        fadeIn()
        if (event.from == "个人中心页") {
            binding.tvFollowTips.setText(R.string.color_personal_follow_tips)
        } else {
            binding.tvFollowTips.setText(R.string.color_popup_follow_tips)
        }
        // Resets the icon, because an earlier follow may have left the un-follow image.
        binding.ivFollow.setImageResource(com.jalnoren.plugin.color.R.drawable.color_ic_btn_follow)
        binding.avatarView.setAvatar(event.userAvatarId, event.userAvatarWidget)
        binding.tvNickname.text = event.userNickname
        // The listener is replaced on every Show, so a click always uses the latest event.
        binding.ivFollow.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Taps within 800 ms of the last one are ignored.
                if (ClickUtils.isViewFastClickWithin(v!!, 800)) {
                    return
                }
                SoundManager.getInstance().playClick()
                // Analytics are reported only when the tip did not come from the source checked
                // above.
                if (event.from != "个人中心页") {
                    MainSharjahPoint.reportCommunityPageAction("", "", "关注按钮", "")
                    AioClickPoint.communityCreationClick("关注按钮", "")
                }

                val loading = LoadingPopup(context, false)
                scope.launch {
                    withContext(Dispatchers.Main.immediate) {
                        loading.show()
                    }
                    // The loading popup stays up until the tip has been hidden
                    try {
                        val result = CommunityHelper.followUser(event.userId, false)
                        // The icon shows the result for one second before the tip fades out.
                        if (result) {
                            binding.ivFollow.setImageResource(com.jalnoren.plugin.color.R.drawable.color_ic_btn_un_follow)
                        } else {
                            binding.ivFollow.setImageResource(com.jalnoren.plugin.color.R.drawable.color_ic_btn_follow)
                        }
                        delay(1000)
                        fadeOut()
                    } finally {
                        // NonCancellable lets the loading popup be dismissed even when detach
                        // cancels this coroutine.
                        withContext(NonCancellable + Dispatchers.Main.immediate) {
                            loading.dismiss()
                        }
                    }
                }
            }
        })

        // Hide automatically after five seconds
        job = scope.launch {
            delay(5 * 1000)
            fadeOut()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing on attach and unregistering on detach keeps events from reaching a popup
        // that is off screen.
        KidsRxBus.subscribeTypeOnMain(this, FollowUserTipsEvent::class.java) {
            onFollowUserTipsEvent(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the auto-hide timer and any follow request so they do not run after detach.
        job?.cancel()
        // Also stops in-flight follow coroutines, which the job field does not track.
        scope.coroutineContext.cancelChildren()
        KidsRxBus.unregister(this)
    }
}
