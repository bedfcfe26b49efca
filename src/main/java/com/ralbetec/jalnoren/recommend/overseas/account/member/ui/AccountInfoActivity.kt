/*
 * Account information screen: it shows the signed-in email and a VIP state, and offers logout,
 * account cancellation and password change. initView registers for login events and fills the
 * views, and bindViewEvent wires the debounced clicks, each of which reports an analytics event
 * first. Account cancellation goes through network and browser checks and a parent-check dialog
 * before opening a web page. Logout confirmation refreshes user info behind a loading view and
 * then closes the page. A LoginEvent reporting a logged-out state also closes it.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.ui

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.browser.BBBrowserManager
import com.ralbetec.android.business2.usercenter.base.callbacks.OnCommonCallback
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.account.R
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.ActivityAccountInfoBinding
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.Tip2Dialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.Tip2DialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.BrowserHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.url.UrlParse
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.PlayPassHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reached through the "/account/info" route, which is the same path style openPasswordModify uses
 * for its target.
 */
@Route(path = "/account/info")
class AccountInfoActivity : BaseActivity<ActivityAccountInfoBinding>() {

    private val pageTitle = "个人信息页"

    override val pageName: String get() {
        return pageTitle
    }

    override fun getViewBinding(): ActivityAccountInfoBinding = ActivityAccountInfoBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        EventsReporter.settingPageClick("$pageTitle-进入")
        // The isRegistered check avoids a second EventBus registration, which EventBus rejects, if
        // initView runs again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        window?.statusBarColor = Color.TRANSPARENT
        binding.apply {
            // Falls back to an empty name when there is no user bean or no email.
            tvAccountName.text = UserCenterHelper.getInstance().userBean?.email ?: ""
            // The cover uses the VIP image whenever any VIP is active, even under Play Pass.
            ivPersonCover.setImageResource(if (UserCenterHelper.getInstance().hasAnyActiveVip()) {
                R.drawable.icon_person_cover_vip
            } else R.drawable.icon_person_cover_login)
            // The badge needs both an active VIP and no Play Pass. For example, an active VIP
            // under Play Pass gets the VIP cover but no badge.
            ivPersonVip.visibility =
                if (!PlayPassHelper.isPlayPass() && UserCenterHelper.getInstance().hasAnyActiveVip()) View.VISIBLE else View.GONE
        }
    }

    override fun bindDataEvent() {
    }

    override fun bindViewEvent() {
        binding.apply {
            llLoginout.setGlobalDebouncedClick {
                EventsReporter.settingPageClick("$pageTitle-点击退出登录")
                showLogoutDialog()
            }
            llLoginout.setClickEffect(ClickEffect.HEADER)
            llAccountCancel.setGlobalDebouncedClick {
                EventsReporter.settingPageClick("$pageTitle-点击注销账号")
                startAccountCancel()
            }
            llAccountCancel.setClickEffect(ClickEffect.HEADER)
            llModifyPassword.setGlobalDebouncedClick {
                EventsReporter.settingPageClick("$pageTitle-点击修改密码")
                openPasswordModify()
            }
            llModifyPassword.setClickEffect(ClickEffect.HEADER)
            ivBack.setGlobalDebouncedClick {
                EventsReporter.settingPageClick("$pageTitle-返回")
                finish()
            }
        }
    }

    /**
     * The hardware-back event is reported after super.onBackPressed has already begun closing the
     * page.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventsReporter.settingPageClick("$pageTitle-硬件返回")
    }

    override fun getEdgeToEdgeToolbar(): View {
        return binding.flToolbar
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the destroyed activity no longer receives
        // LoginEvent.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 登录通知
     * @param event LoginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent) {
        // Only a logged-out event closes the page. A login event leaves it open.
        if (event.loggedIn) return
        finish()
    }

    /**
     * 检查家长验证
     * @param titleId Int?
     * @param callback Function0<Unit>
     */
    private fun checkParent(titleId: Int? = null, callback: () -> Unit) {
        Mp3Player.playRaw(this@AccountInfoActivity, R.raw.tip_parent_check_please_use_function)
        ParentCheckDialog(
            this@AccountInfoActivity,
            titleId ?: R.string.dialog_parent_check_title_use_function,
            object : ParentCheckInterface {
                override fun onPass() {
                    super.onPass()
                    // The audio is stopped before callback runs, so the prompt does not keep
                    // playing over the next page.
                    Mp3Player.stop()
                    // The protected action runs from onPass; cancel only stops the audio.
                    callback.invoke()
                }

                override fun cancel() {
                    super.cancel()
                    Mp3Player.stop()
                }
            })
            .withSource("账号信息页")
            .show()
    }

    /**
     * 注销账号
     */
    private fun startAccountCancel() {
        // Each guard returns silently except the offline case, which shows a no-network toast. The
        // parent check is reached only when the user is logged in, online and the browser is
        // available.
        if (!UserCenterHelper.getInstance().isLoggedIn) return
        if (!NetworkUtils.isConnected(this)) {
            ToastTips.showShortRes(R.string.common_no_net)
            return
        }
        if (!BrowserHelper.isAvailable()) return
        checkParent {
            //跳转到注销页面
            val url =
                "https://cdn.example/overseas/applyLogout/index?email=${Uri.encode(UserCenterHelper.getInstance().userBean?.email ?: "", "@")}"
            BBBrowserManager.open(
                UrlParse.resolveUrl(url),
                this@AccountInfoActivity.getString(R.string.account_cancel)
            )
        }
    }

    /**
     * 显示退出登录弹窗
     */
    private fun showLogoutDialog() {
        // The first button is cancel and the second is confirm. The callback only reports
        // analytics except on confirm.
        val dialog = Tip2Dialog.newInstance(
            getString(R.string.common_tips_title),
            getString(R.string.dialog_btn_cancel),
            getString(R.string.dialog_quit_screen_exit),
            getString(R.string.account_loginout_tip),
            object : Tip2DialogCallback {
                override fun onShow() {
                    EventsReporter.dialogClick("退出登录弹窗", "退出登录弹窗-出现")
                }

                override fun onClickFirstBtn() {
                    EventsReporter.dialogClick("退出登录弹窗", "退出登录弹窗-取消")
                }

                override fun onClickSecondBtn() {
                    EventsReporter.dialogClick("退出登录弹窗", "退出登录弹窗-确认")
                    showLoadingView()
                    // Both outcomes hide the loading view and finish, so the page closes whether
                    // the refresh succeeds or fails. The error details are not used.
                    UserCenterHelper.getInstance().refreshUserInfo(
                        object : OnCommonCallback {
                            override fun onSuccess() {
                                hideLoadingView()
                                finish()
                            }

                            override fun onError(e: String, errCode: String, errObj: Any?) {
                                hideLoadingView()
                                finish()
                            }
                        }
                    )
                }

                override fun dismiss(isClickOutside: Boolean) {
                    // Reports "遮罩" for an outside tap and "关闭" for any other dismissal.
                    EventsReporter.dialogClick("退出登录弹窗", "退出登录弹窗-${if (isClickOutside) "遮罩" else "关闭"}")
                }
            }
        )
        dialog.show(supportFragmentManager, "TipDialog")
    }

    /**
     * 打开密码修改界面
     */
    private fun openPasswordModify() {
        // Opens the password change page by route path with this activity as the context.
        PageRouter.buildPostcard("/account/password/modify").navigation(this)
    }
}
