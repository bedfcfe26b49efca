/*
 * Shows a bottom-sliding popup announcing new followers, with a text line built from a
 * NewFansMsgResp and a PAG animation that loops its tail section. onBindView binds the layout and
 * wires two buttons: one closes the popup and posts a home-navigation event, the other opens
 * CommunityUsersActivity. onPopupShow loads the animation, schedules its first play after 100 ms,
 * fills in the message and saves the show time. notifyDismiss undoes the animation setup, so a
 * replay cannot start after the popup is gone. The companion show builds sample responses from a
 * numeric type.
 */
package com.ralbetec.jalnoren.color.ui.popup.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.widgets.pag.PagAnimationListenerAdapter
import com.jalnoren.color.widgets.pag.PagView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupMessageNewBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.api.resp.NewFansMsgResp
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.activity.users.CommunityUsersActivity
import com.ralbetec.jalnoren.color.ui.activity.users.UsersOpenParam
import com.ralbetec.jalnoren.color.util.DrawableCache
import org.libpag.PAGImageView
import kotlin.random.Random

/**
 * binding stays null until onBindView finds the content layout, so every later access goes through
 * safe calls.
 */
class NewFansMsgPopup(private val activity: FragmentActivity, private val resp: NewFansMsgResp) : BaseXPopup(activity) {
    private var binding: ColorPopupMessageNewBinding? = null

    companion object {
        /**
         * Type 12 gives one named fan, 13 gives two, and any other value gives a random count with
         * no fan list, which reaches the number-only messages.
         */
        fun show(activity: FragmentActivity, type: Int) {
            when (type) {
                12 -> {
                    NewFansMsgPopup(activity, NewFansMsgResp().apply {
                        newFansCount = 1
                        fans = listOf(NewFansMsgResp.Fans().apply {
                            userID = 111
                            nickName = "我是昵称"
                        })
                    }).show()
                }
                13 -> {
                    NewFansMsgPopup(activity, NewFansMsgResp().apply {
                        newFansCount = 2
                        fans = listOfNotNull(NewFansMsgResp.Fans().apply {
                            userID = 111
                            nickName = "我是昵称111"
                        }, NewFansMsgResp.Fans().apply {
                            userID = 222
                            nickName = "我是昵称222"
                        })
                    }).show()
                }
                else -> {
                    NewFansMsgPopup(activity, NewFansMsgResp().apply {
                        // nextInt(5, 20) excludes 20, so the count is 5 to 19: values 5–9 use
                        // tips_3 and 10–19 use tips_4 in buildNewFansText.
                        newFansCount = Random.nextInt(5, 20)
                    }).show()
                }
            }
        }
    }

    private val playPagRunnable = Runnable {
        playPagAnimation()
    }

    /**
     * Counts starts minus ends and cancels, so the animation is restarted only once no other run
     * is still in progress.
     */
    private val pagAnimatorListener = object : PagAnimationListenerAdapter() {
        private var animatingCount = 0
        override fun onAnimationStart(pagImageView: PAGImageView) {
            super.onAnimationStart(pagImageView)
            // Hides the static image so that it does not overlap the running animation.
            animatingCount++
            binding?.kidsImageView?.imageView.setVisible(false)
        }

        override fun onAnimationEnd(pagImageView: PAGImageView) {
            super.onAnimationEnd(pagImageView)
            // With repeat count 1, each finished run with the counter back at zero and animation
            // enabled jumps to frame 40 and plays again, so frames 40 onward loop until dismiss
            // removes this listener.
            animatingCount--
            if (animatingCount == 0 && KidsGlideImageLoader.isAnimationEnabled()) {
                pagImageView.setCurrentFrame(40)
                pagImageView.play()
            }
        }

        override fun onAnimationCancel(pagImageView: PAGImageView) {
            animatingCount--
            super.onAnimationCancel(pagImageView)
        }
    }

    init {
        setAnimation(PopupAnimation.TranslateAlphaFromBottom)
    }

    /**
     * Chooses a message template by count. For 2 with two fans, or 1 with at least one fan, the
     * names are formatted in and highlighted. For 3–9 the template tips_3 is used, and every other
     * case uses tips_4, including 0, 10 and above, and 1 or 2 without enough fans. In those
     * templates only the number is highlighted; for a count of 7, "7" is highlighted.
     */
    private fun buildNewFansText(): CharSequence {
        val spannable = SpannableStringBuilder()
        if (resp.newFansCount == 2 && resp.fans.size >= 2) {
            val fan0Name = resp.fans[0].nickName
            val fan1Name = resp.fans[1].nickName
            val fansNickNames = context.getString(
                R.string.color_message_new_follow_tips_2, fan0Name, fan1Name
            )
            // The builder is empty before this append, so offsets found in the formatted string
            // are also valid offsets in the builder.
            val str = spannable.append(fansNickNames)
            str.highlightText(fansNickNames, fan0Name)
                .highlightText(fansNickNames, fan1Name)
        } else if (resp.newFansCount == 1 && resp.fans.isNotEmpty()) {
            val fan0Name = resp.fans.first().nickName
            val fansNickName = context.getString(
                R.string.color_message_new_follow_tips_1, fan0Name
            )
            val str = spannable.append(fansNickName)
            str.highlightText(fansNickName, fan0Name)
        } else if (resp.newFansCount in 3..9) {
            val newFollowCount = resp.newFansCount.toString()
            val fansCount = context.getString(
                R.string.color_message_new_follow_tips_3, newFollowCount
            )
            val str = spannable.append(fansCount)
            str.highlightText(fansCount, newFollowCount)
        } else {
            val newFollowCount = resp.newFansCount.toString()
            val fansCount = context.getString(
                R.string.color_message_new_follow_tips_4, newFollowCount
            )
            val str = spannable.append(fansCount)
            str.highlightText(fansCount, newFollowCount)
        }

        return spannable
    }

