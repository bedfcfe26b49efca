/*
 * Runs an email-and-password login screen that also offers Google sign-in. Taps go through
 * debounced click handlers, which check the input locally before passing it to LoginByEmailVModel.
 * Results come back through the view model's loginState and googleLoginState, observed in
 * bindDataEvent. There each error code string becomes an inline tip, a field shake, a jump to the
 * verification-code page or an account-revoke dialog. The page registers with EventBus in
 * initView, unregisters in onDestroy, and closes itself when a LoginEvent says the user is logged
 * in. The Google click, the loading dialog and onDestroy share one CancellationSignal, so a
 * pending Google request can be cancelled.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.ui

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.browser.BBBrowserManager
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.productprivacy.base.ProductPrivacy
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.KeyboardUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.account.R
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.ActivityAccountLoginBinding
import com.ralbetec.jalnoren.recommend.overseas.account.member.utils.isEmailValid
import com.ralbetec.jalnoren.recommend.overseas.account.member.utils.isPasswordValid
import com.ralbetec.jalnoren.recommend.overseas.account.member.viewmodel.LoginByEmailVModel
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.vmodel.ViewModelFactory
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.LoadingViewDialog
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.BrowserHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.url.UrlParse
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户登录页面
 */
@Route(path = "/account/login")
class LoginByEmailActivity : BaseLoginActivity<ActivityAccountLoginBinding>() {

    override val pageName: String = "账户登录页"

    /**
     * Signal for the most recent Google login attempt; null until the first attempt. Each new
     * attempt replaces it without cancelling the old one. It is cancelled when the Google loading
     * dialog is dismissed other than by an outside tap, and again in onDestroy if it is still
     * active.
     */
    var cancelSignal: CancellationSignal? = null

    override fun getEdgeToEdgeBottomView(): View = binding.edgeToEdgeBottomHolder

    override fun getEdgeToEdgeToolbar(): View = binding.flToolbar

    /**
     * Source label read from the "from_str" extra, or empty when the extra is absent; every
     * analytics event on this page carries it.
     */
    private var fromStr: String = ""

    /**
     * Created lazily through a ViewModelFactory that wraps this activity, on first use by an
     * observer or a click handler.
     */
    private val viewModel: LoginByEmailVModel by viewModels {
        createViewModelFactory(this)
    }

    /**
     * 登录
     */
    private fun clickLogin(view: View) {
        EventsReporter.accountLogin("登录页-点击登录", fromStr)
        // Clears the previous error tip, field selection and keyboard first, so a message from an
        // earlier attempt never stays beside a new result.
        resetForm()
        //email校验
        val emailEt = binding.ietEmail.getText()
        val passwordEt = binding.ietPassword.getText()
        // Checks run in a fixed order: email format, then password pattern, then connectivity. The
        // first failure shows its tip, reports its reason and returns, so at most one error shows
        // at a time and no request is sent.
        if (!emailEt.isEmailValid()) {
            val emailErrMsg = getString(R.string.account_email_incorrect)
            showErrorTip(emailErrMsg)
            binding.ietEmail.shake()
            EventsReporter.accountLogin("登录页-登录失败", fromStr, "账号登录", "邮箱格式不正确")
            return
        }
        //密码校验
        if (!passwordEt.isPasswordValid(false)) {
            // isPasswordValid is called with false here; the reason reported to analytics is a bad
            // password format.
            val passwordErrorMsg = getString(R.string.account_password_no_pattern)
            showErrorTip(passwordErrorMsg)
            binding.ietPassword.shake()
            EventsReporter.accountLogin("登录页-登录失败", fromStr, "账号登录", "密码格式不正确")
            return
        }
        // Connectivity is checked last, so a malformed email or password is reported even while
        // offline.
        if (!NetworkUtils.isConnected(this@LoginByEmailActivity)) {
            //网络校验
            showErrorTip(getString(R.string.common_no_net))
            EventsReporter.accountLogin("登录页-登录失败", fromStr, "账号登录", "网络不可用")
            return
        }
        // Returns nothing; the outcome arrives as Loading, Error or Success on loginState and is
        // handled in bindDataEvent.
        viewModel.loginByEmail(emailEt, passwordEt, "")
    }

