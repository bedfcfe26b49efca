/*
 * Shows the about screen, reached through the /setting/aboutUs route, with the app version and
 * rows for the privacy policy, user agreement, website and mailbox. initView writes the version
 * text, and bindViewEvent wires the rows. The two agreement rows open the /web/main route with a
 * title and a URL from ProductPrivacy. The website row opens the browser manager, and the mailbox
 * row copies the shown address to the clipboard. Every row reports its own setting event after
 * acting, and bindDataEvent does nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting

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
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityAboutUsBinding

@Route(path = "/setting/aboutUs")
class AboutUsActivity : BaseActivity<ActivityAboutUsBinding>() {
    /**
     * Starts at zero for each activity instance and is changed only by onIconClick.
     */
    private var clickCount = 0
    private val pageLabel = "关于我们页"

    override val pageName: String get() = pageLabel

    override fun getViewBinding(): ActivityAboutUsBinding {
        return ActivityAboutUsBinding.inflate(layoutInflater)
    }

    /**
     * The toolbar container is handed to the base class as the view used for edge-to-edge layout.
     */
    override fun getEdgeToEdgeToolbar(): View = mBinding.flToolbar

    override fun bindDataEvent() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // The app version name fills the format argument of the about_us_app_version string.
        mBinding.tvVersion.text =
            getString(R.string.about_us_app_version, AppUtils.getAppVersionName())
    }


    override fun bindViewEvent() {
        mBinding.ivBack.setGlobalDebouncedClick {
            finish()
        }
        // This plain listener has no debounce, so every tap on the icon reaches onIconClick.
        mBinding.ivIcon.setOnClickListener(this::onIconClick)

        mBinding.flPrivacy.setGlobalDebouncedClick {
            // The URL comes from ProductPrivacy with argument 20; the setting event is reported
            // right after navigation is requested.
            PageRouter.buildPostcard("/web/main")
                .with(
                    bundleOf(
                        "title" to getString(R.string.privacy_title),
                        "url" to ProductPrivacy.getInstance().getAgreementUrl(20)
                    )
                )
                .navigation()
            EventsReporter.reportSettingEvent("关于我们页-隐私政策")
        }
        mBinding.flUserAgreement.setGlobalDebouncedClick {
            // Same route as the privacy row, but with the user agreement title and the URL for
            // argument 1.
            PageRouter.buildPostcard("/web/main")
                .with(
                    bundleOf(
                        "title" to getString(R.string.user_agreement_title),
                        "url" to ProductPrivacy.getInstance().getAgreementUrl(1)
                    )
                )
                .navigation()
            EventsReporter.reportSettingEvent("关于我们页-用户协议")
        }
        mBinding.llOfficialWebsite.setGlobalDebouncedClick {
            // The website address is read from a string resource and handed to the browser manager
            // as is.
            BBBrowserManager.open(getString(R.string.official_website))
            EventsReporter.reportSettingEvent("关于我们页-官网")
        }

        mBinding.llOfficialMailbox.setGlobalDebouncedClick {
            // If the service is missing or not a ClipboardManager, the safe cast gives null and
            // the click ends with no copy, toast or event.
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE)
                    as? ClipboardManager ?: return@setGlobalDebouncedClick

            // The clip has a null label and copies whatever tvOfficialMailbox currently shows, so
            // the copied text always matches the screen.
            val clip = ClipData.newPlainText(
                null,
                mBinding.tvOfficialMailbox.text
            )

            // The toast and event run only after the clip has been set.
            clipboard.setPrimaryClip(clip)
            ToastTips.show(R.string.official_mailbox_Copied)
            EventsReporter.reportSettingEvent("关于我们页-联系我们")
        }
    }

    /**
     * The view argument is ignored; each call adds one to clickCount.
     */
    private fun onIconClick(view: View) {
        clickCount++
    }
}
