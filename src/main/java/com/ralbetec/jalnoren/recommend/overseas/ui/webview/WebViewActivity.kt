/*
 * Shared H5 page that shows a titled WebView, optionally with a feedback button leading to the
 * online customer-service page. initView reads title, from and an exit-page class name from the
 * extras. from decides whether the feedback row shows and tags each reportFaqEvent call: 101 open,
 * 102 back icon, 103 back press, 104 customer service. Opening customer service passes the exit
 * page on, clears it here and marks this page to finish on stop, so only the customer-service page
 * launches the exit page.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.webview

import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.LoginTipHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.BaseWebViewActivity
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.WebViewBusinessHelper
import com.ralbetec.jalnoren.recommend.overseas.base.tips.RedPointTips
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityWebviewBinding

/**
 * @description : 公共的H5页面
 */
@Route(path = "/web/main")
class WebViewActivity : BaseWebViewActivity<ActivityWebviewBinding>() {

    override val pageName: String
        get() = "H5页面"

    private var title: String? = null
    private var from: String? = null
    /**
     * Set by openCustomerService and reset in initView; when true, onStop closes this page so
     * returning from customer service skips it.
     */
    private var shouldFinishOnStop = false
    /**
     * Fully qualified class name of an activity to start after this page finishes; null or empty
     * means none.
     */
    private var exitPageClassName: String? = null

    override fun bindViewEvent() {
        binding.ivBack.setSingleDebouncedClick {
            WebViewBusinessHelper.reportFaqEvent(from ?: "", "102")
            handleBack()
        }
        binding.tvFeedback.setSingleDebouncedClick {
            // Runs the customer-service hand-off; LoginTipHelper decides when it is invoked.
            val loginOnComplete: () -> Unit = {
                openCustomerService()
            }
            if (!NetworkUtils.isConnected(this)) {
                ToastTips.showShortRes(R.string.common_no_net)
            } else {
                //意见反馈要求登录
                LoginTipHelper.showSuggestTip(this, "意见反馈引导", loginOnComplete)
            }
        }
    }

    private fun openCustomerService() {
        if (!NetworkUtils.isConnected(this)) {
            ToastTips.showShortRes(R.string.common_no_net)
        } else {
            // A missing or empty configured contact URL falls back to the built-in
            // customer-service address.
            var url = GlobalConfig.getCustomerServiceConfig()?.contactTargetUrl
            if (url == null || url.isEmpty()) {
                url = "https://cdn.kidsapp.example/customer/v2"
            }

            PageRouter.buildPostcard("/web/customerService/main")
                .with(
                    bundleOf(
                        "KeySpecifyExitPage" to exitPageClassName,
                        "title" to getString(R.string.setting_faq_be_online),
                        "url" to url
                    )
                ).navigation()

            // Cleared after being handed to the customer-service page, so this page's finish
            // doesn't also start the exit page.
            exitPageClassName = null

            WebViewBusinessHelper.reportFaqEvent(from ?: "", "104")
        }
        shouldFinishOnStop = true
    }

    override fun onBackPressedExtra() {
        super.onBackPressedExtra()
        WebViewBusinessHelper.reportFaqEvent(from ?: "", "103")
    }

    override fun bindDataEvent() {
    }

    override fun getContainerViewId(): Int {
        return R.id.fl_web_container
    }

    override fun getEdgeToEdgeToolbar(): View {
        return binding.flToolbar
    }

    override fun getEdgeToEdgeBottomView(): View {
        return binding.edgeToEdgeBottomHolder
    }

    override fun initView(intent: Intent) {
        val bundle = intent.extras
        title = bundle?.getString("title") ?: ""
        from = bundle?.getString("from") ?: ""

        exitPageClassName = bundle?.getString("KeySpecifyExitPage")

        // Reset on each setup so no pending close carries over.
        shouldFinishOnStop = false

        binding.tvTitle.text = title
        // Only from values "1", "2" and "3" show the feedback row; any other value, including the
        // empty default, hides it.
        binding.rlFeedback.visibility =
            if (from == "1" || from == "2" || from == "3") View.VISIBLE else View.GONE
        binding.tvFeedback.text = getString(R.string.setting_faq_to_online)

        // The badge hides for counts of zero or less and caps its text: 7 shows "7", 150 shows
        // "99+".
        binding.tvUnreadCount.visibility = if (RedPointTips.unreadMsgCount <= 0) View.GONE else View.VISIBLE
        binding.tvUnreadCount.text =
            if (RedPointTips.unreadMsgCount > 99) "99+" else RedPointTips.unreadMsgCount.toString()

        // Auto-sizes the feedback label between 12sp and 17sp in 2sp steps, so it can only be 12,
        // 14 or 16sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.tvFeedback, 12, 17, 2, TypedValue.COMPLEX_UNIT_SP
        )

        WebViewBusinessHelper.reportFaqEvent(from ?: "", "101")
    }

    override fun onStop() {
        super.onStop()

        if (shouldFinishOnStop) {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // After finishing, starts the exit page by class name within this app; an empty name is
        // ignored.
        exitPageClassName?.let {
            if (it.isNotEmpty()) {
                val intent = Intent()
                intent.setClassName(this@WebViewActivity, it)
                startActivity(intent)
            }
        }
    }

    /**
     * True only while no exit page is set, including after openCustomerService has cleared it.
     */
    override fun shouldReturnToMain(): Boolean {
        return TextUtils.isEmpty(exitPageClassName)
    }

    override fun getViewBinding(): ActivityWebviewBinding {
        return ActivityWebviewBinding.inflate(layoutInflater)
    }
}