    /**
     * Google 登录点击
     */
    private fun clickGoogleLogin(view: View) {
        EventsReporter.accountLogin("登录页-点击谷歌登录", fromStr)
        resetForm()
        if (!NetworkUtils.isConnected(this@LoginByEmailActivity)) {
            showErrorTip(getString(R.string.common_no_net))
            EventsReporter.accountLogin("登录页-登录失败", fromStr, "谷歌登录", "网络不可用")
        } else {
            // A fresh signal is made for each click and kept in the field after the request
            // starts, so the loading dialog and onDestroy can cancel it later.
            val cancelSignal = CancellationSignal()
            viewModel.loginGoogle(this@LoginByEmailActivity, cancelSignal)
            this.cancelSignal = cancelSignal
        }
    }

    /**
     * 忘记密码点击
     */
    private fun clickForgotPassword(view: View) {
        // Opens the password page on top of this one without finishing it, so pressing back
        // returns here.
        PageRouter.buildPostcard("/account/password/modify").navigation(this)
        EventsReporter.accountLogin("登录页-点击忘记密码", fromStr)
    }

    private fun clickBack(view: View) {
        // finish only schedules the close, so the analytics call below still runs.
        finish()
        EventsReporter.accountLogin("登录页-返回", fromStr)
    }

    /**
     * 刷新登录按钮
     */
    private fun updateLoginButton() {
        val emailEt = binding.ietEmail.getEditText().text
        val passwordEt = binding.ietPassword.getEditText().text
        // Only emptiness is checked here; format rules wait until clickLogin. For example, email
        // "a" with password "x" enables the button at alpha 1, and an empty password disables it
        // at alpha 0.5.
        val enabled = !(emailEt.isNullOrEmpty() || passwordEt.isNullOrEmpty())
        binding.tvBtnLogin.isEnabled = enabled
        binding.tvBtnLogin.alpha = if (enabled) 1f else 0.5f
    }

    /**
     * 隐私协议文字部分设置跳转
     */
    private fun setupProtocolLinks() {
        val privacyKeyWord = getString(R.string.account_login_tip_privacy);
        // Each clickable region is found by the text of a string resource rather than by character
        // offsets, so the keyword resources have to appear inside tvProtocol's text.
        binding.tvProtocol.addClickSpan(spanText = privacyKeyWord) {
            openPrivacyPage()
        }
        val protocolKeyWord = getString(R.string.account_login_tip_service);
        binding.tvProtocol.addClickSpan(spanText = protocolKeyWord) {
            openUserAgreement()
        }
    }

    /**
     * 打开隐私政策页面
     */
    private fun openPrivacyPage() {
        // The privacy policy and the user agreement share the "/web/main" route and differ only in
        // the title and the ProductPrivacy key that supplies the URL.
        PageRouter.buildPostcard("/web/main").with(
            bundleOf(
                "title" to getString(R.string.privacy_title),
                "url" to ProductPrivacy.getInstance().getStatistic(20)
            )
        ).navigation()
        EventsReporter.accountLogin("登录页-点击隐私政策", fromStr)
    }

    /**
     * 打开用户协议
     */
    private fun openUserAgreement() {
        PageRouter.buildPostcard("/web/main").with(
            bundleOf(
                "title" to getString(R.string.user_agreement_title),
                "url" to ProductPrivacy.getInstance().getStatistic(1)
            )
        ).navigation()
        EventsReporter.accountLogin("登录页-点击协议", fromStr)
    }

    private fun setupRegisterText() {
        // The label is built by joining two strings, and the second one is then made clickable, so
        // the span always matches the tail of the label.
        binding.tvAccountRegister.text =
            getString(R.string.account_dont_have) + getString(R.string.account_register_now)
        binding.tvAccountRegister.addClickSpan(getString(R.string.account_register_now)) {
            openRegister()
        }
    }

