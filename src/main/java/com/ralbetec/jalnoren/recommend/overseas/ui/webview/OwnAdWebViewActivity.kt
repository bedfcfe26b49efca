/*
 * Portrait-routed browser page for own ads. The WebView helpers test for this type, so subclasses
 * such as the landscape page get the same handling.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.webview

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.browser.activity.BrowserBaseActivity

@Route(path = "/web/ownadmob/portrait/main")
open class OwnAdWebViewActivity : BrowserBaseActivity() {

    companion object {
        val TAG = OwnAdWebViewActivity::class.simpleName
    }
}
