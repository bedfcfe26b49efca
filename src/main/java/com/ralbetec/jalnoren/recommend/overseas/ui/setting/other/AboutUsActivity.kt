/*
 * Shows the about page: the app version, links to the privacy policy and user agreement, the
 * official website and a copyable mailbox. The view is inflated in getViewBinding, initView fills
 * in the version, and bindViewEvent wires the clicks. Each link reports a settingPageClick event
 * after it acts. bindDataEvent is empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.other

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.browser.BBBrowserManager
import com.ralbetec.android.productprivacy.base.ProductPrivacy
import com.ralbetec.android.util.AppUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.BrowserHelper
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityAboutUsBinding

/**
 * The router reaches this page at this path, and the privacy and agreement rows in turn route to
 * /web/main.
 */
@Route(path = "/setting/aboutUs")
class AboutUsActivity : BaseActivity<ActivityAboutUsBinding>() {

    override fun getViewBinding(): ActivityAboutUsBinding {
        return ActivityAboutUsBinding.inflate(layoutInflater)
    }

    override fun getEdgeToEdgeToolbar(): View {
        return binding.flToolbar
    }

    override fun getEdgeToEdgeBottomView(): View {
        return binding.edgeToEdgeBottomHolder
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The version name from AppUtils fills the about_us_app_version format string.
        binding.tvVersion.text =
            getString(R.string.about_us_app_version, AppUtils.getAppVersionName())
    }

    /**
     * Tap counter for the app icon, raised without debounce on each tap.
     */
    private var clickCount = 0

    override fun bindDataEvent() {

    }

    override fun bindViewEvent() {
        binding.ivBack.setGlobalDebouncedClick {
            finish()
        }

        binding.ivIcon.setOnClickListener {
            clickCount++
        }

        binding.flPrivacy.setGlobalDebouncedClick {
            // Opens the in-app web page with a title and the URL ProductPrivacy returns for
            // getStatistic(20); the agreement row below passes 1 instead.
            PageRouter.buildPostcard("/web/main")
                .with(
                    bundleOf(
                        "title" to getString(R.string.privacy_title),
                        "url" to ProductPrivacy.getInstance().getStatistic(20)
                    )
                )
                .navigation()
            EventsReporter.settingPageClick("关于我们页-隐私政策")
        }
        // The header click effect is applied to each row after its click handler.
        binding.flPrivacy.setClickEffect(ClickEffect.HEADER)

        binding.flUserAgreement.setGlobalDebouncedClick {
            PageRouter.buildPostcard("/web/main")
                .with(
                    bundleOf(
                        "title" to getString(R.string.user_agreement_title),
                        "url" to ProductPrivacy.getInstance().getStatistic(1)
                    )
                )
                .navigation()
            EventsReporter.settingPageClick("关于我们页-用户协议")
        }
        binding.flUserAgreement.setClickEffect(ClickEffect.HEADER)

        binding.llOfficialWebsite.setGlobalDebouncedClick {
            // When BrowserHelper reports no browser, the tap does nothing and no event is
            // reported.
            if (BrowserHelper.isAvailable()) {
                BBBrowserManager.open(getString(R.string.official_website))
                EventsReporter.settingPageClick("关于我们页-官网")
            }
        }
        binding.llOfficialWebsite.setClickEffect(ClickEffect.HEADER)

        binding.llOfficialMailbox.setGlobalDebouncedClick {
            // Copies the mailbox text as plain text; if the clipboard service is unavailable, no
            // toast or event follows.
            val myClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            myClipboard?.let {
                val myClip = ClipData.newPlainText(null, binding.tvOfficialMailbox.text)
                it.setPrimaryClip(myClip)
                ToastTips.showShortRes(R.string.official_mailbox_Copied)
                EventsReporter.settingPageClick("关于我们页-联系我们")
            }
        }
        binding.llOfficialMailbox.setClickEffect(ClickEffect.HEADER)
    }

    /**
     * Page name that this activity supplies to BaseActivity.
     */
    override val pageName: String get() = "关于我们页"

}
