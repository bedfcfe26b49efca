/*
 * Runs the email registration screen. The four input fields decide whether the register button is
 * enabled. Local checks run before RegisterAccountVModel is asked to send a code or to register.
 * Its two states, registerState and smsCodeState, are observed to show loading, toasts and error
 * text, and to start the resend countdown. Each user step and outcome is reported through
 * EventsReporter.accountLogin, tagged with fromSource from the "from_str" extra. The activity also
 * listens on the default EventBus and closes itself one second after a LoginEvent with loggedIn
 * set.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.productprivacy.base.ProductPrivacy
import com.ralbetec.android.util.KeyboardUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.account.R
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.ActivityAccountRegisterBinding
import com.ralbetec.jalnoren.recommend.overseas.account.member.tools.SmsCountdownTimer
import com.ralbetec.jalnoren.recommend.overseas.account.member.utils.isEmailValid
import com.ralbetec.jalnoren.recommend.overseas.account.member.utils.isPasswordValid
import com.ralbetec.jalnoren.recommend.overseas.account.member.viewmodel.RegisterAccountVModel
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.vmodel.ViewModelFactory
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path so other pages can open it through the router, the same
 * way openLoginPage reaches "/account/login".
 */
@Route(path = "/account/register")
class AccountRegisterActivity : BaseActivity<ActivityAccountRegisterBinding>() {

    override val pageName: String get() = "账户注册页"

    //注册viewmodel
    private val registerViewModel by viewModels<RegisterAccountVModel>(factoryProducer = {
        createViewModelFactory()
    })

    //获取验证码计时器
    private val getSmsTimer by lazy {
        // Built on first use, which happens only in the smsCodeState success branch, so binding
        // already exists by then; the timer drives tvGetVerificationCode, is tied to this
        // lifecycle and restores the code button when it finishes.
        createSmsTimer()
    }

    /** 来源 */
    private var fromSource = ""

    //region 点击事件
    private fun onBackClick(view: View) {
        // finish only schedules the close, so the report on the next line still runs.
        finish()
        EventsReporter.accountLogin("注册页-返回", fromSource)
    }

    /**
     * The click handlers ignore the view and forward to the business methods; they are attached
     * through setGlobalDebouncedClick in bindViewEvent.
     */
    private fun onRegisterClick(view: View) {
        submitRegistration()
    }

    private fun onGetCodeClick(view: View) {
        requestVerificationCode()
    }
    //endregion

    //region 业务处理
    /**
     * 检测注册按钮是否能点击
     */
    private fun updateRegisterButton() {
        // Only checks for emptiness, not format, so submitRegistration must still validate. For
        // example, with email and both passwords filled but the code empty, isDisable is true and
        // the button is disabled at alpha 0.5.
        with(binding) {
            val emailText = ietEmail.getEditText().text
            val passwordText = ietPasswordFirst.getEditText().text
            val passwordConfirmText = ietPasswordSecond.getEditText().text
            val codeText = ietVerificationCode.getEditText().text

            val isDisable =
                emailText.isNullOrEmpty() || passwordText.isNullOrEmpty() || passwordConfirmText.isNullOrEmpty() || codeText.isNullOrEmpty()
            tvBtnRegister.isEnabled = !isDisable
            tvBtnRegister.alpha = if (isDisable) 0.5f else 1f
        }
    }

    /**
     * 请求验证码
     */
    private fun requestVerificationCode() {
        // Reported before any check, so failed attempts are counted too. Connectivity is checked
        // before the email format, so an offline user with a bad email sees the no-network tip.
        EventsReporter.accountLogin("注册页-点击获取验证码", fromSource)
        if (!NetworkUtils.isConnected(this)) {
            val errMsg = this.getString(R.string.common_no_net)
            showErrorTip(errMsg)
            EventsReporter.accountLogin("注册页-获取验证码失败", fromSource, errorInfo = "网络不可用")
            return
        }
        // The outcome of the request is not returned here; it arrives through smsCodeState,
        // observed in bindDataEvent.
        val email = binding.ietEmail.getText()
        if (!email.isEmailValid()) {
            val errMsg = this.getString(R.string.account_email_incorrect)
            showErrorTip(errMsg)
            binding.ietEmail.shake()
            EventsReporter.accountLogin("注册页-获取验证码失败", fromSource, errorInfo = "邮箱格式不正确")
            return
        }
        //请求验证码
        registerViewModel.requestSmsCode(email)
    }

