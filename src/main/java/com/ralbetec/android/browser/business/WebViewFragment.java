/*
 * Hosts a web page inside a fragment and wraps it with a toolbar, a bottom "more" menu, a
 * font-size panel, loading and error overlays, and a fullscreen container for page-requested
 * custom views. onViewCreated builds the style manager first, then creates the web view through a
 * factory that is picked once and kept in BrowserConfig, then binds the views and applies the
 * style. Other components drive the page through an app-local broadcast receiver registered in
 * onCreate, which can reload, load URLs, call page JavaScript or change the overlays. The loading
 * overlay, its timeout and setNeedRefresh together choose between reloading, a local fallback page
 * and the error layout. File-chooser results come back through onActivityResult and are handed to
 * the web chrome client, with picked videos filtered by size, resolution and HDR.
 */
package com.ralbetec.android.browser.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.BBBrowserManager;
import com.ralbetec.android.browser.BrowserConfig;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.core.IWebView;
import com.ralbetec.android.browser.core.WebChromeClientProxy;
import com.ralbetec.android.browser.core.factory.WebViewFactory;
import com.ralbetec.android.browser.core.ifs.IBrowserDepthInteraction;
import com.ralbetec.android.browser.core.view.IWebViewContainer;
import com.ralbetec.android.browser.ifs.IBrowserFragmentFinshActivity;
import com.ralbetec.android.browser.ifs.IFragmentKeyDown;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.browser.interactive.FontSizeChangeLayout;
import com.ralbetec.android.browser.pojo.BrowserFontSize;
import com.ralbetec.android.browser.pojo.BrowserMenuItemBean;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.util.AppUtil;
import com.ralbetec.android.browser.util.WebViewImageUtil;
import com.ralbetec.android.browser.view.magiciv.MagicImageView;
import com.ralbetec.android.browser.webkit.factory.WebkitWebViewFactory;
import com.ralbetec.android.protocollibrary.BBProtocolLibraryManager;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.protocollibrary.header.IBrowserTransform;
import com.ralbetec.android.util.ConvertUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.StringUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

import java.util.List;

/**
 * Acts as the container the IWebView attaches to and as its chrome-client proxy, so the web view
 * calls back into this fragment for titles, loading state, custom views, native routing and
 * lifecycle-sensitive work. Most behaviour is driven by fragment arguments ("url_key",
 * "custom_title", flags) and by the BrowserCustomStyleBean held by styleManager.
 */
