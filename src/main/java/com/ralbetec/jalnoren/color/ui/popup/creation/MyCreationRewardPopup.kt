/*
 * Plays a one-shot PAG reward animation in a popup that closes itself when the animation ends or
 * is cancelled. onBindView attaches the shared listener and starts playback. The listener's
 * callbacks call dismissInternal. notifyDismiss then pauses the view and detaches the listener, so
 * a closed popup stops reacting to animation events. The back key is disabled and there is no show
 * animation, so the animation alone decides when the popup goes away.
 */
package com.ralbetec.jalnoren.color.ui.popup.creation

import android.content.Context
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.widgets.pag.PagAnimationListenerAdapter
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.lxj.xpopup.enums.PopupAnimation
import org.libpag.PAGImageView

/**
 * Description: 我的作品奖励动画弹窗，动画结束或取消后自动关闭
 */
class MyCreationRewardPopup(context: Context) : BaseXPopup(context) {
    /**
     * The lookup is deferred until first use in onBindView or notifyDismiss, after the popup's
     * layout has been set up.
     */
    private val rewardViewLazy = lazy { (findViewById(R.id.iv_reward) as KidsImageView) }
    private val animationListener = object : PagAnimationListenerAdapter() {
        override fun onAnimationCancel(pagImageView: PAGImageView) {
            super.onAnimationCancel(pagImageView)
            dismissInternal()
        }

        override fun onAnimationEnd(pagImageView: PAGImageView) {
            super.onAnimationEnd(pagImageView)
            dismissInternal()
        }
    }
    private val rewardView: KidsImageView by rewardViewLazy

    init {
        dismissOnBackPressed = false
        setAnimation(PopupAnimation.NoAnimation)
    }

    override fun describe(): String {
        return "我的作品页@${hashCode()}"
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        rewardView.ensureAndGetPagView().run {
            pause()
            removeListener(animationListener)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_my_creation_reward
    }

    override fun onBindView(popupView: BaseXPopupView) {
        rewardView.ensureAndGetPagView().run {
            setVisible(true)
            // With a repeat count of 1 the animation plays once, so the end callback fires and
            // closes the popup.
            setRepeatCount(1)
            // The listener is added before play so that an early end or cancel is not missed.
            addListener(animationListener)
            setAssetsPath("pag/my_creation_reward.pag")
            play()
        }
    }
}