    private fun openRegister() {
        // Passes the fixed label "登录页" as from_str, so the register page credits the visit to this
        // page no matter what fromStr holds.
        PageRouter.buildPostcard("/account/register")
            .with(
                bundleOf(
                    "from_str" to "登录页"
                )
            ).navigation(this)
        EventsReporter.accountLogin("登录页-点击注册", fromStr)
    }

    /**
     * Unlike resetForm, this keeps the error tip and the keyboard as they are and only deselects
     * the two fields; it is used after state restore.
     */
    private fun resetInputs() {
        binding.ietEmail.deselect()
        binding.ietPassword.deselect()
    }

    private fun resetForm() {
        // An empty string blanks the tip.
        showErrorTip("")
        binding.ietEmail.deselect()
        binding.ietPassword.deselect()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * 账号已被注销，需要弹窗提示撤回
     */
    private fun showRevokeDialog(email: String?) {
        // Does nothing without an email or while the page is not in the foreground, so a result
        // that arrives while the page is paused is dropped without a dialog.
        if (email == null || lifecycle.currentState != Lifecycle.State.RESUMED) return
        val title = getString(R.string.account_withdraw_title)
        val confirm = getString(R.string.account_withdraw_confirm)
        val cancel = getString(R.string.dialog_btn_cancel)
        // For password login the email comes from the input field; for Google login it is taken
        // from the exception message.
        val content = getString(R.string.account_withdraw_content, email)
        CommonDialog
            .newInstanceWithSecondBtn(title, confirm, cancel, content, object :
                CommonDialogCallback {
                // Always true, so the cancel button is always shown.
                override fun isShowSecondBtn(): Boolean {
                    return true
                }

                override fun onShow() {
                    EventsReporter.dialogClick(
                        "撤回注销弹窗",
                        "撤回注销弹窗-出现")
                }

                override fun dismiss(isClickOutside: Boolean) {
                    // Reports "遮罩" for an outside tap and "关闭" for any other dismissal.
                    EventsReporter.dialogClick("撤回注销弹窗",
                        "撤回注销弹窗-" + if (isClickOutside) "遮罩" else "关闭")
                }

                override fun onClickFirstBtn() {
                    EventsReporter.dialogClick("撤回注销弹窗",
                        "撤回注销弹窗-确认")
                    // The confirm button needs a network connection and an available browser;
                    // without either, the dialog just closes with no page opened. The email is put
                    // into the query URL-encoded.
                    if (!NetworkUtils.isConnected(this@LoginByEmailActivity)) {
                        ToastTips.showShortRes(R.string.common_no_net)
                        return
                    }
                    if (!BrowserHelper.isAvailable()) return
                    BBBrowserManager.open(
                        UrlParse.resolveUrl("https://cdn.example/overseas/revokeLogout/index?email=${Uri.encode(email, "@")}"),
                        "ExampleCo",
                    )
                }

                override fun onClickSecondBtn() {
                    EventsReporter.dialogClick("撤回注销弹窗",
                        "撤回注销弹窗-取消")
                }

            }).show(supportFragmentManager, "TipDialog")
    }

    private fun navigateToVerify() {
        // Same foreground guard as the revoke dialog, so a late CaptchaLogin result does not start
        // navigation from a paused page.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        //跳转验证码登录
        if (!binding.ietEmail.getText().isNullOrEmpty()) {
            val postcard = PageRouter.buildPostcard("/account/verify")
            // Reuses the incoming extras, such as from_str, and adds the typed email as "content";
            // a new Bundle is used when there are no extras. With an empty email field nothing
            // happens.
            val bundle = intent.extras ?: Bundle()
            bundle.putString("content", binding.ietEmail.getText())
            postcard.with(bundle).navigation(this)
        }
    }

    private fun showErrorTip(msg: String) {
        binding.tvErrorTip.text = msg
    }

    private fun showToast(msg: String) {
        ToastTips.showLong(msg)
    }

    /**
     * 创建 ViewModel 工厂
     */
    private fun createViewModelFactory(activity: LoginByEmailActivity): ViewModelProvider.Factory {
        return ViewModelFactory(activity)
    }

    override fun getViewBinding(): ActivityAccountLoginBinding {
        return ActivityAccountLoginBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read before anything is reported, so the entry event at the end of initView carries the
        // source.
        fromStr = intent?.getStringExtra("from_str") ?: ""
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ActivityUtils.finishActivity(LoginByCodeActivity::class.java)
        ActivityUtils.finishActivity(PasswordSetActivity::class.java)
        ActivityUtils.finishActivity(AccountRegisterActivity::class.java)
        window?.statusBarColor = Color.TRANSPARENT
        // Sets the starting state of the button; after this, the TextWatchers added in
        // bindViewEvent keep it current.
        updateLoginButton()
        setupProtocolLinks()
        setupRegisterText()
        EventsReporter.accountLogin("登录页-进入", fromStr)
    }

    override fun bindViewEvent() {
        // Both fields recompute the button state in afterTextChanged; the other two callbacks are
        // left empty.
        binding.ietEmail.getEditText().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                updateLoginButton()
            }
        })
        binding.ietPassword.getEditText().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                updateLoginButton()
            }
        })
        binding.tvBtnLogin.setGlobalDebouncedClick { clickLogin(it) }
        binding.llBtnLoginGoogle.setGlobalDebouncedClick { clickGoogleLogin(it) }
        binding.tvForgotPassword.setGlobalDebouncedClick { clickForgotPassword(it) }
        binding.ivBack.setGlobalDebouncedClick { clickBack(it) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventsReporter.accountLogin("登录页-硬件返回", fromStr)
    }

    override fun bindDataEvent() {
        // Bound to this activity's lifecycle, so updates reach the observer only while the page is
        // at least started.
        viewModel.loginState.observe(this) { state ->
            when (state) {
                is State.Idle -> {}
                is State.Loading -> {
                    showLoadingView()
                }

                is State.Empty -> {}
                is State.Error -> {
                    hideLoadingView()
                    // A null msg leaves the observer after the loading view is hidden, so the
                    // error tip stays as it was.
                    when ((state.msg ?: return@observe)) {
                        "Email_Not_Registered" -> {
                            showErrorTip(getString(R.string.account_login_tip_unregister))
                            binding.ietEmail.shake()
                            EventsReporter.accountLogin("登录页-登录失败",
                                fromStr, "账号登录", "账号未注册")
                        }

                        "CaptchaLogin" -> {
                            navigateToVerify()
                            EventsReporter.accountLogin("登录页-登录失败",
                                fromStr, "账号登录",
                                "要求验证码登录")
                        }

                        "Password_Failure" -> {
                            // Shows the exception message, or an empty string when there is none,
                            // which clears the tip.
                            showErrorTip(state.exception?.message ?: "")
                            binding.ietPassword.shake()
                            EventsReporter.accountLogin("登录页-登录失败",
                                fromStr, "账号登录", "密码错误")
                        }

                        "ApplyDelete" -> {
                            // Uses the typed email; showRevokeDialog does nothing if the page is
                            // not resumed.
                            showRevokeDialog(binding.ietEmail.getText())
                            EventsReporter.accountLogin("登录页-登录失败",
                                fromStr, "账号登录",
                                "账号已注销，应回撤")
                        }

                        "1001", "DomainError" -> {
                            //网络问题
                            if (!NetworkUtils.isConnected(this@LoginByEmailActivity)) {
                                // Codes "1001" and "DomainError" give different tips depending on
                                // connectivity when the result arrives, not when the request was
                                // sent.
                                showErrorTip(getString(R.string.common_no_net))
                            } else {
                                showErrorTip(getString(R.string.account_login_tip_failed))
                            }
                            EventsReporter.accountLogin("登录页-登录失败",
                                fromStr, "账号登录", "网络问题")
                        }

                        else -> {
                            showErrorTip(state.exception?.message ?: "")
                            EventsReporter.accountLogin("登录页-登录失败",
                                fromStr, "账号登录",
                                state.msg ?: "")
                        }
                    }
                }

                is State.Success -> {
                    hideLoadingView()
                    // Success only hides the loading view, toasts and reports; the page closes
                    // later, when the LoginEvent arrives.
                    showToast(getString(R.string.account_login_tip_successful))
                    EventsReporter.accountLogin("登录页-登录成功",
                        fromStr, "账号登录")
                }
            }
        }
        viewModel.googleLoginState.observe(this) { state ->
            when (state) {
                is State.Idle -> {}
                is State.Empty -> {}
                is State.Error -> {
                    hideLoadingView()
                    // A Google error with a null msg also hides the loading view and returns
                    // without changing the tip.
                    when (state.msg ?: return@observe) {
                        "GoogleLoginCancel", "GoogleLoginError" -> {
                            showErrorTip(getString(R.string.account_login_google_authorization_fail))
                            EventsReporter.accountLogin("登录页-登录失败",
                                fromStr, "谷歌登录",
                                state.msg ?: "")
                        }

                        "1001", "DomainError" -> {
                            if (!NetworkUtils.isConnected(this@LoginByEmailActivity)) {
                                //网络问题
                                showErrorTip(getString(R.string.common_no_net))
                            } else {
                                showErrorTip(getString(R.string.account_login_tip_failed))
                            }
                            EventsReporter.accountLogin("登录页-登录失败",
                                fromStr, "谷歌登录", "网络问题")
                        }

                        "Email_Exists", "ApplyDelete" -> {
                            // The email comes from the exception message; if that is null,
                            // showRevokeDialog returns and no dialog appears.
                            showRevokeDialog(state.exception?.message)
                            EventsReporter.accountLogin("登录页-登录失败",
                                fromStr, "谷歌登录",
                                "账号已注销，应回撤")
                        }

                        else -> {
                            showErrorTip(state.exception?.message ?: "")
                            EventsReporter.accountLogin("登录页-登录失败",
                                fromStr, "谷歌登录",
                                state.msg ?: "")
                        }
                    }
                }

                is State.Loading -> {
                    // Outside taps cannot close this dialog. Any dismissal the dialog reports that
                    // is not an outside tap counts as the user abandoning authorization: the page
                    // toasts, reports the cancel and cancels the pending signal.
                    showLoadingView(isCanceledOnTouchOutside = false, callback = object : LoadingViewDialog.LoadingViewCallback {
                        override fun onShow() {}

                        override fun dismiss(isClickOutside: Boolean) {
                            if (!isClickOutside) {
                                showToast(getString(R.string.account_login_google_authorization_fail))
                                EventsReporter.accountLogin("登录页-登录失败",
                                    fromStr, "谷歌登录",
                                    "取消授权")
                                // Skipped when no Google attempt has started or the signal is
                                // already cancelled.
                                if (cancelSignal != null && !cancelSignal!!.isCanceled) {
                                    cancelSignal!!.cancel()
                                }
                            }
                        }
                    })
                }

                is State.Success -> {
                    hideLoadingView()
                    showToast(getString(R.string.account_login_tip_successful))
                    EventsReporter.accountLogin("登录页-登录成功",
                        fromStr, "谷歌登录")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a Google request that is still pending when the page is destroyed, then stops
        // receiving LoginEvents.
        if (cancelSignal != null && !cancelSignal!!.isCanceled) {
            cancelSignal!!.cancel()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * 登录成功关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent) {
        // Events with loggedIn false are ignored. For a successful login, finish is delayed by
        // 1000 ms, and the isFinishing/isDestroyed check stops a second finish if the page closed
        // during the delay.
        if (event.loggedIn) {
            Utils.runOnUiThreadDelayed({ if (!isFinishing && !isDestroyed) finish() }, 1000L)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Deselects both fields after the system restores view state.
        resetInputs()
    }

}