    /**
     * Colors and bolds the first match of focusText within totalText. If focusText does not occur,
     * indexOf returns -1 and setSpan throws. The catch then returns the text without styling.
     */
    private fun SpannableStringBuilder.highlightText(
        totalText: String,
        focusText: String
    ): SpannableStringBuilder {
        return try {
            val fansIdx = totalText.indexOf(focusText)
            val fansIdxEd = fansIdx + focusText.length
            setSpan(
                ForegroundColorSpan(
                    Color.parseColor("#FF5d5e")
                ), fansIdx,
                fansIdxEd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            setSpan(
                StyleSpan(Typeface.BOLD), fansIdx,
                fansIdxEd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            this
        } catch (th: Throwable) {
            this
        }
    }

    /**
     * Tapping outside reports the same analytics label as the keep button.
     */
    override fun onOutsideClick() {
        super.onOutsideClick()
        MainSharjahPoint.reportFollowFansMsgPopup("取消")
    }

    override fun describe(): String {
        return "关注消息@" + this.hashCode()
    }

    /**
     * Removes the pending first play, pauses the animation and detaches the listener, so
     * onAnimationEnd cannot restart playback after dismissal.
     */
    override fun notifyDismiss() {
        super.notifyDismiss()
        binding?.kidsImageView?.removeCallbacks(playPagRunnable)
        binding?.kidsImageView?.ensureAndGetPagView()?.run {
            pause()
            removeListener(pagAnimatorListener)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_message_new
    }

    /**
     * Without the content layout, the popup records an exception and closes, and no listener is
     * attached.
     */
    override fun onBindView(popupView: BaseXPopupView?) {
        val content = findViewById(R.id.popup_content_layout) as ViewGroup?
        if (content == null) {
            FirebasePao.recordException(Throwable("MessageNewPopup#布局为空异常"))
            dismissInternal()
            return
        }
        binding = ColorPopupMessageNewBinding.bind(content)
        binding?.ivBg?.background = DrawableCache.getSettingBackground()
        binding?.tvKeep?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps on the same view within 800 ms of each other are ignored.
                if (ClickUtils.isViewFastClickWithin(v, 800L)) {
                    return
                }
                SoundManager.getInstance().playClick()
                dismissInternal()
                // Posts the home-navigation event after closing the popup.
                KidsRxBus.postWithKey(KidsEvent.NAVIGATION_HOME, 0)
                MainSharjahPoint.reportFollowFansMsgPopup("取消")
            }
        })
        binding?.tvDump?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isViewFastClickWithin(v, 800L)) {
                    return
                }
                SoundManager.getInstance().playClick()
                dismissInternal()
                MainSharjahPoint.reportFollowFansMsgPopup("查看")
                // The popup is already closed at this point, so a failed network or device-id
                // check only shows a toast and never reopens it.
                val deviceId = UserManager.getDeviceId()
                if (!KidsNetUtil.isConnected()
                    || deviceId.isEmpty()
                ) {
                    KidsToastUtil.showShortToastById(R.string.mvp_net_error)
                    return
                }
                // Tab index 1 is passed to the users page together with the current user's id,
                // avatar and nickname.
                val param = UsersOpenParam.newBuilder().setUserId(UserManager.getUserId())
                    .setHeaderId(UserManager.getUserAvatar())
                    .setNickname(UserManager.getNickname())
                    .setTabIndex(1).build()
                // Open the community users page, passing the param under its class name
                val popupContext: Context = context
                try {
                    // The param is stored under its class name as the extra key, so the receiving
                    // side has to read it with that same key.
                    val intent = Intent(popupContext, CommunityUsersActivity::class.java)
                    if (param != null) {
                        intent.putExtra(param.javaClass.name, param)
                    }
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK. A failed start is caught and only logged.
                    if (popupContext !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    popupContext.startActivity(intent)
                } catch (e: Exception) {
                    KidsLogUtil.printStackTrace(e)
                }
            }
        })
    }

    /**
     * The listener is added before the delayed play, so the first onAnimationStart is counted and
     * hides the static image.
     */
    override fun onPopupShow() {
        super.onPopupShow()
        binding?.kidsImageView?.run {
            val pagView: PagView = ensureAndGetPagView()
            pagView.setAssetsPath("pag/message_new.pag")
            pagView.setRepeatCount(1)
            pagView.addListener(pagAnimatorListener)
            postDelayed(playPagRunnable, 100)
        }
        // Saves the current time per bound play id, so each play id keeps its own record of the
        // last time this popup was shown.
        binding?.tvMessage?.apply {
            text = buildNewFansText()
        }
        KidsSpUtil.putWithSuffix(
            SpKeyColor.LastNewFansPopupShowTime,
            UserManager.getGameBindPlayId(), System.currentTimeMillis()
        )
    }

    /**
     * Runs from playPagRunnable once the 100 ms delay has passed. It does nothing if binding was
     * never set.
     */
    private fun playPagAnimation() {
        binding?.kidsImageView?.run {
            ensureAndGetPagView()?.play()
        }
    }
}