    /**
     * 提交注册信息
     */
    private fun submitRegistration() {
        // resetInputs first empties the old tip, deselects every field and hides the keyboard, so
        // only the newest error is visible. The checks then run in order: email, first password,
        // confirm password, match, then network, and the first failure returns. For example, with
        // a valid email and two valid but different passwords, both password fields shake and
        // "二次密码不一致" is reported. The code is never checked here; only updateRegisterButton
        // requires it to be non-empty.
        EventsReporter.accountLogin("注册页-点击注册", fromSource)
        resetInputs()
        val email = binding.ietEmail.getText()
        val code = binding.ietVerificationCode.getText()
        val password1 = binding.ietPasswordFirst.getText()
        val password2 = binding.ietPasswordSecond.getText()

        if (!email.isEmailValid()) {
            val errMsg = this.getString(R.string.account_email_incorrect)
            showErrorTip(errMsg)
            binding.ietEmail.shake()
            EventsReporter.accountLogin("注册页-注册失败", fromSource, errorInfo = "邮箱格式不正确")
            return
        }
        if (!password1.isPasswordValid()) {
            val errMsg = this.getString(R.string.account_password_no_pattern)
            showErrorTip(errMsg)
            binding.ietPasswordFirst.shake()
            EventsReporter.accountLogin("注册页-注册失败", fromSource, errorInfo = "密码格式不正确")
            return
        }
        if (!password2.isPasswordValid()) {
            val errMsg = this.getString(R.string.account_password_no_pattern)
            showErrorTip(errMsg)
            binding.ietPasswordSecond.shake()
            EventsReporter.accountLogin("注册页-注册失败", fromSource, errorInfo = "确认密码格式不正确")
            return
        }
        if (password1 != password2) {
            val errMsg = this.getString(R.string.account_password_inconsistent)
            showErrorTip(errMsg)
            binding.ietPasswordFirst.shake()
            binding.ietPasswordSecond.shake()
            EventsReporter.accountLogin("注册页-注册失败", fromSource, errorInfo = "二次密码不一致")
            return
        }
        if (!NetworkUtils.isConnected(this)) {
            val errMsg = this.getString(R.string.common_no_net)
            showErrorTip(errMsg)
            EventsReporter.accountLogin("注册页-注册失败", fromSource, errorInfo = "网络不可用")
            return
        }
        // The result is handled through registerState in bindDataEvent.
        registerViewModel.register(email, password1, code)
    }
    //endregion

