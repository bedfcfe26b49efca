/*
 * Landscape-routed own-ad web page; all of its behaviour comes from OwnAdWebViewActivity.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.webview

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/web/ownadmob/landscape/main")
class LandscapeOwnAdWebViewActivity : OwnAdWebViewActivity()
