/*
 * Shows subscription status in the settings screen and turns the whole view into a button whose
 * action depends on that status. On each attach it collects SubscribePao.statusFlow in
 * viewLifecycleScope. A null state shows the unsubscribed title, button text and background, and a
 * click starts a subscription with default parameters. Any other state shows the subscribed
 * variants, and a click calls subscribe with the "page_my_subscribe" parameter.
 */
package com.ralbetec.jalnoren.color.ui.view.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.jalnoren.color.analytics.point.color.AioSettingPoint
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.viewLifecycleScope
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewSettingSubsInfoBinding
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.GooglePurchaseState
import com.jalnoren.service.coloring.api.pay.bean.SubscribeParam
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 设置界面中的订阅信息视图
 */
class SettingSubscribeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {

    /**
     * Public so callers can reach the child views. attachToRoot is true, so the layout becomes a
     * child of this view.
     */
    val binding: ColorViewSettingSubsInfoBinding =
        ColorViewSettingSubsInfoBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        if (KidsUIUtil.isLongScreen()) { // 设置长屏幕的UI
            binding.vBg.setBackgroundResource(R.drawable.color_bg_setting_subs_bar_wide)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each emission rewrites both texts and the background and replaces the click listener, so
        // the view follows the latest state. Null means no purchase state, which is handled as not
        // subscribed.
        SubscribePao.statusFlow.onEach { purchaseState: GooglePurchaseState? ->
            if (purchaseState == null) {
                binding.tvTitle.setText(R.string.color_setting_subs_unsubscribe_title)
                binding.tvDumpSubs.setText(R.string.color_setting_subs_dump_subscription_text)
                binding.tvDumpSubs.setBackgroundResource(R.drawable.color_btn_setting_dump_subs)
                // The listener is set on this whole view, not only on tvDumpSubs, so a tap
                // anywhere in the bar triggers it.
                setOnClickListener { view ->
                    // 800ms 内的重复点击被忽略
                    if (ClickUtils.isViewFastClickWithin(view, 800L)) return@setOnClickListener
                    SoundManager.getInstance().playClick()
                    // The analytics event is recorded only on the unsubscribed path.
                    AioSettingPoint.subsPageEnterClick()
                    SubscribePao.subscribe(SubscribeParam())
                }
            } else {
                binding.tvTitle.setText(R.string.color_setting_subs_subscribed_title)
                binding.tvDumpSubs.setText(R.string.color_setting_subs_dump_my_subscription_text)
                binding.tvDumpSubs.setBackgroundResource(R.drawable.color_btn_setting_dump_my_subs)
                setOnClickListener { view ->
                    if (ClickUtils.isViewFastClickWithin(view, 800L)) return@setOnClickListener
                    SoundManager.getInstance().playClick()
                    SubscribePao.subscribe(SubscribeParam("page_my_subscribe"))
                }
            }
        }.launchIn(viewLifecycleScope)
    }
}
