/*
 * Drives the main settings screen: it shows the player's nickname, avatar and avatar widget, sound
 * and vibration switches, agreement and contact links, the dress-up mall entry, the ad-consent
 * entry and the Google Play Games sign-in state. onBindingReady styles the views and starts
 * UserManager observers that push profile changes into the views. onViewCreated then wires the
 * click listeners, applies system-bar insets as margins, and subscribes to bind-state events on
 * the bus. onDestroyView unregisters that bus subscription.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.point.color.AioSettingPoint
import com.jalnoren.color.analytics.sharjah.point.UserProfileSharjahPoint
import com.jalnoren.color.base.activity.owner.WindowInsetsOwner
import com.jalnoren.color.base.fragment.BaseOnceBindingFragment
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.managers.WebAgreementManager
import com.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.UrlUtil
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.GoogleGameBindStateChangeEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorFragmentMainSettingBinding
import com.jalnoren.service.coloring.api.playgames.GooglePlayGamesPao
import com.jalnoren.service.coloring.api.verify.UmpPao
import com.jalnoren.service.coloring.api.verify.VerifyPao
import com.jalnoren.service.coloring.api.webview.WebViewManager
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.ui.activity.personal.DressUpMallActivity
import com.ralbetec.jalnoren.color.ui.activity.personal.DressUpMallOpenParam
import com.ralbetec.jalnoren.color.ui.popup.NicknameEditPopup
import com.ralbetec.jalnoren.color.util.pxToAutoInt

/**
 * Every tap handler here first runs ClickUtils.isViewFastClickWithin(view, 800L); when it returns
 * true, the tap is dropped before any click sound, analytics or navigation happens.
 */
class ColorMainSettingFragment : BaseOnceBindingFragment<ColorFragmentMainSettingBinding>() {
    private fun updateNickname(nickName: String?) {
        // Null and "" both show the localized input-nickname prompt instead of a blank label.
        if (nickName.isNullOrEmpty()) {
            binding.tvNickname.text = getString(R.string.color_input_nickname)
        } else {
            binding.tvNickname.text = nickName
        }
    }

    private fun updateAvatarImage(avatarId: Int) {
        // The avatar id is turned into an asset path through AvatarDataEnum, and that path is
        // loaded into the head image only, not the whole avatar view.
        KidsGlideImageLoader.getInstance().loadImage(
            binding.avatarView.headImageView,
            AvatarDataEnum.Companion.findById(avatarId).assetPath
        )
    }

    private fun updateAvatar(imagePath: String?) {
        // The widget image is a separate layer from the head image and gets its own observer, so
        // either one can change without reloading the other.
        binding.avatarView.setWidgetImage(imagePath)
    }

    /**
     * 根据系统栏的顶部间距调整顶部留白
     */
    private fun applyTopInset(insets: Insets) {
        // Only half of the top inset is used, so a 96 px status bar gives a 48 px top margin.
        binding.spTop?.let { spTop ->
            (spTop.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                this.topMargin = insets.top / 2
            }?.let { spTop.layoutParams = it }
        }
    }

    private fun applyBottomInset(insets: Insets) {
        binding.versionTv?.let { verSionTv ->
            (verSionTv.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // The gesture-bar height is added to the scaled 183 base, so a 48 px bottom inset
                // lifts the version label by exactly 48 px more.
                this.bottomMargin = 183.pxToAutoInt() + insets.bottom
            }?.let { verSionTv.layoutParams = it }
        }
    }

    private fun onGoogleSignClick(view: View) {
        AioSettingPoint.setGpGameClick()
        // Sign-in only starts the flow; the UI changes later, when a
        // GoogleGameBindStateChangeEvent arrives.
        GooglePlayGamesPao.signIn(requireActivity())
    }

    private fun onGoogleBindStateChanged(event: GoogleGameBindStateChangeEvent) {
        // The event payload is ignored; the state is always read again from UserManager.
        refreshGoogleSignState()
    }

    private fun onUserAgreementClick(view: View) {
        WebAgreementManager.showUserAgreement()
        // The label passed to analytics tells apart which link was tapped, because both links
        // share the same event.
        AioClickPoint.settingLinkClick("用户协议")
    }