    private fun setupLoginLink() {
        // The label is the "has account" text followed by the go-login text, and the same go-login
        // string is passed to addClickSpan, so the tail of the label becomes the link.
        binding.tvAccountLogin.text = "${getString(R.string.account_has)}${getString(
            R.string.account_go_login
        )}"
        binding.tvAccountLogin.addClickSpan(getString(R.string.account_go_login)) {
            openLoginPage()
        }
    }

    private fun openLoginPage() {
        // Closes this page and opens login with "from_str" set to "注册页", the same extra key this
        // activity reads in initView.
        finish()
        PageRouter.buildPostcard("/account/login")
            .with(bundleOf("from_str" to "注册页"))
            .navigation(this)
        EventsReporter.accountLogin("注册页-点击登录", fromSource)
    }

    private fun setupProtocolLinks() {
        // addClickSpan returns something that can be chained, which lets one text view carry both
        // the privacy link and the service link.
        binding.tvProtocol.addClickSpan(getString(R.string.account_login_tip_privacy)) {
            openPrivacyPage()
        }.addClickSpan(getString(R.string.account_login_tip_service)) {
            openUserAgreement()
        }
    }

    private fun openPrivacyPage() {
        // Both protocol pages use the shared "/web/main" route with a title and a URL taken from
        // ProductPrivacy; this one passes 20 and openUserAgreement passes 1.
        PageRouter.buildPostcard("/web/main")
            .with(
                bundleOf(
                    "title" to this.getString(R.string.privacy_title),
                    "url" to ProductPrivacy.getInstance().getStatistic(20)
                )
            )
            .navigation()
        EventsReporter.accountLogin("注册页-点击隐私政策", fromSource)
    }

    private fun openUserAgreement() {
        PageRouter.buildPostcard("/web/main")
            .with(
                bundleOf(
                    "title" to this.getString(R.string.user_agreement_title),
                    "url" to ProductPrivacy.getInstance().getStatistic(1)
                )
            )
            .navigation()
        EventsReporter.accountLogin("注册页-点击协议", fromSource)
    }

    //验证码倒计时(重新发送)
    private fun createSmsTimer(): SmsCountdownTimer {
        // When the countdown finishes, setCodeButtonDisabled(false) re-enables the button,
        // restores full alpha and sets the text back to the plain "get code" string.
        return SmsCountdownTimer(binding.tvGetVerificationCode, lifecycle).apply {
            setOnFinishListener {
                setCodeButtonDisabled(false)
            }
        }
    }

    /**
     * Called only from onRestoreInstanceState.
     */
    private fun clearInputs() {
        binding.ietEmail.clearText()
        binding.ietPasswordFirst.clearText()
        binding.ietPasswordSecond.clearText()
        binding.ietVerificationCode.clearText()
    }

    private fun resetInputs() {
        // Empties the error tip so an earlier message does not stay next to a new attempt.
        showErrorTip("")
        binding.ietEmail.deselect()
        binding.ietPasswordFirst.deselect()
        binding.ietPasswordSecond.deselect()
        binding.ietVerificationCode.deselect()
        KeyboardUtils.hideSoftInput(this)
    }

    //region 辅助方法
    private fun setCodeButtonDisabled(isDisabled: Boolean) {
        // Mirrors the register button: disabled means alpha 0.5. The label switches to the "get
        // again" text while disabled.
        binding.tvGetVerificationCode.isEnabled = !isDisabled
        binding.tvGetVerificationCode.alpha = if (isDisabled) 0.5f else 1f
        binding.tvGetVerificationCode.text =
            if (isDisabled) {
                getString(R.string.account_verification_code_get_again)
            } else {
                getString(R.string.account_verification_code_get)
            }
    }

    private fun showErrorTip(msg: String) {
        binding.tvErrorTip.text = msg
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory = ViewModelFactory(this)
    //endregion

    //region 数据订阅与视图绑定
    override fun bindDataEvent() {
        // Loading shows the loading view, and Idle and Empty do nothing. Success and Error both
        // hide it first, so a null error message still clears the loading view before the observer
        // returns with no tip and no report. Success only toasts and reports; it does not close
        // the page.
        registerViewModel.registerState.observe(this, Observer { state ->
            when (state) {
                is State.Idle -> {
                }

                is State.Loading -> {
                    showLoadingView()
                }

                is State.Empty -> {
                }

                is State.Success -> {
                    hideLoadingView()
                    val msg = this.getString(R.string.account_register_successful)
                    ToastTips.showLong(msg)
                    EventsReporter.accountLogin("注册页-注册成功", fromSource)
                }

                is State.Error -> {
                    val msg = state.msg
                    val e = state.exception
                    hideLoadingView()
                    when (msg) {
                        //没有错误码时不处理
                        null -> return@Observer
                        //特殊错误码，按网络状态提示
                        "DomainError", "1001" -> {
                            // "DomainError" and "1001" are treated alike, and the tip depends on
                            // connectivity at that moment. For example, msg "1001" while online
                            // shows account_register_failed, and the report says "网络问题".
                            val errMsg = if (!NetworkUtils.isConnected(this)) {
                                this.getString(R.string.common_no_net)
                            } else {
                                this.getString(R.string.account_register_failed)
                            }
                            showErrorTip(errMsg)
                            EventsReporter.accountLogin("注册页-注册失败", fromSource, errorInfo = "网络问题")
                        }
                        //其他错误(业务错误等)
                        else -> {
                            // Any other code shows the exception message, or empties the tip when
                            // there is no exception, and reports the raw code as errorInfo.
                            showErrorTip(e?.message ?: "")
                            EventsReporter.accountLogin("注册页-注册失败", fromSource, errorInfo = msg)
                        }
                    }
                }
            }
        })

        // Same state handling as registerState, but the texts and report labels are for the
        // verification code.
        registerViewModel.smsCodeState.observe(this, Observer { state ->
            when (state) {
                is State.Idle -> {
                }

                is State.Loading -> {
                    showLoadingView()
                }

                is State.Empty -> {
                }

                is State.Success -> {
                    hideLoadingView()
                    //成功发送
                    val msg = this.getString(R.string.account_verification_code_success)
                    ToastTips.showLong(msg)
                    // The button is disabled before the timer starts. Calling stop before start
                    // resets a countdown that is already running instead of starting a second one.
                    setCodeButtonDisabled(true)
                    getSmsTimer.stop()
                    getSmsTimer.start()
                    EventsReporter.accountLogin("注册页-获取验证码成功", fromSource)
                }

                is State.Error -> {
                    val msg = state.msg
                    val e = state.exception
                    hideLoadingView()
                    when (msg) {
                        //没有错误码时不处理
                        null -> return@Observer
                        //特殊错误码，按网络状态提示
                        "DomainError", "1001" -> {
                            // As with registration, these two codes choose between the no-network
                            // text and the code-failure text based on connectivity right now.
                            val errMsg = if (!NetworkUtils.isConnected(this)) {
                                this.getString(R.string.common_no_net)
                            } else {
                                this.getString(R.string.account_verification_code_fail)
                            }
                            showErrorTip(errMsg)
                            EventsReporter.accountLogin("注册页-获取验证码失败", fromSource, errorInfo = "网络问题")
                        }
                        //其他错误(业务错误等)
                        else -> {
                            showErrorTip(e?.message ?: "")
                            EventsReporter.accountLogin("注册页-获取验证码失败", fromSource, errorInfo = msg)
                        }
                    }
                }
            }
        })
    }

    override fun bindViewEvent() {
        with(binding) {
            // The four watchers are identical: only afterTextChanged does work, and it recomputes
            // the register button after every edit to any field.
            ietEmail.getEditText().addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    updateRegisterButton()
                }
            })

            ietVerificationCode.getEditText().addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    updateRegisterButton()
                }
            })

            ietPasswordFirst.getEditText().addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    updateRegisterButton()
                }
            })

            ietPasswordSecond.getEditText().addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    updateRegisterButton()
                }
            })

            // Each tap goes through setGlobalDebouncedClick before reaching its handler.
            tvBtnRegister.setGlobalDebouncedClick {
                onRegisterClick(it)
            }

            tvGetVerificationCode.setGlobalDebouncedClick {
                onGetCodeClick(it)
            }

            ivBack.setGlobalDebouncedClick {
                onBackClick(it)
            }
        }
    }
    //endregion

    //region 主题与状态栏
    override fun getViewBinding(): ActivityAccountRegisterBinding =
        ActivityAccountRegisterBinding.inflate(layoutInflater)

    /**
     * The bottom holder and the toolbar are handed to BaseActivity for its edge-to-edge handling.
     */
    override fun getEdgeToEdgeBottomView(): View = binding.edgeToEdgeBottomHolder

    override fun getEdgeToEdgeToolbar(): View = binding.flToolbar
    //endregion

    override fun initView(savedInstanceState: Bundle?) {
        // The guard prevents registering twice on the default bus; onDestroy removes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        window?.statusBarColor = Color.TRANSPARENT
        // Without the extra, fromSource stays empty, and every report from this page is still sent
        // with that value.
        fromSource = intent?.getStringExtra("from_str") ?: ""
        // Sets the button state before any text is typed, so it starts disabled while the fields
        // are empty.
        updateRegisterButton()
        setupLoginLink()
        setupProtocolLinks()
        EventsReporter.accountLogin("注册页-进入", fromSource)
    }

    /**
     * Hardware back is reported separately from the toolbar back in onBackClick, under its own
     * label.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventsReporter.accountLogin("注册页-硬件返回", fromSource)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 外界收到登录成功事件，注册页延迟关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent) {
        // Only a login event with loggedIn true closes the page, after a fixed 1000 ms delay on
        // the UI thread.
        if (event.loggedIn) {
            Utils.runOnUiThreadDelayed({
                finish()
            }, 1000)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after the framework has restored view state, so the restored text in all four
        // fields is wiped and the page comes back empty after recreation.
        clearInputs()
    }
}
