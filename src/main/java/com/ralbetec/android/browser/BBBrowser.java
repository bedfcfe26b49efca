/*
 * Launches and controls in-app web browser screens as a module registered with the base module
 * manager. Each open call builds an explicit Intent through one of three private helpers and
 * starts it from the stored context. The helpers pick the activity class from the configured style
 * bean and two one-shot fields. Other screens are reached through package-scoped broadcasts that
 * carry callback data or commands. Setup runs once through the Builder from with(), which must
 * supply a WebViewFactory before build() wires routing, configuration and registration.
 */
package com.ralbetec.android.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralbetec.android.base.BB;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.module.IBrowser;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.activity.BrowserActivity;
import com.ralbetec.android.browser.activity.BrowserAdActivity;
import com.ralbetec.android.browser.activity.BrowserLandscapeActivity;
import com.ralbetec.android.browser.activity.BrowserLandscapeAdActivity;
import com.ralbetec.android.browser.activity.BrowserLandscapeMainProcessActivity;
import com.ralbetec.android.browser.activity.BrowserMainProcessActivity;
import com.ralbetec.android.browser.business.WebViewFragment;
import com.ralbetec.android.browser.core.factory.WebViewFactory;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.protocollibrary.header.IBrowserTransform;
import com.ralbetec.android.util.Utils;

/**
 * Process-wide singleton reached through getInstance or with(). Its two mutable fields are
 * one-shot inputs that the next intent build reads and then resets, so callers must set them right
 * before the open call they should affect.
 */
@Keep
public class BBBrowser extends BaseModule implements IBrowser {
    /**
     * Consumed by whichever intent helper runs next: copied into the "KeySpecifyExitPage" extra,
     * then set to "" so later launches do not carry it.
     */
    private String keySpecifyExitPage;

    /**
     * volatile so a thread that sees a non-null reference also sees the fully constructed
     * instance.
     */
    private static volatile BBBrowser bbBrowser;
    /**
     * One-shot override that forces the main-process activities even when the style bean enables
     * multiprocess. Every intent helper resets it to false, so it affects exactly one launch.
     */
    private boolean tempIsMainProcess = false;

    private BBBrowser(Context context, boolean isDebug) {
        super(context, isDebug);
    }