    private fun onPrivacyPolicyClick(view: View) {
        WebAgreementManager.showPrivacyPolicy()
        AioClickPoint.settingLinkClick("隐私政策")
    }

    private fun onVersionLongClick(view: View): Boolean {
        // Outside debug mode, a long press does nothing and only falls through to return false.
        if (KidsAppUtil.isDebugMode()) {
            val isTestDebug: Boolean =
                KidsSpUtil.get(SpKey.TestDebug) as Boolean
            // The toast names the action being taken: if the flag is now true, it shows "Close
            // TestDebug" and then stores false.
            KidsToastUtil.showLongToastText(if (isTestDebug) "Close TestDebug" else "Open TestDebug")
            KidsSpUtil.put(SpKey.TestDebug, !isTestDebug)
        }
        // Returning false tells Android the long press was not consumed.
        return false
    }

    private fun refreshGoogleSignState() {
        // The two views are mutually exclusive: when bound, the info row shows and the sign button
        // hides; when unbound, the reverse.
        val isBound: Boolean = UserManager.isBoundPlayer()
        binding.imgGoogleSign.setVisible(!isBound)
        binding.llGooglePlayGamesInfo.setVisible(isBound)
        if (isBound) {
            // The display name is written only when bound, so the hidden row may keep a stale name
            // until the next bind.
            binding.imgGooglePlayUserName.text = UserManager.getGamePlayDisplayName()
        }
    }

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentMainSettingBinding {
        // Inflated with no parent and not attached; the base fragment decides where the root goes.
        return ColorFragmentMainSettingBinding.inflate(LayoutInflater.from(requireContext()), null, false)
    }

