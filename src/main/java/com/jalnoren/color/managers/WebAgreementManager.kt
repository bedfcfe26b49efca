/*
 * Opens the privacy policy or the user agreement in the app's web view. Each method builds the
 * address by appending a template file name to a shared base, and takes its title from string
 * resources. If no web view implementation is available, the safe call means nothing is opened.
 */
package com.jalnoren.color.managers

import com.jalnoren.R
import com.jalnoren.service.coloring.api.webview.IWebView
import com.jalnoren.service.coloring.api.webview.WebViewManager
import com.ralbetec.android.base.BBModuleManager

/**
 * Description : 协议查看内容
 */
object WebAgreementManager {

    /** 展示隐私政策 */
    fun showPrivacyPolicy() {
        // 隐私政策和用户协议模板id
        val agreementUrl =
            "https://agreement.vendor.example/OssFileCache/resources/agreement_template/"
        // Only this file name differs between the two methods. The base part is repeated in each.
        val agreementPA = "PA202201140005.html"
        WebViewManager.getWebView()?.openWebView(
            agreementUrl + agreementPA,
            BBModuleManager.getContext().getString(R.string.privacy_policy),
            true,
            true
        )
    }

    /** 展示用户协议 */
    fun showUserAgreement() {
        // 隐私政策和用户协议模板id
        val agreementUrl =
            "https://agreement.vendor.example/OssFileCache/resources/agreement_template/"
        val agreementUA = "PA202201140004.html"
        WebViewManager.getWebView()?.openWebView(
            agreementUrl + agreementUA,
            BBModuleManager.getContext().getString(R.string.user_agreement),
            true,
            true
        )
    }

}