    /**
     * Picks among four activities. Example: multiprocess on, override off, landscape on gives
     * BrowserLandscapeAdActivity; after setMainProcess(true) the same config gives
     * BrowserLandscapeMainProcessActivity. The ad classes are only used in multiprocess mode. It
     * also sets "is_ad" true and takes the title bar flag from the style bean.
     */
    private Intent getAdBrowserIntent() {
        Intent intent = new Intent();
        if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isMultiprocess() && !tempIsMainProcess) {//多进程
            L.warn("=====tester====多进程模式");
            if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isLandscape()) {
                intent.setClassName(mContext, BrowserLandscapeAdActivity.class.getName());//横屏
            } else {
                intent.setClassName(mContext, BrowserAdActivity.class.getName());//竖屏
            }
        } else {//主进程
            L.warn("=====tester====主进程模式");
            if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isLandscape()) {
                intent.setClassName(mContext, BrowserLandscapeMainProcessActivity.class.getName());//横屏
            } else {
                intent.setClassName(mContext, BrowserMainProcessActivity.class.getName());//竖屏
            }
        }
        intent.putExtra("is_show_titlebar", BrowserConfig.getInstance().getBrowserCustomStyleBean().isShowTitleBar());
        // Required because mContext is the application context when set up through with();
        // starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("is_ad", true);
        // An empty or null value adds no extra, and the field is only cleared when it was set.
        if (!TextUtils.isEmpty(keySpecifyExitPage)) {
            intent.putExtra("KeySpecifyExitPage", keySpecifyExitPage);
            keySpecifyExitPage = "";
        }
        // Resets the override after this single launch.
        tempIsMainProcess = false;
        return intent;
    }


    /**
     * Passing false means the title bar visibility follows the style bean.
     */
    private Intent getBaseBrowserIntent() {
        return getBaseBrowserIntent(false);
    }

    /**
     * false keeps the style bean's title bar setting; only the orientation comes from the caller.
     */
    private Intent getBaseBrowserIntentWithOrientation(boolean isLandscape) {
        return getBaseBrowserIntentWithOrientation(false, isLandscape);
    }

    /**
     * Creates the instance only when none exists; after that, the context and isDebug of later
     * calls are ignored and the first instance is returned.
     */
    public static BBBrowser getInstance(Context context, boolean isDebug) {
        if (bbBrowser == null) {
            synchronized (BBBrowser.class) {
                bbBrowser = new BBBrowser(context, isDebug);
            }
        }
        return bbBrowser;
    }

    /**
     * The order matters: the factory is initialised before anything else, and the active service
     * is scheduled only in multiprocess mode. Route and deeplink handlers and config follow.
     * Registration comes last. It registers the static singleton rather than this, which is the
     * same object when called through with() and build().
     */
    private void init(IBrowserTransform iBrowserTransform, IDeeplinkProtocolInterface deeplinkProtocolInterface, BrowserCustomStyleBean browserCustomStyleBean, @Nullable IBrowserRouteInterface iBrowserRouteInterface, @NonNull WebViewFactory webViewFactory) {

        webViewFactory.init();
        if (browserCustomStyleBean.isMultiprocess()) {
            initActiveService();
        }
        BBRoute.setRouteHandler(iBrowserRouteInterface);
        BBRoute.setDeeplinkHandler(deeplinkProtocolInterface);
        BrowserConfig.getInstance().setIBrowserTransform(iBrowserTransform);
        BrowserConfig.getInstance().setDefaultBrowserCustomStyleBean(browserCustomStyleBean);
        BrowserConfig.getInstance().setWebViewFactory(webViewFactory);
        try {
            // Registers only when the module manager does not already know a browser. A
            // ModuleExistException is printed and swallowed, so calling build() again does not
            // crash.
            if (BB.getBrowser() == null) {
                BBModuleManager.register(bbBrowser.getModuleName(), bbBrowser);
            }
            L.warn("==bbBrowser==添加到BBModuleManager");
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    // starts BrowserActiveService after a 1s delay
    private void initActiveService() {
        // The task is posted to the UI thread. Any Throwable from startService is only printed,
        // for example the exception thrown when background service starts are not allowed, so a
        // failure never reaches the caller.
        Utils.runOnUiThreadDelayed(() -> {
            try {
                Intent intent = new Intent();
                intent.setClass(mContext, BrowserActiveService.class);
                mContext.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }, 1000L);
    }

    /**
     * Stores the application context in the singleton so it holds no activity. Nothing is
     * initialised until build() is called on the returned Builder.
     */
    public static Builder with(Context context, boolean isDebug) {
        Builder builder = new Builder();
        builder.setBrowser(getInstance(context.getApplicationContext(), isDebug));
        return builder;
    }

    /**
     * setPackage limits delivery to receivers of this app, which can live in another process of
     * it. The receiving side must use the same action string and the extra keys "callbackToken",
     * "callbackFun" and "resultImagePath".
     */
    @Override
    public void callbackImageJS(String callbackToken, String callbackFun, String resultImagePath) {
        Intent intent = new Intent();
        intent.setAction("callback_js_image_broadcast_action");
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        intent.putExtra("callbackToken", callbackToken);
        intent.putExtra("callbackFun", callbackFun);
        intent.putExtra("resultImagePath", resultImagePath);
        BBModuleManager.getContext().sendBroadcast(intent);
    }


    /**
     * Same delivery as callbackImageJS, but with its own action, and the payload travels under
     * "resultJson" instead of an image path.
     */
    @Override
    public void callbackJS(String callbackToken, String callbackFun, String resultJson) {
        Intent intent = new Intent();
        intent.setAction("callback_js_broadcast_action");
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        intent.putExtra("callbackToken", callbackToken);
        intent.putExtra("callbackFun", callbackFun);
        intent.putExtra("resultJson", resultJson);
        BBModuleManager.getContext().sendBroadcast(intent);
    }

    /**
     * The token goes under "callbackToken", as in the JS callbacks, and the new address under
     * "gotoUrl".
     */
    @Override
    public void callbackReloadUrl(String token, String targetUrl) {
        Intent intent = new Intent();
        intent.setAction("callback_reload_url_action");
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        intent.putExtra("callbackToken", token);
        intent.putExtra("gotoUrl", targetUrl);
        BBModuleManager.getContext().sendBroadcast(intent);
    }

    /**
     * Returns an empty string in debug builds and null otherwise.
     */
    @Override
    public String desc() {
        if (isDebug) {
            return "";
        }
        return null;
    }

    /**
     * Carries no extras; any receiver listening for this action in the app's package reacts to it.
     */
    @Override
    public void finishAllBrowserActivity() {
        Intent intent = new Intent();
        intent.setAction("finish_browser_activity_broadcast_action");
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        BBModuleManager.getContext().sendBroadcast(intent);
    }

    /**
     * Uses the same argument keys as the activity intents, but touches neither the one-shot fields
     * nor the process choice. The fragment is hosted wherever the caller attaches it.
     */
    public Fragment getBrowserFragment(String url, boolean isOpenNewWindow, boolean isShowTitlebar, boolean is_do_onpause, String customTitle) {
        Bundle mBundle = new Bundle();
        mBundle.putString("url_key", url);
        mBundle.putBoolean("is_open_new_window", isOpenNewWindow);
        mBundle.putBoolean("is_show_titlebar", isShowTitlebar);
        mBundle.putBoolean("is_do_onpause", is_do_onpause);
        mBundle.putString("custom_title", customTitle);
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public String getModuleName() {
        return "browser";
    }

    /**
     * Returns an array holding one empty string, not an empty array.
     */
    @Override
    public String[] listDependencies() {
        return new String[]{""};
    }

    /**
     * A null or empty URL is ignored silently, with no activity started and no one-shot field
     * consumed. The helper that builds the intent clears both one-shot fields.
     */
    @Override
    public void open(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntent();
        intent.putExtra("url_key", url);
        mContext.startActivity(intent);
    }

    /**
     * Same as open but adds "is_open_new_window" true.
     */
    @Override
    public void openNewWindow(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntent();
        intent.putExtra("url_key", url);
        intent.putExtra("is_open_new_window", true);
        mContext.startActivity(intent);
    }

    /**
     * "url_is_header" false is the only difference from openNewWindow.
     */
    @Override
    public void openNewWindowNotAddHeader(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntent();
        intent.putExtra("url_key", url);
        intent.putExtra("is_open_new_window", true);
        intent.putExtra("url_is_header", false);
        mContext.startActivity(intent);
    }

    /**
     * The activity's orientation comes from isLandscape, not from the style bean.
     */
    @Override
    public void openNewWindowNotAddHeaderWithOrientation(String url, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(isLandscape);
        intent.putExtra("url_key", url);
        intent.putExtra("is_open_new_window", true);
        intent.putExtra("url_is_header", false);
        mContext.startActivity(intent);
    }

    @Override
    public void openNewWindowWithOrientation(String url, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(isLandscape);
        intent.putExtra("url_key", url);
        intent.putExtra("is_open_new_window", true);
        // The helper already stored this same value; putting it again just overwrites it with the
        // same value.
        intent.putExtra("is_landscape", isLandscape);
        mContext.startActivity(intent);
    }

    /**
     * Same as open plus "url_is_header" false.
     */
    @Override
    public void openNotAddHeader(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntent();
        intent.putExtra("url_key", url);
        intent.putExtra("url_is_header", false);
        mContext.startActivity(intent);
    }

    /**
     * Goes through getAdBrowserIntent, so "is_ad" is true and the multiprocess path uses the ad
     * activities.
     */
    @Override
    public void openNotAddHeaderAdCommonWebView(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getAdBrowserIntent();
        intent.putExtra("url_key", url);
        intent.putExtra("url_is_header", false);
        mContext.startActivity(intent);
    }

    /**
     * Delegates without passing isLandscape on; the activity's orientation comes from the style
     * bean inside getAdBrowserIntent.
     */
    @Override
    public void openNotAddHeaderAdCommonWebViewWithOrientation(String url, boolean isLandscape) {
        openNotAddHeaderAdCommonWebView(url);
    }

    @Override
    public void openNotAddHeaderWithOrientation(String url, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(isLandscape);
        intent.putExtra("url_key", url);
        intent.putExtra("url_is_header", false);
        intent.putExtra("is_landscape", isLandscape);
        mContext.startActivity(intent);
    }

    @Override
    public void openWithOrientation(String url, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(isLandscape);
        intent.putExtra("url_key", url);
        intent.putExtra("is_landscape", isLandscape);
        mContext.startActivity(intent);
    }

    /**
     * Broadcast with no extras, scoped to this app's package like the other commands.
     */
    @Override
    public void protocolRefreshWeb() {
        Intent intent = new Intent();
        intent.setAction("refresh_web_broadcast_action");
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        BBModuleManager.getContext().sendBroadcast(intent);
    }

    @Override
    public void release() {

    }

    /**
     * Stored until the next intent build consumes it.
     */
    @Override
    public void setKeySpecifyExitPage(String keySpecifyExitPage) {
        this.keySpecifyExitPage = keySpecifyExitPage;
    }

    /**
     * Affects only the next launch, because each intent helper resets the field.
     */
    @Override
    public void setMainProcess(boolean isMain) {
        this.tempIsMainProcess = isMain;
    }

    /**
     * Despite its name, passing true hides the title bar by forcing "is_show_titlebar" false, and
     * false copies the style bean's setting. Both orientation and activity come from the style
     * bean. Example: multiprocess on, override off, landscape off gives BrowserActivity; with
     * multiprocess off the result is BrowserMainProcessActivity whatever the override.
     */
    private Intent getBaseBrowserIntent(boolean is_show_titlebar) {
        Intent intent = new Intent();
        if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isMultiprocess() && !tempIsMainProcess) {//多进程
            L.warn("=====tester====多进程模式");
            if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isLandscape()) {
                intent.setClassName(mContext, BrowserLandscapeActivity.class.getName());//横屏
            } else {
                intent.setClassName(mContext, BrowserActivity.class.getName());//竖屏
            }
        } else {//主进程
            L.warn("=====tester====主进程模式");
            if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isLandscape()) {
                intent.setClassName(mContext, BrowserLandscapeMainProcessActivity.class.getName());//横屏
            } else {
                intent.setClassName(mContext, BrowserMainProcessActivity.class.getName());//竖屏
            }
        }


        if (is_show_titlebar) {
            intent.putExtra("is_show_titlebar", false);
        } else {
            intent.putExtra("is_show_titlebar", BrowserConfig.getInstance().getBrowserCustomStyleBean().isShowTitleBar());
        }
        if (null != BrowserConfig.getInstance().getBrowserCustomStyleBean()) {
            intent.putExtra("is_landscape", BrowserConfig.getInstance().getBrowserCustomStyleBean().isLandscape());
        }

        // Consumes the one-shot exit page key so that only this launch carries it.
        if (!TextUtils.isEmpty(keySpecifyExitPage)) {
            intent.putExtra("KeySpecifyExitPage", keySpecifyExitPage);
            keySpecifyExitPage = "";
        }

        // The reset runs on every build, whether or not setMainProcess was called.
        tempIsMainProcess = false;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Works like getBaseBrowserIntent, except the caller's isLandscape picks the activity and the
     * "is_landscape" extra. Multiprocess is still read from the style bean. Example: multiprocess
     * on, override off, isLandscape true gives BrowserLandscapeActivity even if the style bean
     * says portrait.
     */
    private Intent getBaseBrowserIntentWithOrientation(boolean hideTitlebar, boolean isLandscape) {
        Intent intent = new Intent();
        if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isMultiprocess() && !tempIsMainProcess) {//多进程
            L.warn("=====tester====多进程模式");
            if (isLandscape) {
                intent.setClassName(mContext, BrowserLandscapeActivity.class.getName());//横屏
            } else {
                intent.setClassName(mContext, BrowserActivity.class.getName());//竖屏
            }
        } else {//主进程
            L.warn("=====tester====主进程模式");
            if (isLandscape) {
                intent.setClassName(mContext, BrowserLandscapeMainProcessActivity.class.getName());//横屏
            } else {
                intent.setClassName(mContext, BrowserMainProcessActivity.class.getName());//竖屏
            }
        }


        // true hides the title bar; false defers to the style bean.
        if (hideTitlebar) {
            intent.putExtra("is_show_titlebar", false);
        } else {
            intent.putExtra("is_show_titlebar", BrowserConfig.getInstance().getBrowserCustomStyleBean().isShowTitleBar());
        }
        intent.putExtra("is_landscape", isLandscape);

        if (!TextUtils.isEmpty(keySpecifyExitPage)) {
            intent.putExtra("KeySpecifyExitPage", keySpecifyExitPage);
            keySpecifyExitPage = "";
        }

        tempIsMainProcess = false;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Forwards url and title only; orientation again comes from the style bean.
     */
    @Override
    public void openNotAddHeaderAdCommonWebViewWithOrientation(String url, String customTitle, boolean isLandscape) {
        openNotAddHeaderAdCommonWebView(url, customTitle);
    }

    /**
     * The title is added even when null or empty, unlike the three-argument overloads.
     */
    @Override
    public void open(String url, String customTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntent();
        intent.putExtra("url_key", url);
        intent.putExtra("custom_title", customTitle);
        mContext.startActivity(intent);
    }

    /**
     * Combines the new-window flag with a custom title; other extras come from the helper.
     */
    @Override
    public void openNewWindow(String url, String customTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntent();
        intent.putExtra("url_key", url);
        intent.putExtra("is_open_new_window", true);
        intent.putExtra("custom_title", customTitle);
        mContext.startActivity(intent);
    }

    /**
     * Adds the title and "url_is_header" false to the base intent.
     */
    @Override
    public void openNotAddHeader(String url, String customTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntent();
        intent.putExtra("url_key", url);
        intent.putExtra("custom_title", customTitle);
        intent.putExtra("url_is_header", false);
        mContext.startActivity(intent);
    }

    /**
     * Ad intent plus title and "url_is_header" false.
     */
    @Override
    public void openNotAddHeaderAdCommonWebView(String url, String customTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getAdBrowserIntent();
        intent.putExtra("url_key", url);
        intent.putExtra("custom_title", customTitle);
        intent.putExtra("url_is_header", false);
        mContext.startActivity(intent);
    }

    /**
     * The caller's isLandscape picks the activity.
     */
    @Override
    public void openWithOrientation(String url, String customTitle, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(isLandscape);
        intent.putExtra("url_key", url);
        intent.putExtra("custom_title", customTitle);
        intent.putExtra("is_landscape", isLandscape);
        mContext.startActivity(intent);
    }

    /**
     * New window, custom title and "url_is_header" false on the style-bean-driven intent.
     */
    @Override
    public void openNewWindowNotAddHeader(String url, String customTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntent();
        intent.putExtra("url_key", url);
        intent.putExtra("is_open_new_window", true);
        intent.putExtra("custom_title", customTitle);
        intent.putExtra("url_is_header", false);
        mContext.startActivity(intent);
    }

    /**
     * Carries every option: new window, title, no header flag and the caller's orientation.
     */
    @Override
    public void openNewWindowNotAddHeaderWithOrientation(String url, String customTitle, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(isLandscape);
        intent.putExtra("url_key", url);
        intent.putExtra("is_open_new_window", true);
        intent.putExtra("custom_title", customTitle);
        intent.putExtra("url_is_header", false);
        intent.putExtra("is_landscape", isLandscape);
        mContext.startActivity(intent);
    }

    /**
     * New window with caller-chosen orientation and title.
     */
    @Override
    public void openNewWindowWithOrientation(String url, String customTitle, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(isLandscape);
        intent.putExtra("url_key", url);
        intent.putExtra("is_open_new_window", true);
        intent.putExtra("custom_title", customTitle);
        intent.putExtra("is_landscape", isLandscape);
        mContext.startActivity(intent);
    }

    /**
     * No header flag plus title, with the caller's orientation.
     */
    @Override
    public void openNotAddHeaderWithOrientation(String url, String customTitle, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(isLandscape);
        intent.putExtra("url_key", url);
        intent.putExtra("custom_title", customTitle);
        intent.putExtra("url_is_header", false);
        intent.putExtra("is_landscape", isLandscape);
        mContext.startActivity(intent);
    }

    /**
     * true for is_show_titlebar hides the title bar, as described at the helper. An empty title
     * adds no extra, so the screen falls back to whatever it shows without one.
     */
    @Override
    public void open(String url, String customTitle, boolean is_show_titlebar) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntent(is_show_titlebar);
        intent.putExtra("url_key", url);
        if (!TextUtils.isEmpty(customTitle)) {
            intent.putExtra("custom_title", customTitle);
        }
        mContext.startActivity(intent);
    }

    /**
     * Same as the three-argument open, plus "is_open_new_window" true.
     */
    @Override
    public void openNewWindow(String url, String customTitle, boolean is_show_titlebar) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntent(is_show_titlebar);
        intent.putExtra("url_key", url);
        intent.putExtra("is_open_new_window", true);
        if (!TextUtils.isEmpty(customTitle)) {
            intent.putExtra("custom_title", customTitle);
        }
        mContext.startActivity(intent);
    }

    /**
     * Only overloads besides the four-argument new-window one where the caller sets both title bar
     * hiding and orientation. An empty title is left out.
     */
    @Override
    public void openWithOrientation(String url, String customTitle, boolean hideTitlebar, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(hideTitlebar, isLandscape);
        intent.putExtra("url_key", url);
        if (!TextUtils.isEmpty(customTitle)) {
            intent.putExtra("custom_title", customTitle);
        }
        intent.putExtra("is_landscape", isLandscape);
        mContext.startActivity(intent);
    }

    /**
     * New-window version of the four-argument openWithOrientation.
     */
    @Override
    public void openNewWindowWithOrientation(String url, String customTitle, boolean hideTitlebar, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(hideTitlebar, isLandscape);
        intent.putExtra("url_key", url);
        intent.putExtra("is_open_new_window", true);
        if (!TextUtils.isEmpty(customTitle)) {
            intent.putExtra("custom_title", customTitle);
        }
        intent.putExtra("is_landscape", isLandscape);
        mContext.startActivity(intent);
    }

    /**
     * Constant reported to the module system; nothing in this class reads it.
     */
    @Override
    public int getModuleVersion() {
        return 10000;
    }

    /**
     * Collects setup dependencies before build(). The constructor is private, so instances come
     * only from with(), which attaches the singleton first.
     */
    public static class Builder {
        private IBrowserTransform transform;
        private IDeeplinkProtocolInterface deeplinkProtocol;
        private BrowserCustomStyleBean styleBean;
        private IBrowserRouteInterface routeInterface;
        private WebViewFactory webViewFactory;
        private BBBrowser browser;


        /**
         * Required; build() throws IllegalArgumentException when this was never set or was set to
         * null.
         */
        public Builder setWebViewFactory2(WebViewFactory webViewFactory2) {
            this.webViewFactory = webViewFactory2;
            return this;
        }

        /**
         * 特定跳转协议处理
         */
        public Builder setDeeplinkProtocol(IDeeplinkProtocolInterface deeplinkProtocol) {
            this.deeplinkProtocol = deeplinkProtocol;
            return this;
        }

        /**
         * Optional; null is passed on to BrowserConfig unchanged.
         */
        public Builder setTransform(IBrowserTransform transform) {
            this.transform = transform;
            return this;
        }

        /**
         * 跨模块路由协议
         */
        public Builder setRouteInterface(IBrowserRouteInterface routeInterface) {
            this.routeInterface = routeInterface;
            return this;
        }

        /**
         * Optional; build() substitutes a new default BrowserCustomStyleBean when it is null.
         */
        public Builder setStyleBean(BrowserCustomStyleBean styleBean) {
            this.styleBean = styleBean;
            return this;
        }


        /**
         * Package-private, so only with() attaches the target instance.
         */
        void setBrowser(BBBrowser browser) {
            this.browser = browser;
        }

        /**
         * Example: with(ctx, false).setWebViewFactory2(f).build() uses a default style bean and
         * null transform, deeplink and route handlers. Route and deeplink handlers are then set on
         * BBRoute even when null.
         */
        public void build() {
            if (webViewFactory == null) {
                throw new IllegalArgumentException("WebViewFactory can't be null");
            }
            if (styleBean == null) {
                styleBean = new BrowserCustomStyleBean();
            }
            BBBrowser.initBrowser(browser, transform, deeplinkProtocol, styleBean, routeInterface, webViewFactory);
        }

        private Builder() {
        }
    }

    /**
     * Static bridge that lets the nested Builder reach the private init on the given instance.
     */
    static void initBrowser(BBBrowser bbBrowser, IBrowserTransform iBrowserTransform, IDeeplinkProtocolInterface deeplinkProtocolInterface, BrowserCustomStyleBean browserCustomStyleBean, IBrowserRouteInterface iBrowserRouteInterface, WebViewFactory webViewFactory) {
        bbBrowser.init(iBrowserTransform, deeplinkProtocolInterface, browserCustomStyleBean, iBrowserRouteInterface, webViewFactory);
    }
}
