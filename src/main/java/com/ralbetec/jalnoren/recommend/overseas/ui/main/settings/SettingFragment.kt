/*
 * Shows the settings tab: an account header with login, register and profile entries, a membership
 * row, and rows that open about, rating, FAQ, time-limit, playback, language, ad-consent and
 * forbidden-list screens. Click handlers are wired once in bindViewEvent, while each onResume
 * re-reads login state, membership, red-point flags and config through refreshSettingViews.
 * EventBus login and subscription events arrive on the main thread and redraw the header and
 * membership row. The EventBus subscription is made in onViewCreated and dropped in onDestroyView,
 * together with the GlobalConfig listener. Rows guarded by checkParentThen act only after the
 * parent check dialog passes, unless the fragment was built with is_need_parent_check set to
 * false.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.ralbetec.android.analysis.helper.SharjahAssistHelper
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseMainTabFragment
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.language.LanguageModelSelectDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.TableScreenManager
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.FirebaseServiceImpl
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.SchemeMessagePushOpenAppManager
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LoginRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.UpdateGoogleVipSubscribeEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ShortCutRocketHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.ifs.IPageChangeCallback
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.tips.RedPointTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MarketUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.GoogleSubscribeStatusManager
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.PlayPassHelper
import com.ralbetec.jalnoren.recommend.overseas.databinding.FragmentSettingBinding
import com.ralbetec.jalnoren.recommend.overseas.setup.AccountInit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as a main tab page and as a page-change callback, so switching to this tab schedules the
 * shared priority dialog.
 */
class SettingFragment : BaseMainTabFragment<FragmentSettingBinding>(), IPageChangeCallback {