public class WebViewFragment extends Fragment
        implements IFragmentKeyDown, View.OnClickListener, IWebViewContainer, WebChromeClientProxy {
    /**
     * The three request codes are matched in onActivityResult: 1001 is a gallery pick that may
     * return an image or a video, 1002 is a camera capture, and 1003 is a generic file pick.
     */
    @Keep
    public static final int REQUEST_CODE_4_FILE = 1003;
    @Keep
    public static final int REQUEST_CODE_4_IMAGE_CAPTURE = 1002;
    @Keep
    public static final int REQUEST_CODE_4_PICK_IMAGE = 1001;

    /**
     * Registered with the application context in onCreate and unregistered in onDestroy, so it
     * stays active across view recreation for the whole fragment instance.
     */
    private RefreshWebBroadcast refreshReceiver;
    private ViewGroup contentContainer;
    private FrameLayout fullscreenContainer;
    /**
     * Non-null only while a page-requested custom view is shown in fullscreenContainer.
     * onShowCustomView uses it to refuse a second custom view, and hideCustomView clears it.
     */
    private View customView;
    /**
     * Kept so hideCustomView can tell the web layer that the custom view it handed over has been
     * taken down.
     */
    private CustomViewCallbackProxy customViewCallback;
    private IWebView webView;
    /**
     * Inflated root kept for the fragment's lifetime. onCreateView returns it again instead of
     * inflating a new hierarchy.
     */
    private View cachedView;
    /**
     * Taken from the style bean in onViewCreated. When it is null, lifecycle events are not
     * forwarded and the close action is never intercepted.
     */
    private IBrowserDepthInteraction depthInteraction;
    /**
     * Makes setUserVisibleHint request focus and send the state message only the first time the
     * fragment becomes visible.
     */
    private boolean focusRequested;
    private View toolbarBack;

    private View toolbarClose;
    private View toolbarMore;
    private TextView toolbarTitle;
    private RelativeLayout moreMenuLayout;
    private ImageView moreMenuBg;
    private TextView moreMenuTitle;
    private RelativeLayout moreMenuContent;
    private RecyclerView shareRecyclerView;
    private RecyclerView operateRecyclerView;
    private BrowserMenuItemAdapter shareAdapter;
    private BrowserMenuItemAdapter operateAdapter;
    /**
     * Stays null until the page supplies items through setMenuItems. showMoreMenu builds different
     * share and operate rows depending on whether it is null.
     */
    private List<BrowserMenuItemBean> menuItems;
    /**
     * Gates whether showMoreMenu refreshes the share row. When it is false, the share adapter
     * keeps whatever items it already had, which may be none.
     */
    private boolean shareEnabled = false;

    private RelativeLayout errorLayout;
    private ImageView errorBackImage;
    private TextView errorButton;
    private BrowserStyleManager styleManager;
    private LinearLayout loadingLayout;
    private MagicImageView loadingImage;
    private RelativeLayout fontSizeLayout;
    private LinearLayout fontSizeContentLayout;
    /**
     * Time of the last accepted setNeedRefresh call, used to drop calls that arrive within 500 ms
     * of it.
     */
    private long lastReloadTime = 0;
    @Override
    public boolean isOpenNewWindow() {
        if (getArguments() == null) {
            return false;
        }
        return getArguments().getBoolean("is_open_new_window", false);
    }
    /**
     * Runs on the thread that created the fragment. Message 1 asks the page to report its state,
     * and message 2 reloads the current page while keeping history. Both are dropped while no web
     * view exists.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getWebView() == null) {
                return false;
            }
            switch (msg.what) {
                case 1:
                    // With "url_is_header" absent this builds
                    // "javascript:window.state.stateMessage(true)", which calls into the page
                    // under the "state" bridge name registered in setupWebView.
                    String html = "javascript:window.state.stateMessage(" + getArguments().getBoolean("url_is_header", true) + ")";
                    L.warn("===SuperWebFragment===回调JS " + html);
                    getWebView().getLoader().loadUrl(html);
                    break;
                case 2:
                    getWebView().getLoader().reload();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public IBrowserDepthInteraction getBrowserDepthInteraction(){
        return depthInteraction;
    }
    @Override
    public int getTitleHeight(){
        View toolbarLayout = cachedView.findViewById(R.id.browser_toolbar_layout);
        return toolbarLayout.getHeight();
    }

    @Override
    public boolean isNativeScheme(String scheme) {
        if (StringUtils.isEmpty(scheme)) {
            return false;
        }
        if (scheme.contains("Account/ProductPrivacy")) {
            return true;
        }
        return false;
    }

    @Override
    public void hideLoadingViewDelayed(long delayMillis){
        Utils.runOnUiThreadDelayed(this::hideLoadingView, delayMillis);
    }
    @Override
    public void setTitle(@Nullable String title) {
        String customTitle = getCustomTitle();
        if(!TextUtils.isEmpty(customTitle)) {
            toolbarTitle.setText(customTitle);
        }else {
            toolbarTitle.setText(title);
        }
    }
    /**
     * When "disable_hardware" is true, initView switches the whole root view to a software layer.
     */
    public boolean isHardwareDisabled(){
        if(getArguments()==null){
            return false;
        }
        return getArguments().getBoolean("disable_hardware", false);
    }
    public BrowserStyleManager getStyleManager(){
        return styleManager;
    }

    /**
     * Host of the start URL, shown in the more-menu title. A URL without a host, such as the
     * "about:blank" fallback from getUrl, gives the fixed fallback text instead.
     */
    public String getProviderName(){
        Uri uri = Uri.parse(getUrl());
        String host = uri.getHost();
        if(TextUtils.isEmpty(host)){
            return "内容相关方";
        }
        return host;
    }
    protected void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Fades the backdrop and slides the menu content down by its own height, both over 200 ms. The
     * layout becomes INVISIBLE only when the fade ends. The early return stops a second tap from
     * restarting the animations on a menu that is already hidden.
     */
    public void hideMoreMenu() {
        if(moreMenuLayout.getVisibility() == View.INVISIBLE){
            return;
        }
        AlphaAnimation ra = new AlphaAnimation(1f, 0f);
        ra.setDuration(200);
        moreMenuBg.startAnimation(ra);
        ra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moreMenuLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A Y delta equal to the content height moves the panel fully below its resting place
        // while the backdrop fades out.
        TranslateAnimation ta = new TranslateAnimation(0f, 0f, 0f, moreMenuContent.getHeight());
        ta.setDuration(200);
        moreMenuContent.startAnimation(ta);
    }

    @Override
    public void hideCustomView() {
        if (customView != null) {
            customView.setVisibility(View.GONE);
            fullscreenContainer.removeAllViews();
            fullscreenContainer.setVisibility(View.GONE);
            customView = null;
            if (null != customViewCallback) {
                customViewCallback.onCustomViewHidden();
            }
        }
    }

    /**
     * Defaults to true when the key is absent, but returns false when there is no arguments bundle
     * at all. onPause pauses the web view only when this is true.
     */
    public boolean isPauseWebViewOnPause(){
        if(getArguments()==null){
            return false;
        }
        return getArguments().getBoolean("is_do_onpause", true);
    }

    /**
     * 判断视频：2K（HDR）码率大，清晰度高，流畅度低。
     *
     * @param uri 视频地址
     * @return HDR、LARGE_VIDEO_SIZE都不是：NOT_HD_OR_LARGE | HDR：HDR视频 | LARGE_VIDEO_SIZE：分辨率过高
     */
    public VideoCheckResult checkVideoQuality(Uri uri) {
        // A null URI is treated as an ordinary video, so the caller's size decision alone settles
        // acceptance.
        if (uri == null) {
            L.debugFormat("VideoFormat", "Invalid URI provided");
            return VideoCheckResult.NOT_HD_OR_LARGE;
        }

        // The extractor is released in finally on every path. An extraction error is logged and
        // the method falls through with whatever flags were set, so an unreadable file reports
        // NOT_HD_OR_LARGE.
        MediaExtractor mediaExtractor = new MediaExtractor();
        boolean hasHdr = false;
        boolean isLargeVideoWidth = false;

        try {
            mediaExtractor.setDataSource(getContext(), uri, null);
            int trackCount = mediaExtractor.getTrackCount();
            // Tracks are scanned in order, and the first qualifying track ends the scan. A track
            // that is high resolution stops the loop before its own HDR test, so a 3840x2160 HDR
            // track reports LARGE_VIDEO_SIZE.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);

                if (isHighResolution(format)) {
                    isLargeVideoWidth = true;
                    break;
                }

                // Both color keys are checked first because MediaFormat.getInteger throws when a
                // key is missing.
                if (format.containsKey(MediaFormat.KEY_COLOR_TRANSFER) && format.containsKey(MediaFormat.KEY_COLOR_STANDARD)) {
                    if (isHdrFormat(format)) {
                        hasHdr = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("VideoFormat", "Error while extracting media format: ", e);
        } finally {
            mediaExtractor.release();
        }

        // Only one flag can be set, because each assignment is followed by a break. The order here
        // therefore only matters for readability.
        if (hasHdr) {
            return VideoCheckResult.HDR;
        } else if (isLargeVideoWidth) {
            return VideoCheckResult.LARGE_VIDEO_SIZE;
        }

        return VideoCheckResult.NOT_HD_OR_LARGE;
    }

    public enum VideoCheckResult {
        NOT_HD_OR_LARGE, HDR, LARGE_VIDEO_SIZE
    }

    public boolean isTitlebarShown() {
        if (getArguments() == null) {
            return false;
        }
        return getArguments().getBoolean("is_show_titlebar", false);
    }

    /**
     * Requires styleManager to be set already, which is why onViewCreated creates it first. The
     * new web view is attached with this fragment as its container, takes the stored font size as
     * text zoom, and gets the "AndroidService" and "state" JavaScript bridges before any
     * style-specific setup.
     */
    private void setupWebView(View root){
        initWebViewFactory();
        contentContainer = (ViewGroup) root.findViewById(R.id.browser_fragment_main_content);
        webView = BrowserConfig.getInstance().getWebViewFactory().create(getContext());
        webView.attachToContainer(contentContainer,this);
        //字体大小
        webView.setTextZoom(BrowserFontSize.getFontSize());
        //处理安卓方法
        webView.removeJavascriptInterface("AndroidService", new BrowserAndroidInterface(this));
        webView.addJavascriptInterface("AndroidService", new BrowserAndroidInterface(this));
        //通知android 网页状态
        webView.removeJavascriptInterface("state", new BrowserStateInterface(this));
        webView.addJavascriptInterface("state", new BrowserStateInterface(this));
        BrowserCustomStyleBean styleBean = styleManager.getStyleBean();
        if (styleBean != null) {

            //处理自定义的方法
            SimpleArrayMap<String, Object> paramsMap = styleBean.getAddJavascriptInterface();
            // Only a non-empty map of extra interfaces is stored as the web view's tag. An empty
            // or null map leaves the tag untouched.
            if (paramsMap != null && paramsMap.size() > 0) {
                webView.setTag(paramsMap);
            }


            // Integer.MAX_VALUE marks "no color configured", so in that case the web content keeps
            // its default background.
            if (styleBean.getWebViewBgColor() != Integer.MAX_VALUE) {
                webView.getContent().setBackgroundColor(styleBean.getWebViewBgColor());
            }

            // Custom side padding is applied only when the style asks for it, arguments exist and
            // "is_ad" is false. Landscape and portrait use separate left/right values, top and
            // bottom padding are kept, and any other orientation value leaves the padding
            // unchanged. Exceptions are swallowed so styling never blocks page setup.
            if(styleBean.isUseCustomHorizontalPadding && getArguments() != null && !getArguments().getBoolean("is_ad", false) && contentContainer != null){
                try {
                    int orientation = this.getResources().getConfiguration().orientation;
                    if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                        contentContainer.setPadding(styleBean.landscapePaddingLeft, contentContainer.getPaddingTop(), styleBean.landscapePaddingRight, contentContainer.getPaddingBottom());
                    }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
                        contentContainer.setPadding(styleBean.portraitPaddingLeft, contentContainer.getPaddingTop(), styleBean.portraitPaddingRight, contentContainer.getPaddingBottom());
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * The URL this page was opened with.
     */
    @Override
    public String getStartUrl() {
        return getUrl();
    }

    @Override
    public String getUrl(){
        if(getArguments()==null){
            return "about:blank";
        }
        String url = getArguments().getString("url_key");
        if(url==null){
            return "about:blank";
        }
        return url;
    }


    @Override
    public IWebView getWebView() {
        return webView;
    }

    @Override
    public void openNativePage(String url, String referUrl) {
        BBProtocolLibraryManager.analysisUrlAndExecProtocoll(url, BBRoute.getDeeplinkHandler(), referUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_4_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    ContentResolver contentResolver = getActivity().getContentResolver();
                    // The MIME type from the content resolver picks the path. "image/png" is
                    // passed straight through, "video/mp4" goes through handleVideoSelected, and a
                    // null or other type cancels. The test uses contains, so the prefix may appear
                    // anywhere in the type.
                    String type = contentResolver.getType(uri);
                    if (!TextUtils.isEmpty(type) && type.contains("image/")) {
                        webView.getWebChromeClient().onFilePicked(new Uri[]{uri});

                    } else if (!TextUtils.isEmpty(type) && type.contains("video/")) {
                        handleVideoSelected(uri);
                    } else {
                        webView.getWebChromeClient().onFilePickCancelled();
                    }
                } else {
                    webView.getWebChromeClient().onFilePickCancelled();
                }
            } else {
                webView.getWebChromeClient().onFilePickCancelled();
            }

        } else if (requestCode == REQUEST_CODE_4_IMAGE_CAPTURE) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // The capture result is reported with only the request code and no data.
                    webView.getWebChromeClient().onActivityFilesResult(requestCode,null);
                } else {
                    webView.getWebChromeClient().onFilePickCancelled();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // In the exception path the chrome client is checked first, so a failure that
                // leaves no client ends quietly.
                if(webView.getWebChromeClient()==null){
                    return;
                }
                webView.getWebChromeClient().onFilePickCancelled();
            }
        }else if(requestCode == REQUEST_CODE_4_FILE){
            if(resultCode == Activity.RESULT_OK && data!=null){
                Uri uri = data.getData();
                if(uri!=null){
                    webView.getWebChromeClient().onFilePicked(new Uri[]{uri});
                    return;
                }
                webView.getWebChromeClient().onFilePickCancelled();
            }else {
                webView.getWebChromeClient().onFilePickCancelled();
            }
        }
    }

    /**
     * The size check runs first, and the quality probe only runs for files under the limit. A 150
     * MB file keeps NOT_HD_OR_LARGE, skips the first branch and reaches the final else, so it
     * shows the size message. A 50 MB 4K file shows the resolution message. Every rejection
     * cancels the chooser after the toast.
     */
    private void handleVideoSelected(Uri uri) {
        boolean isFileSizeAllowed = isFileSizeAllowed(uri);
        VideoCheckResult videoCheckResult = VideoCheckResult.NOT_HD_OR_LARGE;
        if (isFileSizeAllowed) {
            videoCheckResult = checkVideoQuality(uri);
        }
        String failToastText = null;
        if (isFileSizeAllowed && videoCheckResult == VideoCheckResult.NOT_HD_OR_LARGE) {
            webView.getWebChromeClient()
                    .onFilePicked(new Uri[]{uri});
            return;
        }
        if (videoCheckResult == VideoCheckResult.LARGE_VIDEO_SIZE) {
            failToastText = "视频分辨率过高";
        } else if (videoCheckResult == VideoCheckResult.HDR) {
            failToastText = "不支持该视频格式";
        }else {
            failToastText = "视频文件不能超过100M!";
        }
        ToastUtil.showToast(BBModuleManager.getContext(), failToastText);
        webView.getWebChromeClient().onFilePickCancelled();
    }

    /**
     * Runs only when no factory is configured yet. It looks up the X5WebViewFactory class by name
     * and falls back to WebkitWebViewFactory only when that class is not found. If the class
     * exists but cannot be instantiated, factory stays null. Whatever results is stored.
     */
    private void initWebViewFactory() {
        if (BrowserConfig.getInstance().getWebViewFactory() == null) {
            WebViewFactory factory = null;
            try {
                Class<?> x5WebViewFactory = Class.forName("com.ralbetec.android.browser.x5.factory.X5WebViewFactory");
                try {
                    factory = (WebViewFactory) x5WebViewFactory.newInstance();
                } catch (IllegalAccessException | java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                try {
                    factory = (WebkitWebViewFactory)WebkitWebViewFactory.class.newInstance();
                } catch (IllegalAccessException | java.lang.InstantiationException e1) {
                    e1.printStackTrace();
                }
            }
            BrowserConfig.getInstance().setWebViewFactory(factory);
        }
    }

    /**
     * Forwards the value to the style manager's setToolbarTopOffset, and does nothing before
     * onViewCreated has created the manager.
     */
    public void setFontSize(int fontSize){
        if(styleManager!=null){
            styleManager.setToolbarTopOffset(fontSize);
        }
    }

    /**
     * Fades the panel out over 200 ms, then hides it and removes the FontSizeChangeLayout, so the
     * next showFontSizeLayout builds a fresh one.
     */
    private void hideFontSizeLayout(){
        if(fontSizeLayout.getVisibility() == View.INVISIBLE){
            return;
        }
        AlphaAnimation ra = new AlphaAnimation(1f, 0f);
        ra.setDuration(200);
        fontSizeLayout.startAnimation(ra);
        ra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fontSizeLayout.setVisibility(View.INVISIBLE);
                fontSizeContentLayout.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Callers must make sure both color keys exist. HDR here means a PQ (ST 2084) or HLG transfer
     * on the BT.2020 standard. BT.2020 with an SDR transfer, or PQ on another standard, is not
     * counted.
     */
    private boolean isHdrFormat(MediaFormat format) {
        int transfer = format.getInteger(MediaFormat.KEY_COLOR_TRANSFER);
        int colorStandard = format.getInteger(MediaFormat.KEY_COLOR_STANDARD);
        return (transfer == MediaFormat.COLOR_TRANSFER_ST2084 || transfer == MediaFormat.COLOR_TRANSFER_HLG) &&
                colorStandard == MediaFormat.COLOR_STANDARD_BT2020;
    }

    /**
     * The limit 104857600 is 100 × 1024 × 1024 bytes, and the comparison is strict, so a file of
     * exactly that size is rejected. A null or empty cursor, or a failure while reading it,
     * returns true and leaves the decision to checkVideoQuality. The cursor is closed in finally.
     */
    private boolean isFileSizeAllowed(Uri uri) {
        String[] projection = new String[]{MediaStore.Images.Media.SIZE, MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                long fileSize = cursor.getLong(sizeIndex);
                // 视频文件不能超过100M
                return fileSize < 104857600L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Compares the shorter side so orientation does not matter. 3840x2160 and 2160x3840 both give
     * 2160, which is at least 2048, so they are true. 2560x1440 gives 1440, which is false. A
     * format without both size keys is false.
     */
    private boolean isHighResolution(MediaFormat format) {
        if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            L.infoFormat("VideoFormat", "Video Dimensions: " + width + "x" + height);
            if (Math.min(width, height) >= 2048) {
                return true;
            }
        }
        return false;
    }

    private void hideLoadingView() {
        // The early return makes repeated hides harmless, since both the scheduled timeout and
        // hideLoadingViewDelayed can reach this method.
        if (loadingLayout.getVisibility() == View.GONE)//判断是否是关闭
            return;
        loadingLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        //停止svga
        loadingImage.stopAnimation();
        //判断是否需要主动刷新。
        if (styleManager.getStyleBean() != null) {
            // A refresh is triggered only when the style uses a loading drawable other than the
            // built-in animation and asks for a refresh. In that case the web content takes focus
            // and message 1 asks the page for its state.
            if (styleManager.getStyleBean().getLoadingImgDrawable() != R.drawable.browser_loading_anim&&styleManager.getStyleBean().isNeedRefresh()) {
                webView.getContent().requestFocus();
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Binds all views from the layout returned by getLayoutId and wires every clickable one to
     * onClick. When the title bar is hidden, the error screen's own back image is shown instead,
     * so the error state still has a way back. Close-button visibility follows the style only when
     * a style bean exists.
     */
    private void initView(View root) {
        fullscreenContainer = (FrameLayout) root.findViewById(R.id.fl_container);
        toolbarBack = root.findViewById(R.id.toolbar_back);
        toolbarClose = root.findViewById(R.id.toolbar_close);
        toolbarMore = root.findViewById(R.id.toolbar_more);
        toolbarTitle = root.findViewById(R.id.toolbar_title);

        moreMenuLayout = root.findViewById(R.id.browser_more_menu_layout);
        moreMenuTitle = root.findViewById(R.id.more_menu_title);
        moreMenuBg = root.findViewById(R.id.browser_more_menu_colorbg);
        moreMenuContent = root.findViewById(R.id.browser_more_menu_content_layout);
        shareRecyclerView = root.findViewById(R.id.more_menu_share_recyclerview);
        operateRecyclerView = root.findViewById(R.id.more_menu_operate_recyclerview);

        errorLayout = root.findViewById(R.id.browser_loading_error_layout);
        errorButton = root.findViewById(R.id.browser_loading_error_btn);
        errorBackImage=root.findViewById(R.id.error_back_imgview);
        //加载页面布局
        loadingLayout = root.findViewById(R.id.browser_loading_layout);
        loadingImage = root.findViewById(R.id.browser_loading_img);

        fontSizeLayout = root.findViewById(R.id.browser_fontsize_change_layout);
        fontSizeContentLayout = root.findViewById(R.id.browser_fontsize_change_content_layout);

        if(!isTitlebarShown()){
            RelativeLayout toolbarLayout = root.findViewById(R.id.browser_toolbar_layout);
            toolbarLayout.setVisibility(View.GONE);
            errorBackImage.setVisibility(View.VISIBLE);

        }else{
            errorBackImage.setVisibility(View.GONE);
        }

        if(styleManager!=null && styleManager.getStyleBean()!=null) {
            if (!styleManager.getStyleBean().isShowCloseBtn()) {
                toolbarClose.setVisibility(View.INVISIBLE);
            } else {
                toolbarClose.setVisibility(View.VISIBLE);
            }
        }

        if(isHardwareDisabled()){
            root.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        toolbarBack.setOnClickListener(this);
        toolbarClose.setOnClickListener(this);
        toolbarMore.setOnClickListener(this);
        moreMenuLayout.setOnClickListener(this);
        errorButton.setOnClickListener(this);
        fontSizeLayout.setOnClickListener(this);
        errorBackImage.setOnClickListener(this);

        // The more-menu header names the page's host, or the fallback text from getProviderName.
        moreMenuTitle.setText(getString(R.string.browser_ui_provider, getProviderName()));

        LinearLayoutManager shareLayout = new LinearLayoutManager(getActivity());
        shareLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRecyclerView.setLayoutManager(shareLayout);

        LinearLayoutManager operateLayout = new LinearLayoutManager(getActivity());
        operateLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        operateRecyclerView.setLayoutManager(operateLayout);

        // Both adapters start empty and receive their items each time showMoreMenu runs.
        shareAdapter = new BrowserMenuItemAdapter(this);
        operateAdapter = new BrowserMenuItemAdapter(this);
        shareRecyclerView.setAdapter(shareAdapter);
        operateRecyclerView.setAdapter(operateAdapter);
        // An empty title makes setTitle show the "custom_title" argument right away when one is
        // set.
        setTitle("");
    }
    /**
     * Does nothing while the panel is already visible. Otherwise it replaces any leftover content
     * with a new FontSizeChangeLayout that fills the panel, then fades the panel in over 200 ms.
     */
    public void showFontSizeLayout(){
        if(fontSizeLayout.getVisibility() == View.VISIBLE){
            return;
        }
        if(fontSizeContentLayout.getChildCount()!=0){
            fontSizeContentLayout.removeAllViews();
        }
        FontSizeChangeLayout fontSizeChangeLayout = new FontSizeChangeLayout(this);
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        fontSizeContentLayout.addView(fontSizeChangeLayout,linearLayout);
        fontSizeLayout.setVisibility(View.VISIBLE);
        AlphaAnimation ra = new AlphaAnimation(0f, 1f);
        ra.setDuration(200);
        fontSizeLayout.startAnimation(ra);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallbackProxy customViewCallback) {
        if (customView != null) {
            customViewCallback.onCustomViewHidden();
        } else {
            this.customViewCallback = customViewCallback;
            this.customView = view;
            fullscreenContainer.addView(customView);
            customView.setVisibility(View.VISIBLE);
            fullscreenContainer.setVisibility(View.VISIBLE);
            fullscreenContainer.bringToFront();
        }
    }

    /**
     * With page-supplied items, the share row shows the installed subset (honouring the style's
     * hide flag), and the operate row uses the page's copy link or falls back to the start URL.
     * Without items, the share row gets a default menu built from the URL and current title. The
     * share row is refreshed only when shareEnabled is true. The panel is 223 dp tall without a
     * share row and 350 dp with one.
     */
    public void showMoreMenu() {
        if(moreMenuLayout.getVisibility() == View.VISIBLE){
            return;
        }
        if(menuItems!=null) {
            if (shareEnabled && styleManager.getStyleBean() != null) {
                List<BrowserMenuItemBean> shareItems = BrowserMenuItemBean.filterInstalled(menuItems, styleManager.getStyleBean().isHideWeiboShare());
                shareAdapter.setMenuItems(shareItems);
            }
            String shareUrl = BrowserMenuItemBean.getCopyLink(menuItems);
            if(TextUtils.isEmpty(shareUrl)) {
                shareUrl = getUrl();
            }
            List<BrowserMenuItemBean> operateItems = BrowserMenuItemBean.buildDefaultMenu(shareUrl);
            operateAdapter.setMenuItems(operateItems);
        }else{
            if (shareEnabled) {
                List<BrowserMenuItemBean> shareItems = BrowserMenuItemBean.emptyMenu(getUrl(), toolbarTitle.getText().toString());
                shareAdapter.setMenuItems(shareItems);
            }
            List<BrowserMenuItemBean> operateItems = BrowserMenuItemBean.buildDefaultMenu(getUrl());
            operateAdapter.setMenuItems(operateItems);
        }
        if(shareAdapter.getItemCount() == 0){
            shareRecyclerView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams shareParam = (RelativeLayout.LayoutParams) moreMenuContent.getLayoutParams();
            shareParam.height = ConvertUtils.dp2px(223);
            moreMenuContent.setLayoutParams(shareParam);
        }else{
            shareRecyclerView.setVisibility(View.VISIBLE);
            shareRecyclerView.smoothScrollToPosition(0);
            RelativeLayout.LayoutParams shareParam = (RelativeLayout.LayoutParams) moreMenuContent.getLayoutParams();
            shareParam.height = ConvertUtils.dp2px(350);
            moreMenuContent.setLayoutParams(shareParam);
        }
        moreMenuLayout.setVisibility(View.VISIBLE);
        AlphaAnimation ra = new AlphaAnimation(0f, 1f);
        ra.setDuration(200);
        moreMenuBg.startAnimation(ra);
        // Slides the content up from one panel height below into place while the backdrop fades
        // in, mirroring hideMoreMenu.
        TranslateAnimation ta = new TranslateAnimation(0f, 0f, moreMenuContent.getHeight(), 0f);
        ta.setDuration(200);
        moreMenuContent.startAnimation(ta);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshReceiver = new RefreshWebBroadcast();
        IntentFilter intentFilter = new IntentFilter("refresh_web_broadcast_action");
        intentFilter.addAction("finish_browser_activity_broadcast_action");
        intentFilter.addAction("callback_js_broadcast_action");
        intentFilter.addAction("callback_js_image_broadcast_action");
        intentFilter.addAction("load_url");
        intentFilter.addAction("refresh_web_broadcast_action_unclean_history");
        intentFilter.addAction("callback_reload_url_action");
        intentFilter.addAction("show_view_show_loading_action");
        intentFilter.addAction("show_view_hide_loading_action");
        intentFilter.addAction("show_view_net_error_action");
        ContextCompat.registerReceiver(getContext().getApplicationContext(), refreshReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        if (depthInteraction != null) {
            depthInteraction.onLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            return cachedView;
        } else {
            cachedView = inflater.inflate(getLayoutId(), container, false);
            return cachedView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(refreshReceiver!=null){
            try {
                getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (depthInteraction != null) {
            depthInteraction.onLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
        if(BBRoute.getRouteHandler()!=null){
            BBRoute.getRouteHandler().stopAudio();
        }
    }

    @Override
    public void onDestroyView() {
        webView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if(isPauseWebViewOnPause()) {
            webView.onPause();
        }
        super.onPause();
        if (depthInteraction != null) {
            depthInteraction.onLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
        if (depthInteraction != null) {
            depthInteraction.onLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (depthInteraction != null) {
            depthInteraction.onLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (depthInteraction != null) {
            depthInteraction.onLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        styleManager = new BrowserStyleManager(getActivity(), BrowserConfig.getInstance().getBrowserCustomStyleBean(), view);
        BrowserCustomStyleBean styleBean = styleManager.getStyleBean();
        if (styleBean != null) {
            depthInteraction = styleBean.getiBrowserDepthInteraction();
        }
        if (styleBean != null && styleBean.isOpenWebAnalysis()) {
            IDeeplinkProtocolInterface deeplinkProtocolInterface = BBRoute.getDeeplinkHandler();
            if (deeplinkProtocolInterface != null) {
                deeplinkProtocolInterface.openWebAnalysis(getUrl());
            }
        }
        setupWebView(view);
        initView(view);
        styleManager.applyStyle();
        BrowserConfig.getInstance();
        BrowserConfig.setTemporaryBrowserCustomStyleBean(null);
        BrowserConfig.getInstance().setMainProcessBrowserCustomStyleBean(null);
        if (isNativeScheme(getUrl())) {
            showLoadingView();
        }
    }

    @Override
    public void openNewWindow(String title, String url) {
        BrowserCustomStyleBean styleBean = getStyleManager().getStyleBean();
        // 新窗口不重复打开网页分析，打开后恢复
        styleBean.setOpenWebAnalysis(false);
        BBBrowserManager.setBrowserCustomStyle(styleBean);
        if (TextUtils.isEmpty(title)) {
            BBBrowserManager.openNewWindow(url);
        } else {
            BBBrowserManager.openNewWindow(url, title);
        }
        styleBean.setOpenWebAnalysis(true);
    }

    /**
     * Subclasses may supply another layout, but it must contain every id that initView and
     * getTitleHeight look up.
     */
    protected int getLayoutId() {
        return R.layout.browser_fragment_main;
    }

    /**
     * The font panel is closed first, then the more menu, and only then does the web view handle
     * the key. It returns true whenever an overlay consumed the key.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if(fontSizeLayout.getVisibility() == View.VISIBLE){
            hideFontSizeLayout();
        }else if(moreMenuLayout.getVisibility() == View.VISIBLE){
            hideMoreMenu();
        }else {
            return webView.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.toolbar_back == viewId || R.id.error_back_imgview == viewId) {
            // When there is no history left, back behaves like the close button, including
            // shouldInterceptFragment.
            if (!webView.goBack()) {
                toolbarClose.performClick();
            } else {
                webView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        } else if (R.id.toolbar_more == viewId) {
            showMoreMenu();
        } else if (R.id.browser_more_menu_layout == viewId) {
            hideMoreMenu();
        } else if (R.id.browser_loading_error_btn == viewId) {
            // The retry button takes the network-aware path of setNeedRefresh, which reloads when
            // online and otherwise falls back to a local page or the error layout.
            setNeedRefresh(false);
        }else if(R.id.browser_fontsize_change_layout == viewId){
            hideFontSizeLayout();
        } else if (R.id.toolbar_close == viewId) {
            // The field is copied to a local so the null check and the call use the same
            // reference.
            IBrowserDepthInteraction depthInteraction = this.depthInteraction;
            if (depthInteraction == null || !depthInteraction.shouldInterceptFragment(this)) {
                Activity activity = getActivity();
                if (activity instanceof IBrowserFragmentFinshActivity) {
                    activity.finish();//假如是BrowserActivity 直接finish
                } else {
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                }
            }
        }
    }

    @Override
    public void showLoadingView() {
        if (styleManager.getStyleBean() != null && styleManager.getStyleBean().getLoadingImgDrawable() != Integer.MAX_VALUE) {
            loadingLayout.setVisibility(View.VISIBLE);
            try {
                AnimationDrawable ad = (AnimationDrawable) loadingImage.getBackground();
                if (ad != null) {
                    ad.start();
                }
                //播动画
                if(!TextUtils.isEmpty(styleManager.getLoadingSvgaAssetName())){
                    loadingImage.startAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Utils.runOnUiThreadDelayed(() -> onLoadTimeout(), getLoadingTimeout());

        }
    }

    /**
     * If the overlay is still visible when the timeout fires, the load counts as failed, and
     * setNeedRefresh(true) shows the local page or the error layout. The overlay is hidden either
     * way, and a repeated hide is harmless.
     */
    private void onLoadTimeout() {
        if (loadingLayout.getVisibility() != View.GONE) {
            setNeedRefresh(true);
        }
        hideLoadingViewDelayed(1);
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        shareEnabled = enabled;
    }

    @Override
    public void setNeedRefresh(boolean needLocal) {
        if(Math.abs(System.currentTimeMillis()-lastReloadTime)<500){
            return;
        }
        lastReloadTime = System.currentTimeMillis();
        if (needLocal) {
            //加载本地页面
            String connPage = null;
            if (styleManager.getStyleBean() != null) {
                connPage = styleManager.getStyleBean().getDefaultLocalWebPath();
            }
            if (!TextUtils.isEmpty(connPage)) {
                hideErrorLayout();
                webView.getLoader().loadUrl(connPage);
            } else {
                showErrorLayout();
            }
            IBrowserDepthInteraction depthInteraction = this.depthInteraction;
            if (depthInteraction != null) {
                depthInteraction.onErrorViewVisibilityChanged(errorLayout.getVisibility());
            }
        } else {

            // When online, the page is reloaded only if the error layout was showing, and the
            // loading overlay then restarts the timeout cycle. When offline, it loads the local
            // page if one exists, or shows the optional no-network toast and the error layout.
            if (NetworkUtils.isConnected(BBModuleManager.getContext())) {
                //有网络但是加载失败，尝试重新加载
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    webView.getLoader().reload();
                }
                hideErrorLayout();
                showLoadingView();
            } else {
                //无网络，如果有默认页则加载本地页面，否则显示异常页
                String connPage = styleManager.getStyleBean() != null ? styleManager.getStyleBean().getDefaultLocalWebPath() : null;
                if (!TextUtils.isEmpty(connPage)) {
                    hideErrorLayout();
                    showLoadingView();
                    webView.getLoader().loadUrl(connPage);
                } else {
                    if (styleManager.getStyleBean() != null && !TextUtils.isEmpty(styleManager.getStyleBean().getReloadNoNetTips())) {
                        ToastUtil.showToast(BBModuleManager.getContext(), styleManager.getStyleBean().getReloadNoNetTips());
                    }
                    showErrorLayout();
                }
            }
            IBrowserDepthInteraction depthInteraction = this.depthInteraction;
            if (depthInteraction != null) {
                depthInteraction.onErrorViewVisibilityChanged(errorLayout.getVisibility());
            }
        }
    }


    /**
     * The more button is shown through runOnUiThread, so this can be called from any thread.
     */
    public void setMenuItems(List<BrowserMenuItemBean> menus) {
        menuItems = menus;
        Utils.runOnUiThread(() -> showToolbarMoreButton());
    }
    private void showToolbarMoreButton() {
        toolbarMore.setVisibility(View.VISIBLE);
    }

    protected void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        IWebView webView;
        if (isVisibleToUser && !focusRequested && (webView = this.webView) != null && webView.getContent() != null) {
            focusRequested = true;
            webView.getContent().requestFocus();
            handler.sendEmptyMessage(1);
        }
    }
    @Override
    public long getLoadingTimeout(){
        if (styleManager == null || styleManager.getStyleBean() == null) {
            return 10000L;
        }
        return styleManager.getStyleBean().getLoadingTimeOutMillisSecond();
    }

    @Override
    public Intent buildNativeIntent(String url, String packageName) {
        return AppUtil.getInstance().buildIntent(url, packageName);
    }

    @Override
    public boolean isSchemeSupported(String packageName) {
        return AppUtil.getInstance().isSchemeSupported(packageName);
    }
    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public IBrowserTransform getBrowserTransform() {
        return BrowserConfig.getInstance().getiBrowserTransform();
    }

    @Override
    public WebChromeClientProxy getWebChromeClientProxy() {
        return this;
    }

    @Nullable
    public String getCustomTitle() {
        if (getArguments() == null) {
            return "";
        }
        return getArguments().getString("custom_title", null);
    }
    /**
     * stateMessage reloads the original page using the header flag the page reports, then marks
     * the web view's history to be cleared.
     */
    private final class JSStateMessageInterface {
        WebViewFragment fragment;
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void stateMessage(boolean isUrlHeader) {
            L.warn("===SuperWebFragment===默认刷新 ");
            fragment.getWebView().getLoader().reloadOrigin(isUrlHeader);
            fragment.getWebView().setClearHistoryPending(true);
        }
    }
    /**
     * Dispatches on the action string. Actions that carry a "callbackToken" act only when the
     * token is empty or matches the current web view's token, so a broadcast meant for another
     * page is ignored.
     */
    private class RefreshWebBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("refresh_web_broadcast_action".equals(action)) {
                handler.sendEmptyMessage(1);
            } else if ("finish_browser_activity_broadcast_action".equals(action)) {
                // The activity is finished only when it implements IBrowserFragmentFinshActivity
                // and no depth interaction intercepts. Unlike the close button, this path does not
                // pop the back stack.
                if (depthInteraction == null || !depthInteraction.shouldInterceptFragment(WebViewFragment.this)) {
                    Activity activity = getActivity();
                    if (activity instanceof IBrowserFragmentFinshActivity) {
                        activity.finish();//假如是BrowserActivity 直接finish
                    }
                }
            } else if ("callback_js_broadcast_action".equals(action)) {
                String callbackToken = intent.getStringExtra("callbackToken");
                String callbackFun = intent.getStringExtra("callbackFun");
                String resultJson = intent.getStringExtra("resultJson");
                if (!TextUtils.isEmpty(callbackFun)) {
                    // An empty token matches any page state. Otherwise the token must equal the
                    // web view's callback token written as a decimal, e.g. "120" when
                    // getCallbackToken() is 120.
                    if (TextUtils.isEmpty(callbackToken) || callbackToken.equals(webView.getCallbackToken() + "")) {
                        // Backslashes are doubled before quotes are escaped, so the added escapes
                        // are not doubled again. For example, {"a":"it's"} becomes
                        // callbackFun('{"a":"it\'s"}'), and a null or empty result passes ''.
                        String html = "javascript:" + callbackFun + "('" + (TextUtils.isEmpty(resultJson) ? "" : resultJson.replace("\\", "\\\\").replace("'", "\\'")) + "')";
                        L.warn("===SuperWebFragment===回调JS" + html);
                        webView.getLoader().loadUrl(html);
                    }
                }
            } else if ("callback_js_image_broadcast_action".equals(action)) {
                String callbackToken = intent.getStringExtra("callbackToken");
                String callbackFun = intent.getStringExtra("callbackFun");
                String resultImagePath = intent.getStringExtra("resultImagePath");
                if (!TextUtils.isEmpty(callbackFun) && (TextUtils.isEmpty(callbackToken) || callbackToken.equals(webView.getCallbackToken() + ""))) {
                    if (!TextUtils.isEmpty(resultImagePath)) {
                        // Image loading is tied to the view lifecycle owner, so the work stops
                        // with the fragment's view. An empty path does nothing.
                        WebViewImageUtil.loadImageJs(getViewLifecycleOwner(), webView, callbackFun, resultImagePath);
                    }
                }
            } else if ("callback_reload_url_action".equals(action)) {
                String callbackToken = intent.getStringExtra("callbackToken");
                String gotoUrl = intent.getStringExtra("gotoUrl");
                if (TextUtils.isEmpty(callbackToken) || callbackToken.equals(webView.getCallbackToken() + "")) {
                    if (!TextUtils.isEmpty(gotoUrl)) {
                        webView.getLoader().loadUrl(gotoUrl);
                    }
                }
            } else if ("refresh_web_broadcast_action_unclean_history".equals(action)) {
                // Unlike message 1, this reloads the current page directly and keeps its history.
                handler.sendEmptyMessage(2);
            } else if ("load_url".equals(action)) {
                String callbackToken = intent.getStringExtra("callbackToken");
                String url = intent.getStringExtra("url");
                if (TextUtils.isEmpty(callbackToken) || callbackToken.equals(webView.getCallbackToken() + "")) {
                    webView.getLoader().loadUrl(url);
                }
            } else if ("show_view_show_loading_action".equals(action)) {
                showLoadingView();
            } else if ("show_view_hide_loading_action".equals(action)) {
                hideErrorLayout();
            } else if ("show_view_net_error_action".equals(action)) {
                // A network-error broadcast takes the local-page-or-error path, subject to the 500
                // ms debounce in setNeedRefresh.
                setNeedRefresh(true);
            }
        }
    }
}
