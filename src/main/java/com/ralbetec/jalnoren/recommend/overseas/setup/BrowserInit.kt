/*
 * Configures the shared in-app browser at application start. It first builds one style bean for
 * the toolbar, the loading and error views, and URL interception. It then passes that bean, along
 * with callback objects, into a single BBBrowser builder chain that ends in build(). The deep-link
 * protocol and the route interface answer page requests for login, logout, parental checks, user
 * and header info, audio and new web pages, mostly by delegating to AppIPCHelper and
 * BrowserHelper. The transform callback rewrites each web URL before it loads, and the webview
 * factory applies the app's configureWebView setup to every created IWebView.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.ralbetec.android.base.util.L
import com.ralbetec.android.browser.BBBrowser
import com.ralbetec.android.browser.BrowserConfig
import com.ralbetec.android.browser.core.IWebView
import com.ralbetec.android.browser.core.ifs.IBrowserDepthInteraction
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultHeaderInfoBean
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoBean
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoForWebBean
import com.ralbetec.android.browser.webkit.factory.WebkitWebViewFactory
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface
import com.ralbetec.android.protocollibrary.header.BrowserTransformBean
import com.ralbetec.android.protocollibrary.header.IBrowserTransform
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.PermissionUtils
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.util.ProjectHelper
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.stragey.DefaultHostReplaceStrategy
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.BrowserHelper
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.AppIPCHelper
import com.ralbetec.jalnoren.recommend.overseas.ui.webview.configureWebView
import com.ralbetec.jalnoren.recommend.overseas.ui.webview.openExternalUrl
import java.util.LinkedHashMap
import java.util.regex.Pattern

/**
 * Holds only a companion init, so callers use BrowserInit.init without creating an instance.
 */