    companion object {
        /**
         * Both flags go into the arguments bundle rather than fields, so they are kept when the
         * fragment is recreated. Passing false for isNeedParentCheck makes checkParentThen run
         * guarded actions at once; the defaults keep the check on.
         */
        fun newInstance(
            isShowBack: Boolean = false,
            isNeedParentCheck: Boolean = true,
        ): SettingFragment {
            return SettingFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_show_back", isShowBack)
                    putBoolean("is_need_parent_check", isNeedParentCheck)
                }
            }
        }
    }

    /**
     * Returned by pageName, so every instance reports the same page name.
     */
    private val pageTitle = "首页-设置页"
    /**
     * Set by onActivityResult when the result carries request code 1, which the about,
     * time-control, playback and forbidden-list routes pass; reset to false in each onResume.
     */
    private var needRefresh = false


    // 当前 Fragment 的配置监听键
    private val columnListenerKey: String = this::class.java.name + "_" + hashCode() + "_column"
    /**
     * Waits 500 ms before asking the base page to show the global priority dialog after a tab
     * switch.
     */
    override fun onPageChange() {
        showGlobalPriorityDialog(delay = 500L)
    }

    override fun bindDataEvent() {
        // Bound to the view lifecycle, so the observer stops with the view; any badge count change
        // redraws every red dot and the unread counter, not only the counter.
        RedPointTips.badgeCount.observe(viewLifecycleOwner) {
            refreshRedPoints()
        }
    }

    override fun bindViewEvent() {
        // Every handler uses a debounced click. Navigation sits inside runCatching, so a route
        // failure or a detached fragment throwing from requireActivity is swallowed, while the
        // analytics event after it is still sent on each click.
        binding?.run {
            rlSettingSubscribe.setGlobalDebouncedClick {
                PageRouter.buildPostcard("/account/membercenter")
                    .with(bundleOf("from" to "设置页会员入口"))
                    .navigation()
                EventsReporter.instance.settingPageClick("点击会员中心")
            }
            tvPersonLogin.setGlobalDebouncedClick {
                runCatching {
                    PageRouter.buildPostcard("/account/login")
                        .with(bundleOf("from_str" to "设置页"))
                        .navigation(requireActivity())
                }
                EventsReporter.instance.settingPageClick("点击登录")
            }
            tvPersonRegister.setGlobalDebouncedClick {
                runCatching {
                    PageRouter.buildPostcard("/account/register")
                        .with(bundleOf("from_str" to "设置页"))
                        .navigation(requireActivity())
                }
                EventsReporter.instance.settingPageClick("点击注册")
            }
            // The cover reacts only for a logged-in user; when logged out a tap neither navigates
            // nor reports anything.
            ivPersonCover.setGlobalDebouncedClick {
                if (UserCenterHelper.getInstance().isLoggedIn) {
                    runCatching {
                        PageRouter.buildPostcard("/account/info")
                            .navigation(requireActivity())
                    }
                    EventsReporter.instance.settingPageClick("点击个人信息")
                }
            }
            // No login check is made here because refreshPersonInfo shows this block only for a
            // logged-in user.
            llPersonLogin.setGlobalDebouncedClick {
                runCatching {
                    PageRouter.buildPostcard("/account/info")
                        .navigation(requireActivity())
                }
                EventsReporter.instance.settingPageClick("点击个人信息")
            }
            llAboutUs.setGlobalDebouncedClick {
                runCatching {
                    PageRouter.buildPostcard("/setting/aboutUs")
                        .navigation(requireActivity(), 1)
                }
                EventsReporter.instance.settingPageClick("点击关于我们")
            }
            llAboutUs.setClickEffect(ClickEffect.HEADER)
            // The praise flag is set inside runCatching after openMarket, so if opening the store
            // throws the flag stays false and its red dot keeps showing.
            rlPraiseUs.setGlobalDebouncedClick {
                runCatching {
                    MarketUtil.openMarket(requireContext(), requireContext().packageName)
                    RedPointTips.isPraiseUsUsed = true
                }
                EventsReporter.instance.settingPageClick("鼓励我们")
            }
            rlPraiseUs.setClickEffect(ClickEffect.HEADER)
            // Opens the shared web route with the FAQ title, a fixed help URL and from value 2;
            // the FAQ flag is set only when navigation does not throw.
            rlFaq.setGlobalDebouncedClick {
                runCatching {
                    PageRouter.buildPostcard("/web/main")
                        .with(
                            bundleOf(
                                "title" to getString(R.string.setting_faq),
                                "url" to "https://help.example/QuestionH5/List?Transfer_Template=Collapse",
                                "from" to "2"
                            )
                        )
                        .navigation()
                    RedPointTips.isFaqUsed = true
                }
                EventsReporter.instance.settingPageClick("点击FAQ")
            }
            rlFaq.setClickEffect(ClickEffect.HEADER)
            llVideoTimeControl.setGlobalDebouncedClick {
                // The analytics event is sent on every click, whatever the parent check outcome;
                // the route and the used flag run only after a pass.
                checkParentThen {
                    runCatching {
                        PageRouter.buildPostcard("/setting/videoTimeControl")
                            .navigation(requireActivity(), 1)
                        RedPointTips.isVideoTimeControlUsed = true
                    }
                }
                EventsReporter.instance.settingPageClick("点击视频时间控制")
            }
            llVideoTimeControl.setClickEffect(ClickEffect.HEADER)
            llPlayTimeControl.setGlobalDebouncedClick {
                checkParentThen {
                    runCatching {
                        PageRouter.buildPostcard("/setting/gameTimeControl")
                            .navigation(requireActivity(), 1)
                        RedPointTips.isGameTimeControlUsed = true
                    }
                }
                EventsReporter.instance.settingPageClick("点击游戏时间控制")
            }
            llPlayTimeControl.setClickEffect(ClickEffect.HEADER)
            llVideoPlayAndDownload.setGlobalDebouncedClick {
                checkParentThen {
                    runCatching {
                        PageRouter.buildPostcard("/setting/videoPlayAndDownloadControl")
                            .navigation(requireActivity(), 1)
                        RedPointTips.isVideoPlayAndDownloadControlUsed = true
                    }
                }
                EventsReporter.instance.settingPageClick("点击播放和下载设置")
            }
            llVideoPlayAndDownload.setClickEffect(ClickEffect.HEADER)
            llAccessSystemLanguage.setGlobalDebouncedClick {
                // Uses a language-specific dialog title. The used flag is set outside runCatching,
                // so the dot is cleared even when starting the system locale settings screen
                // throws.
                checkParentThen(titleResId = R.string.dialog_parent_check_title_use_language) {
                    runCatching {
                        val intent = Intent().apply {
                            action = Settings.ACTION_LOCALE_SETTINGS
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)

                    }
                    RedPointTips.isAccessSystemLanguageUsed = true
                }
                EventsReporter.instance.settingPageClick("语言")
            }
            llAccessSystemLanguage.setClickEffect(ClickEffect.HEADER)
            // Unlike the other rows, this one is neither parent-checked nor wrapped in
            // runCatching, and it sets no red-point flag.
            llAdConsentRevocation.setGlobalDebouncedClick {
                //广告个性化体验撤销
                FirebaseServiceImpl.getInstance().getFirebaseUmp()
                    .requestConsent(activity)
                EventsReporter.instance.settingPageClick("点击同意撤销")
            }
            llAdConsentRevocation.setClickEffect(ClickEffect.HEADER)
            llForbiddenList.setGlobalDebouncedClick {
                checkParentThen {
                    runCatching {
                        PageRouter.buildPostcard("/recorder/forbidden")
                            .navigation(requireActivity(), 1)
                        RedPointTips.isForbiddenListUsed = true
                    }
                }
                EventsReporter.instance.settingPageClick("点击禁用清单")
            }
            llForbiddenList.setClickEffect(ClickEffect.HEADER)
        }
    }


    override fun initView2(savedInstanceState: Bundle?) {
        binding?.run {
            // Shown only while the consent form is available; refreshSettingViews repeats this
            // check on each resume.
            llAdConsentRevocation.visibility = if (FirebaseServiceImpl.getInstance()
                    .getFirebaseUmp().isConsentFormAvailable()
            ) View.VISIBLE else View.GONE
            // The system language row is shown only while the in-app language selection dialog is
            // disabled.
            llAccessSystemLanguage.visibility =
                if (!LanguageModelSelectDialog.isEnabled()) View.VISIBLE else View.GONE
            //设置文字、背景适配 皮肤配置
            val skinImpl = SkinCompatImpl.instance
            // Both header buttons get skin styling from the same 16 dp value converted to pixels:
            // register as outlined text, login as a rounded background.
            skinImpl.applyOutlinedText(16.dpToPx(), tvPersonRegister)
            skinImpl.applyRoundedBackground(16.dpToPx(), tvPersonLogin)
        }
    }

    /**
     * Closes any table-screen dialog still shown in the host activity's fragment manager when the
     * tab loads lazily.
     */
    override fun onLazyLoad() {
        //关闭弹窗
        TableScreenManager.dismiss(requireActivity().supportFragmentManager)
    }

    override val pageName: String get() {
        return pageTitle
    }


    fun isNeedRefresh(): Boolean {
        return needRefresh
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code other than 1 sets the flag back to false, e.g. requestCode 1 gives true
        // and 0 gives false.
        needRefresh = 1 == requestCode
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the config listener under the same key refreshSettingViews registers, and the
        // EventBus subscription from onViewCreated, so neither outlives the view.
        GlobalConfig.unregister(columnListenerKey)
        EventBus.getDefault().unregister(this)
    }

    /**
     * 用于处理登录状态的刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginRefreshEvent) {
        //登录、注册、获取用户信息，数据发生变化，需要刷新
        refreshPersonInfo()
        // The membership row is redrawn as well, because it depends on hasAnyActiveVip for the
        // current user.
        refreshSubscribeViews()
    }


    override fun onResume() {
        super.onResume()
        needRefresh = false
        applyFullScreenWindow()
        //刷新数据
        refreshSettingViews()

        // The entry event is tagged with the push-message source when consumeJumpFlag returns
        // true, and with an empty source otherwise.
        EventsReporter.instance.settingPageClick(
            "设置页-进入",
            if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) {
                "推送信息"
            } else {
                ""
            },
        )
        ShortCutRocketHelper.resetScroll()
        // Runs the auto-login check with false, then starts a subscription status sync with the
        // loadSourceSetting source, the same one the LoginEvent handler uses.
        AccountInit.checkAutoLogin(false)
        //谷歌订阅状态 刷新
        GoogleSubscribeStatusManager.instance
            .startSyncSubscribeStatus("loadSourceSetting")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //第一次进入注册监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getEdgeToEdgeToolbar(): FrameLayout? {
        // Returns null once the binding is gone.
        return binding?.flToolbar
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingBinding {
        return FragmentSettingBinding.inflate(inflater, container, false)
    }

    override fun getToolBarHeight(context: Context, statusBarHeight: Int): Int {
        // The status bar height is returned unchanged as the toolbar height.
        return statusBarHeight
    }

    // ==============================
    // 设置页再加载（数据即时刷新）
    // ==============================
    private fun refreshSettingViews() = binding?.run {
        // Consent visibility is recomputed on every resume, not only at view creation.
        llAdConsentRevocation.visibility = if (FirebaseServiceImpl.getInstance()
                .getFirebaseUmp().isConsentFormAvailable()
        ) View.VISIBLE else View.GONE
        // 小红点
        refreshRedPoints()
        // 个人信息与会员信息
        refreshPersonInfo()
        // 订阅中心
        refreshSubscribeViews()
        // 注册配置监听
        GlobalConfig.register(columnListenerKey) {
            // The callback toggles the playback-and-download row and the video-time row by
            // isSupported(); the game-time row is left as it is. Registration repeats on each
            // resume with the same key.
            llVideoPlayAndDownload.visibility = if (isSupported()) View.VISIBLE else View.GONE
            llVideoTimeControl.visibility = if (isSupported()) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updateGoogleVipEvent: UpdateGoogleVipSubscribeEvent) {
        L.infoFormat("GP-subscribe", "设置页更新")
        //刷新会员信息
        refreshSubscribeViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: LoginEvent) {
        //刷新个人信息
        refreshPersonInfo()
        refreshSubscribeViews()
        // On logout the helper receives zero ids and times, zero VIP type and an empty signature.
        if (!loginEvent.loggedIn) {
            //当退出登录的时候需要清空Sharjah
            SharjahAssistHelper.loginAction(0L, "", 0, 0L, 0L)
        } else {
            // On login the settings source is marked loadable before the subscription sync starts.
            GoogleSubscribeStatusManager.instance.setSourceSettingLoadable(true)
            //开启查询会员状态
            GoogleSubscribeStatusManager.instance
                .startSyncSubscribeStatus("loadSourceSetting")
            val user = UserCenterHelper.getInstance().userBean
            // A login event that arrives before userBean is set skips the helper update.
            if (user != null) {
                SharjahAssistHelper.loginAction(
                    user.accountID,
                    user.loginSignature,
                    user.vipType,
                    user.vipStartTime,
                    user.vipEndTime
                )
            }
        }
    }

    // ==============================
    // 小红点逻辑
    // ==============================
    private fun refreshRedPoints() = binding?.run {
        // Each dot stays visible until its RedPointTips used flag turns true, which the matching
        // row's click handler sets.
        ivFaqPoint.visibility = if (RedPointTips.isFaqUsed) View.GONE else View.VISIBLE
        ivPraiseUsRedPoint.visibility = if (RedPointTips.isPraiseUsUsed) View.GONE else View.VISIBLE
        ivVideoPlayAndDownloadRedPoint.visibility = if (RedPointTips.isVideoPlayAndDownloadControlUsed) View.GONE else View.VISIBLE
        ivForbiddenListRedPoint.visibility = if (RedPointTips.isForbiddenListUsed) View.GONE else View.VISIBLE
        ivVideoTimeControlRedPoint.visibility = if (RedPointTips.isVideoTimeControlUsed) View.GONE else View.VISIBLE
        ivPlayTimeControlRedPoint.visibility = if (RedPointTips.isGameTimeControlUsed) View.GONE else View.VISIBLE
        ivAccessSystemLanguagePoint.visibility = if (RedPointTips.isAccessSystemLanguageUsed) View.GONE else View.VISIBLE
        // 未读消息数
        val unread = RedPointTips.unreadMsgCount
        // Counter: zero or less hides it, 1 to 99 shows the number, and above 99 shows 99+. For
        // example 42 shows 42 and 150 shows 99+.
        tvUnreadCount.visibility = if (unread > 0) View.VISIBLE else View.GONE
        tvUnreadCount.text = if (unread > 99) "99+" else unread.toString()
        Unit
    }

    // ==============================
    // 个人信息
    // ==============================
    private fun refreshPersonInfo() = binding?.run {
        val helper = UserCenterHelper.getInstance()
        // Logged in shows the profile block with a VIP or plain cover and hides both buttons;
        // logged out shows the unlogged cover and the login and register buttons instead.
        if (helper.isLoggedIn) {
            llPersonLogin.visibility = View.VISIBLE
            ivPersonCover.setImageResource(
                if (helper.hasAnyActiveVip()) R.drawable.icon_person_cover_vip
                else R.drawable.icon_person_cover_login
            )
            tvPersonLogin.visibility = View.GONE
            tvPersonRegister.visibility = View.GONE
            // The email comes from userBean and is null when there is none; on logout it is not
            // cleared, only its block is hidden.
            tvPersonEmail.text = helper.userBean?.email
        } else {
            ivPersonCover.setImageResource(R.drawable.icon_person_cover_unlogin)
            llPersonLogin.visibility = View.GONE
            tvPersonLogin.visibility = View.VISIBLE
            tvPersonRegister.visibility = View.VISIBLE
        }
    }

    // ==============================
    // 主线/谷歌会员相关UI
    // ==============================
    private fun refreshSubscribeViews() = binding?.run {
        // Under Play Pass the membership row and the VIP badge are hidden, and the expiry labels
        // are left untouched.
        if (PlayPassHelper.isPlayPass()) {
            rlSettingSubscribe.visibility = View.GONE
            ivSettingVip.visibility = View.GONE
        } else {
            rlSettingSubscribe.visibility = View.VISIBLE
            val helper = UserCenterHelper.getInstance()
            // With any active VIP each expiry label follows its own date string; otherwise both
            // labels are hidden and the no-VIP text is shown.
            if (helper.hasAnyActiveVip()) {
                vipDate(helper.vipOverdueDate)
                svipDate(helper.svipOverdueDate)
                tvNoVip.visibility = View.GONE
                ivSettingVip.visibility = View.VISIBLE
                tvSettingSubscribe.text = getString(R.string.vip_setting_subscribe_center)
            } else {
                tvVipExpireDate.visibility = View.GONE
                tvSvipExpireDate.visibility = View.GONE
                tvNoVip.visibility = View.VISIBLE
                ivSettingVip.visibility = View.GONE
                tvSettingSubscribe.text = getString(R.string.vip_setting_subscribe)
            }
        }
    }


    private fun vipDate(vipOverdueDate: String?) = binding?.run {
        // A null or empty date hides the label; the text is still assigned, so the label always
        // holds the raw value.
        tvVipExpireDate.visibility = if (vipOverdueDate.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvVipExpireDate.text = vipOverdueDate
    }

    private fun svipDate(svipOverdueDate: String?) = binding?.run {
        tvSvipExpireDate.visibility = if (svipOverdueDate.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvSvipExpireDate.text = svipOverdueDate
    }

    // 弹出家长验证弹窗，验证通过后执行 onComplete
    private fun checkParentThen(titleResId: Int? = null, onComplete: () -> Unit) {
        // Only an explicit false skips the dialog; with no arguments or no key the default true
        // keeps the check. When skipped, onComplete runs synchronously with no sound.
        if (arguments?.getBoolean("is_need_parent_check", true) == false) {
            onComplete()
            return
        }
        // A voice prompt starts before the dialog. Cancel, fail and pass each stop it, and pass
        // stops it before onComplete runs.
        Mp3Player.play(requireContext(), R.raw.tip_parent_check_please_use_function)
        // Falls back to the generic use-function title when no titleResId is given.
        val pinCodeDialog = ParentCheckDialog(
            requireContext(),
            titleResId ?: R.string.dialog_parent_check_title_use_function,
            object : ParentCheckInterface {
                override fun onShow() {
                    super.onShow()
                }

                override fun cancel() {
                    super.cancel()
                    Mp3Player.stop()
                }

                override fun onPass() {
                    super.onPass()
                    Mp3Player.stop()
                    onComplete()
                }

                override fun onFail() {
                    super.onFail()
                    Mp3Player.stop()
                }
            }
        )
        // The settings page is given as the dialog's source before it is shown.
        pinCodeDialog.withSource("设置页").show()
    }


}