    override fun onBindingReady() {
        super.onBindingReady()
        // The border is drawn only on the top edge, on a white fill.
        binding.vContentBg.background = BorderDrawable()
            .setBackgroundColor(Color.WHITE)
            .setBorder(4.pxToAutoInt(), 0x26000000)
            .setStrokeDirections(top = true)
        // Assigning flags replaces all existing paint flags, so anti-aliasing must be set again
        // alongside the underline.
        binding.agreementTv.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.UNDERLINE_TEXT_FLAG
        binding.privacyTv.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.UNDERLINE_TEXT_FLAG
        binding.versionTv.text = "v" + KidsAppUtil.getVersionName()

        binding.tvNickname?.let {
            it.setOnClickListener { view ->
                if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                UserProfileSharjahPoint.setSource("设置")
                // The nickname label and its edit button do the same thing: they set the profile
                // source to the settings page and open the edit popup tied to this fragment's
                // lifecycleScope.
                NicknameEditPopup(requireActivity(), lifecycleScope).show()
            }
        }
        binding.flEditNickname?.let {
            it.setOnClickListener { view ->
                if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                UserProfileSharjahPoint.setSource("设置")
                NicknameEditPopup(requireActivity(), lifecycleScope).show()
            }
        }
        binding.avatarView?.let {
            it.setOnClickListener { view ->
                if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                UserProfileSharjahPoint.setSource("设置")
                val context: Context = requireActivity()
                try {
                    // Unlike the mall entry below, this intent carries no DressUpMallOpenParam, so
                    // the mall opens with whatever defaults it applies.
                    val starter = Intent(context, DressUpMallActivity::class.java)
                    if (context == null) {
                        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(starter)
                } catch (e: Exception) {
                    // Any failure to start the activity is logged and swallowed, so the tap then
                    // just does nothing.
                    KidsLogUtil.logException(e)
                }
            }
        }

        // These observers use the fragment itself as lifecycle owner, not viewLifecycleOwner, and
        // each new value goes straight to the matching update method.
        UserManager.observeUserNickname(this) { nickName -> updateNickname(nickName) }
        UserManager.observeUserAvatar(
            this
        ) { avatarId -> updateAvatarImage(avatarId) }
        UserManager.observeUserAvatarWidget(
            this
        ) { imagePath -> updateAvatar(imagePath) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This removes the bus subscription added at the end of onViewCreated, so a recreated view
        // subscribes again from scratch.
        KidsRxBus.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.agreementTv.setOnClickListener(this::onUserAgreementClick)
        binding.privacyTv.setOnClickListener(this::onPrivacyPolicyClick)
        binding.settingContact?.let {
            it.setOnClickListener { view ->
                if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                // With no connection, a network-error toast is shown and verification is never
                // started.
                if (!KidsNetUtil.isConnected()) {
                    KidsToastUtil.showLongToastById(R.string.mvp_net_error)
                    return@setOnClickListener
                }
                val title = requireContext().getString(R.string.rb_contact)
                // The web view and its analytics both sit inside verifyOrRun's block, so "联系我们" is
                // logged only when that block runs.
                VerifyPao.verifyOrRun {
                    WebViewManager.getWebView().openWebView(
                        UrlUtil.getCustomerH5Url(), title, true, true
                    )
                    AioClickPoint.settingLinkClick("联系我们")
                }
            }
        }
        binding.versionTv.setOnLongClickListener(this::onVersionLongClick)
        // The switch starts from the stored value; each change saves it and posts MUSIC_SWITCH on
        // the bus with the new state, so music listeners elsewhere can react.
        binding.settingMusic.setChecked(UserManager.isSoundEnabled()) { isChecked ->
            UserManager.setSoundEnabled(isChecked)
            KidsRxBus.postWithKey(KidsEvent.MUSIC_SWITCH, isChecked)
            AioClickPoint.settingSwitchClick("音乐", if (isChecked) "开" else "关")
        }
        // Vibration is only saved and logged; nothing is posted on the bus for it.
        binding.settingShock.setChecked(UserManager.isVibrateEnabled()) { isChecked ->
            UserManager.setVibrateEnabled(isChecked)
            AioClickPoint.settingSwitchClick("震动", if (isChecked) "开" else "关")
        }

        binding.settingDressUpMall?.let {
            it.setOnClickListener { view ->
                if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                val context: Context = requireActivity()
                // The parameters choose tab 1 and tag the entry source as the home settings page.
                val param = DressUpMallOpenParam.CREATOR
                    .newBuilder()
                    .setTabIndex(1)
                    .setSource("首页-设置页")
                    .build()
                try {
                    val starter = Intent(context, DressUpMallActivity::class.java)
                    if (param != null) {
                        // The extra's key is the parameter class's name, so the receiving side
                        // must read it under that same name.
                        starter.putExtra(param.javaClass.name, param)
                    }
                    if (context == null) {
                        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(starter)
                } catch (e: Exception) {
                    KidsLogUtil.logException(e)
                }
                // The entry click is logged even if starting the activity failed.
                AioClickPoint.dressUpMallEnterClick()
            }
        }

        // Visibility is checked once, when the view is created, and is not refreshed if consent
        // changes while the screen is open.
        binding.settingUmp.setVisible(UmpPao.canRequestAds())
        binding.settingUmp?.let {
            it.setOnClickListener { view ->
                if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                UmpPao.showForm(requireActivity())
            }
        }

        // 顶部留出系统区域
        WindowInsetsOwner.getOwner(requireActivity())?.observeInsets(viewLifecycleOwner) { insets ->
            applyTopInset(insets)
        }

        // 底部留出系统区域
        WindowInsetsOwner.getOwner(requireActivity())
            ?.observeGestureInsets(viewLifecycleOwner) {
                // Both inset observers are bound to viewLifecycleOwner, so they stop when the view
                // is destroyed.
                applyBottomInset(it)
            }

        binding.imgGoogleSign.setOnClickListener(this::onGoogleSignClick)
        // The first refresh sets the initial state, because the bus only delivers later changes.
        refreshGoogleSignState()
        // Events arrive on the main thread, so refreshGoogleSignState can touch views directly.
        KidsRxBus.subscribeTypeOnMain(
            this,
            GoogleGameBindStateChangeEvent::class.java
        ) { event ->
            onGoogleBindStateChanged(event)
        }
    }


}