class BrowserInit {
    companion object {
        /**
         * Takes the Application rather than an Activity, so colours, strings and the actionBarSize
         * attribute are resolved against the application's theme and resources.
         */
        fun init(application: Application) {
            // 样式
            val customStyle: BrowserCustomStyleBean = BrowserCustomStyleBean().apply {
                // The NotId setters take already resolved colour ints, which is why each colour
                // goes through ContextCompat.getColor first.
                setToolbarBgColorNotId(ContextCompat.getColor(application, R.color.common_white)) // web标题栏背景色
                setToolbarTitleColorNotId(ContextCompat.getColor(application, R.color.common_gray_33)) // web标题字体颜色
                isShowBackBtn = true // 是否显示返回按钮
                isShowCloseBtn = true // 是否显示关闭按钮
                // The title height follows the theme's actionBarSize: resolveAttribute fills the
                // TypedValue, then complexToDimensionPixelSize turns its packed dimension into
                // pixels for the current density, e.g. a 56dp value at density 3.0 gives 168 px.
                setTitleHeight(
                    TypedValue().let {
                        application.theme.resolveAttribute(
                            android.R.attr.actionBarSize,
                            it,
                            true
                        )
                        TypedValue.complexToDimensionPixelSize(
                            it.data,
                            application.resources.displayMetrics
                        )
                    }
                )
                // toolbarTitleSize and loadingErrorTextSize take dimension resource ids, not pixel
                // sizes, unlike the NotId colour setters.
                toolbarTitleSize = R.dimen.common_sp_18 // 标题字体大小
                setBackImgDrawable(R.drawable.icon_back_normal) // 返回图
                setCloseImgRes(R.drawable.icon_close_normal) // 关闭图
                isShowMoreMenuBtn = false // 是否显示更多菜单按钮
                setProgressBarDrawable(R.drawable.browser_webview_progress) // 设置进度条的drawable
                setLoadingErrorImgDrawable(R.drawable.default_no_net) // 无网络图标drawable
                setLoadingErrorTextColorNotId(
                    ContextCompat.getColor(
                        application,
                        R.color.common_gray_99
                    )
                )
                setLoadingErrorBgColorNotId(
                    ContextCompat.getColor(
                        application,
                        R.color.setting_page_bg_color
                    )
                )
                setLoadingBgColorNotId(
                    ContextCompat.getColor(
                        application,
                        R.color.setting_page_bg_color
                    )
                )
                setLoadingErrorText(application.getString(R.string.common_no_net)) //加载错误文本
                loadingErrorTextSize = R.dimen.common_sp_15
                isBoldtoolbarTitle = true
                isStatusBarLightMode = true
                isHideWeiboShare = false
                isMultiprocess = false
                // Each URL the page navigates to is offered here first. The Boolean from
                // openExternalUrl is returned as is, and a null webview or URL gives false.
                setiBrowserDepthInteraction(object : IBrowserDepthInteraction {
                    override fun shouldInterceptUrl(iWebView: IWebView?, url: String?): Boolean {
                        if (iWebView == null || url == null) {
                            return false
                        }
                        return iWebView.openExternalUrl(iWebView, url)
                    }
                })
            }

            // 初始化
            BBBrowser.with(application, false)
                .setStyleBean(customStyle) // 整体样式配置
                .setDeeplinkProtocol(object : IDeeplinkProtocolInterface {
                    // Kept across calls so that a parentCheck arriving while the previous dialog
                    // is still showing does not stack a second dialog.
                    private var dialog: ParentCheckDialog? = null

                    // Both automatic and explicit login requests end in AppIPCHelper.autoLogin
                    // after the default behaviour runs.
                    override fun loginAuto() {
                        super.loginAuto();
                        AppIPCHelper.autoLogin()
                    }

                    override fun onLogin() {
                        super.onLogin();
                        AppIPCHelper.autoLogin()
                    }

                    override fun parentCheck(
                        parentCheckType: String?,
                        parentCheckResult: IParentCheckResult?,
                        parentCheckTitle: String?,
                        client: String?
                    ) {
                        // Falls back to the default verify title when the page sends a null or
                        // empty title.
                        var checkTitle = ""
                        if (parentCheckTitle.isNullOrEmpty()) {
                            checkTitle = com.ralbetec.android.util.StringUtils.getString(R.string.dialog_parent_check_title_verify);
                        } else {
                            checkTitle = parentCheckTitle;
                        }
                        // A new dialog is made only when none exists or the last one is no longer
                        // showing; otherwise the call returns without reporting anything to
                        // parentCheckResult.
                        if (dialog == null || dialog != null && !dialog!!.isShowing) {
                            // A live top activity is needed to host the dialog; with none, or one
                            // that is not alive, nothing is shown and no result is reported.
                            ActivityUtils.getTopActivity()?.let {
                                if (ActivityUtils.isActivityAlive(it)) {
                                    dialog = ParentCheckDialog(
                                        it,
                                        checkTitle,
                                        object : ParentCheckInterface {
                                            // onPass is the only path to onSuccess; onFail and
                                            // cancel both report failure to the page.
                                            override fun onPass() {
                                                super.onPass()
                                                parentCheckResult?.onSuccess()
                                            }

                                            override fun onFail() {
                                                super.onFail()
                                                parentCheckResult?.onFail()
                                            }

                                            override fun onShow() {
                                                super.onShow()
                                            }

                                            override fun cancel() {
                                                super.cancel()
                                                parentCheckResult?.onFail()
                                            }
                                        },
                                        true
                                    )
                                    dialog?.show()
                                }
                            }
                        }
                    }

                    // Logging out the account is delegated to AppIPCHelper without calling the
                    // default implementation.
                    override fun logoutAccount() {
                        AppIPCHelper.logout()
                    }
                })
                .setTransform(object : IBrowserTransform {
                    // Runs before a URL loads and returns nothing. Unsupported or malformed URLs
                    // are left untouched, and the result is written back into transformData.
                    override fun dispatchBrowserTransform(transformData: BrowserTransformBean?) {
                        if (transformData == null || transformData.url.isNullOrEmpty()) {
                            return
                        }
                        try {
                            val scheme = Uri.parse(transformData.url).scheme ?: return
                            // The scheme must match one of the listed spellings exactly, since the
                            // pattern is case sensitive: "https" passes, while "HTTPS", "ftp" or
                            // "intent" return early with the URL unchanged.
                            if (!Pattern.compile("(http|https|Http|Https|rtsp|Rtsp)").matcher(scheme).matches()) {
                                return
                            }
                        } catch (e: Exception) {
                            return
                        }
                        // Hosts named in page links go where the network's host rules send them.
                        val originalRequestUrl = DefaultHostReplaceStrategy().rewriteWithRules(transformData.url!!)
                        // The merged header map feeds both the URL transform and the headers set
                        // below. A missing ClientHeaderInfo becomes an empty string for the URL
                        // but stays null in headersMap.
                        val webExternalParams = BrowserHelper.getWebMergeHeaderMap()
                        val header = webExternalParams["ClientHeaderInfo"] ?: ""
                        L.d("BrowserInit", "header = $header")
                        val appendedParamsRequestUrl =
                            BrowserHelper.getWebMergeTransformUrl(originalRequestUrl, header)
                        L.d(
                            "BrowserInit",
                            "appendedParamsRequestUrl = $appendedParamsRequestUrl"
                        )
                        // The caller sees the new url and headersMap only through these writes on
                        // transformData.
                        transformData.url = appendedParamsRequestUrl
                        // Only these three keys are forwarded as request headers; other merged
                        // entries are not. A key absent from the merged map is still put in, with
                        // a null value.
                        transformData.headersMap =
                            mapOf<String, String?>("ClientHeaderInfo" to webExternalParams["ClientHeaderInfo"],
                                "Accept-TimeZone" to webExternalParams["Accept-TimeZone"],
                                "Accept-Language" to webExternalParams["Accept-Language"])
                    }

                    override fun requestPermissions(
                        permissions: Array<out String?>,
                        callback: PermissionUtils.SimpleCallback?
                    ) {
                        // Spreads the array into PermissionUtils' vararg and requests the
                        // permissions with the page's own callback.
                        PermissionUtils.permission(*permissions).callback(callback).request()
                    }
                })
                .setRouteInterface(object : IBrowserRouteInterface {
                    // Combines ClientHeaderInfo, the base project id and the network's current
                    // encryption type, the last two turned into text.
                    override fun getHeadInfo(): RouteResultHeaderInfoBean {
                        val header =
                            BrowserHelper.getWebMergeHeaderMap()["ClientHeaderInfo"]
                        return RouteResultHeaderInfoBean(
                            header,
                            ProjectHelper.getBaseProjectId().toString(),
                            BBNetwork.getDefault().getEncryptType().type().toString()
                        )
                    }

                    override fun getUserInfo(): RouteResultUserInfoBean? {
                        // When AppIPCHelper has no user, the page gets null rather than a bean
                        // with empty fields.
                        val ipcUserBean = AppIPCHelper.getIPCUserBean() ?: return null
                        return RouteResultUserInfoBean(
                            ipcUserBean.accountID.toString(),
                            ipcUserBean.avatarUrl,
                            ipcUserBean.phone,
                            ipcUserBean.nickName
                        )
                    }

                    override fun getUserInfoForWeb(): RouteResultUserInfoForWebBean? {
                        return super.getUserInfoForWeb()
                    }

                    // Area and VIP tag info are always returned as empty strings.
                    override fun getAreaInfo(): String {
                        return "";
                    }

                    override fun getVipTagInfo(): String {
                        return "";
                    }

                    override fun isLogin(): Boolean {
                        return AppIPCHelper.isLogin()
                    }

                    // Uses the same title fallback and result mapping as the deep-link
                    // parentCheck. Here, though, a new local dialog is built and shown on each
                    // call, with no check for one already showing.
                    override fun parentCheck(
                        parentCheckType: String?,
                        parentCheckTitle: String?,
                        parentCheckResult: IParentCheckResult?
                    ) {
                        var checkTitle = ""
                        if (parentCheckTitle.isNullOrEmpty()) {
                            checkTitle = com.ralbetec.android.util.StringUtils.getString(R.string.dialog_parent_check_title_verify);
                        } else {
                            checkTitle = parentCheckTitle;
                        }
                        ActivityUtils.getTopActivity()?.let {
                            if (ActivityUtils.isActivityAlive(it)) {
                                val dialog = ParentCheckDialog(
                                    it,
                                    checkTitle,
                                    object : ParentCheckInterface {
                                        override fun onPass() {
                                            super.onPass()
                                            parentCheckResult?.onSuccess()
                                        }

                                        override fun onFail() {
                                            super.onFail()
                                            parentCheckResult?.onFail()
                                        }

                                        override fun onShow() {
                                            super.onShow()
                                        }

                                        override fun cancel() {
                                            super.cancel()
                                            parentCheckResult?.onFail()
                                        }
                                    },
                                    true
                                )
                                dialog.show()
                            }
                        }
                    }

                    // Plays with the application context through Mp3Player. The timeout goes only
                    // to the default implementation, and the playback callbacks take no action.
                    override fun playAudio(url: String?, timeout: Int) {
                        super.playAudio(url, timeout)
                        Mp3Player.play(BaseApp.app, url, object : Mp3Player.ICallback {
                            override fun onError() {
                            }

                            override fun onCompleted() {
                            }

                            override fun onPrepared() {
                            }
                        })
                    }

                    override fun stopAudio() {
                        super.stopAudio()
                        Mp3Player.stop()
                    }

                    // Whatever type, target URL or callback the page sends, the request goes to
                    // AppIPCHelper.autoLogin.
                    override fun showLogin(
                        type: Int,
                        gotoUrl: String?,
                        isSupportPayAction: Boolean,
                        callbackName: String?,
                        callbackToken: String?
                    ) {
                        AppIPCHelper.autoLogin()
                    }

                    override fun toMemberCenter(source: String?) {
                        // A null source is passed on as an empty string.
                        VipDialogHelper.navigateToMemberCenter(source.orEmpty())
                    }

                    override fun groupPay(
                        activityID: String?,
                        isGroup: String?,
                        groupID: String?,
                        title: String?,
                        priceNum: Double?,
                        callbackToken: String?,
                        callbackFun: String?
                    ) {

                    }

                    override fun openWebView(
                        url: String?,
                        title: String?,
                        type: String?,
                        hasTitle: String?,
                        hasHeader: String?,
                        external: String?
                    ) {
                        // Round-trips the global style through Gson JSON to get a separate copy,
                        // so the changes below leave the shared BrowserConfig bean as it is.
                        val customStyleTemp: BrowserCustomStyleBean =
                            GsonUtils.fromJson(
                                GsonUtils.toJson(
                                    BrowserConfig.getInstance().getBrowserCustomStyleBean()
                                ), BrowserCustomStyleBean::class.java
                            )
                        // type "2" turns landscape on, and any other value, null included, leaves
                        // it off. hasTitle "0" hides the title bar, and anything else, null
                        // included, shows it.
                        customStyleTemp.setLandscape("2" == type)
                        customStyleTemp.setShowTitleBar("0" != hasTitle)
                        // The adjusted style is stored as the temporary style before navigation
                        // starts below.
                        BrowserConfig.setTemporaryBrowserCustomStyleBean(
                            GsonUtils.toJson(
                                customStyleTemp
                            )
                        )
                        // Only title and url travel in the bundle to the /web/main route.
                        PageRouter.buildPostcard("/web/main")
                            .with(
                                bundleOf(
                                    "title" to title,
                                    "url" to url
                                )
                            )
                            // 跳转
                            .navigation()
                    }

                    // clearUserInfo and logout both log out through AppIPCHelper and always report
                    // true.
                    override fun clearUserInfo(): Boolean {
                        AppIPCHelper.logout()
                        return true
                    }

                    override fun logout(): Boolean {
                        AppIPCHelper.logout()
                        return true
                    }

                    override fun getUserCenterDomain(): String {
                        return AppIPCHelper.getUserCenterDomain();
                    }

                    // With keys given, returns a new insertion-ordered map holding only those keys
                    // in request order. A key missing from the merged map maps to null, and a
                    // repeated key keeps one entry. A null or empty key list returns the merged
                    // map itself. E.g. keys [Accept-Language, Foo] give {Accept-Language=<merged
                    // value>, Foo=null}.
                    override fun getBaseHeadInfo(headKeys: MutableList<String?>?): MutableMap<String?, String?> {
                        val headInfoMap: MutableMap<String?, String?> =
                            BrowserHelper.getWebMergeHeaderMap()
                        if (headKeys != null && headKeys.isNotEmpty()) {
                            val resHeader: MutableMap<String?, String?> = LinkedHashMap()
                            for (index in headKeys.indices) {
                                resHeader[headKeys[index]] = headInfoMap[headKeys[index]]
                            }
                            return resHeader
                        } else {
                            return headInfoMap
                        }
                    }
                })
                .setWebViewFactory2(object : WebkitWebViewFactory() {
                    // Builds the default webkit IWebView, then applies the app's configureWebView
                    // setup before handing it to the browser.
                    override fun create(ctx: Context?): IWebView {
                        val iWebView = super.create(ctx)
                        iWebView.configureWebView(ctx)
                        return iWebView
                    }
                }) // 自定义 webview
                .build()
        }
    }
}
