package com.ralbetec.android.browser.interactive;

import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;

import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.core.ifs.IBrowserDepthInteraction;

import java.util.List;

@Keep
public class BrowserCustomStyleBean {
    /**
     * Integer.MAX_VALUE is the not-set marker for this and most other int fields here, so a real
     * value equal to it cannot be told apart from unset.
     */
    private int toolbarTitleColor = Integer.MAX_VALUE;
    /**
     * The only String field that starts as null rather than empty.
     */
    private String reloadNoNetTips;
    private int webViewBgColor = Integer.MAX_VALUE;
    private int toolbarBgDrawable = Integer.MAX_VALUE;
    // 标题的位置
    private int titleGravity = Gravity.CENTER;

    private int toolbarBgColor = Integer.MAX_VALUE;
    private boolean isShowTitleBar = true;
    private int titleHeight = Integer.MAX_VALUE;

    /**
     * 导航栏
     */
    private int backImgDrawable = Integer.MAX_VALUE;
    /**
     * Starts empty rather than null, so getBackText is non-null unless a caller sets null.
     */
    private String backText = "";
    private int backTextSize = Integer.MAX_VALUE;
    private int toolbarTitleSize = Integer.MAX_VALUE;
    private int moreImgDrawable = Integer.MAX_VALUE;
    private int moreTextSize = Integer.MAX_VALUE;
    private boolean isBoldtoolbarTitle = false;


    private boolean isShowBackBtn = true;
    /**
     * 导航栏右边 “更多” 按钮
     */
    private String moreText = "";

    /**
     * 骨架
     */
    private int loadingErrorImgDrawable = Integer.MAX_VALUE;
    private String loadingErrorText = "";
    private int loadingErrorTextColor = Integer.MAX_VALUE;
    private int loadingErrorBgColor = Integer.MAX_VALUE;
    private int loadingErrorTextSize = Integer.MAX_VALUE;

    private int loadingImgDrawable = Integer.MAX_VALUE;
    private String loadingText = "";
    private int loadingTextColor = Integer.MAX_VALUE;
    private int loadingBgColor = Integer.MAX_VALUE;
    private int loadingTextSize = Integer.MAX_VALUE;
    private String loadingSvgaImgAssetSrcName = "";
    /**
     * Unlike the other sizes, the SVGA width and height default to 0, not to the Integer.MAX_VALUE
     * marker.
     */
    private int loadingSvgaImgHeightPx = 0;
    private int loadingSvgaImgWidthPx = 0;

    private int closeImgRes = Integer.MAX_VALUE;

    private int progressBarDrawable = Integer.MAX_VALUE;

    // 是否显示更多按钮
    private boolean isShowMoreMenuBtn = true;
    /**
     * Named without the is prefix, unlike its neighbours; isShowCloseBtn and setShowCloseBtn read
     * and write it.
     */
    private boolean showCloseBtn = true;
    // 默认加载的本地网页路径
    private String defaultLocalWebPath = "";
    private boolean isStatusBarLightMode = false;
    /** 是否隐藏分享到微博 */
    private boolean isHideWeiboShare = false;
    // 是否开启web分析
    private boolean isOpenWebAnalysis = true;
    private boolean isLandscape = false;
    /**
     * Defaults to true, as do isShowTitleBar, isShowBackBtn, isShowMoreMenuBtn, showCloseBtn and
     * isOpenWebAnalysis; the other booleans start false.
     */
    private boolean isMultiprocess = true;
    private boolean isNeedRefresh = false;
    /**
     * 默认为沉浸式
     */
    @Deprecated(since = "android 15 edgetoedge 兜底是沉浸式")
    private boolean immerseType = true;

    private boolean isFullScreen = false;
    /**
     * These five public fields have no accessors and start at false or 0, so custom horizontal
     * padding is off and every side is 0 until assigned directly.
     */
    public boolean isUseCustomHorizontalPadding;
    public int landscapePaddingLeft;
    public int landscapePaddingRight;
    public int portraitPaddingLeft;
    public int portraitPaddingRight;
    /**
     * Maps a name to an object, matching the String and Object parameters of
     * IWebView.addJavascriptInterface. It is null until set and is handed out by reference.
     */
    private ArrayMap<String, Object> addJavascriptInterface;
    /** 骨架超时时长 毫秒 */
    private long loadingTimeOutMillisSecond = 10000L;
    /**
     * Null until set. The caller's list is stored and returned by reference, so the caller's later
     * changes show through.
     */
    private List<String> nativeSchemes;

    /**
     * Null until set; no default scale type is supplied here.
     */
    private ImageView.ScaleType backImgBtnScaleType;

    /**
     * Defaults to 0 rather than the Integer.MAX_VALUE marker, so an explicit 0 looks the same as
     * unset.
     */
    private int backImgBtnMarginStart;
    

    /**
     * transient leaves this hook out of Java serialization and out of serializers that honor the
     * modifier, so a bean rebuilt from serialized data has it null until
     * setiBrowserDepthInteraction is called again.
     */
    private transient IBrowserDepthInteraction iBrowserDepthInteraction;

    /**
     * Returns the stored map itself, which may be null; edits to it change this bean.
     */
    public ArrayMap<String, Object> getAddJavascriptInterface() {
        return addJavascriptInterface;
    }

    public int getBackImgBtnMarginStart() {
        return backImgBtnMarginStart;
    }

    public ImageView.ScaleType getBackImgBtnScaleType() {
        return backImgBtnScaleType;
    }

    /**
     * Returns Integer.MAX_VALUE unchanged when never set, like the other marker-defaulted getters;
     * only getLoadingImgDrawable substitutes a default.
     */
    public int getBackImgDrawable() {
        return backImgDrawable;
    }

    public String getBackText() {
        return backText;
    }

    public int getBackTextSize() {
        return backTextSize;
    }

    public int getCloseImgRes() {
        return closeImgRes;
    }

    public String getDefaultLocalWebPath() {
        return defaultLocalWebPath;
    }

    public int getLoadingBgColor() {
        return loadingBgColor;
    }

    public int getLoadingErrorBgColor() {
        return loadingErrorBgColor;
    }

    public int getLoadingErrorImgDrawable() {
        return loadingErrorImgDrawable;
    }

    public String getLoadingErrorText() {
        return loadingErrorText;
    }

    public int getLoadingErrorTextColor() {
        return loadingErrorTextColor;
    }

    public int getLoadingErrorTextSize() {
        return loadingErrorTextSize;
    }

    /**
     * Lazily replaces the unset marker with R.drawable.browser_loading_anim and stores it, so this
     * getter writes the field. A fresh bean returns browser_loading_anim, and after
     * setLoadingImgDrawable(x) it returns x.
     */
    public int getLoadingImgDrawable() {
        // Setting Integer.MAX_VALUE again brings the default back on the next call.
        if(loadingImgDrawable == Integer.MAX_VALUE){
            loadingImgDrawable = R.drawable.browser_loading_anim;
        }
        return loadingImgDrawable;
    }

    public String getLoadingSvgaImgAssetSrcName() {
        return loadingSvgaImgAssetSrcName;
    }

    /**
     * 0 here means the value was never set, since the field starts at 0.
     */
    public int getLoadingSvgaImgHeightPx() {
        return loadingSvgaImgHeightPx;
    }

    public int getLoadingSvgaImgWidthPx() {
        return loadingSvgaImgWidthPx;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public int getLoadingTextColor() {
        return loadingTextColor;
    }

    public int getLoadingTextSize() {
        return loadingTextSize;
    }

    /**
     * Defaults to 10000 ms, that is 10 seconds.
     */
    public long getLoadingTimeOutMillisSecond() {
        return loadingTimeOutMillisSecond;
    }

    public int getMoreImgDrawable() {
        return moreImgDrawable;
    }

    public String getMoreText() {
        return moreText;
    }

    public int getMoreTextSize() {
        return moreTextSize;
    }

    public List<String> getNativeSchemes() {
        return nativeSchemes;
    }

    public int getProgressBarDrawable() {
        return progressBarDrawable;
    }

    public String getReloadNoNetTips() {
        return reloadNoNetTips;
    }

    public int getTitleGravity() {
        return titleGravity;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public int getToolbarBgColor() {
        return toolbarBgColor;
    }

    public int getToolbarBgDrawable() {
        return toolbarBgDrawable;
    }

    public int getToolbarTitleColor() {
        return toolbarTitleColor;
    }

    public int getToolbarTitleSize() {
        return toolbarTitleSize;
    }

    public int getWebViewBgColor() {
        return webViewBgColor;
    }

    /**
     * May be null, both before it is set and after the bean is rebuilt from serialized data.
     */
    public IBrowserDepthInteraction getiBrowserDepthInteraction() {
        return iBrowserDepthInteraction;
    }

    public boolean isBoldtoolbarTitle() {
        return isBoldtoolbarTitle;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isHideWeiboShare() {
        return isHideWeiboShare;
    }

    /**
     * Still returns the deprecated flag, which is true unless setImmerseType changed it.
     */
    public boolean isImmerseType() {
        return immerseType;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public boolean isMultiprocess() {
        return isMultiprocess;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public boolean isOpenWebAnalysis() {
        return isOpenWebAnalysis;
    }

    public boolean isShowBackBtn() {
        return isShowBackBtn;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public boolean isShowMoreMenuBtn() {
        return isShowMoreMenuBtn;
    }

    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    public boolean isStatusBarLightMode() {
        return isStatusBarLightMode;
    }

    public void setAddJavascriptInterface(ArrayMap<String, Object> addJavascriptInterface) {
        this.addJavascriptInterface = addJavascriptInterface;
    }

    public void setBackImgBtnMarginStart(int backImgBtnMarginStart) {
        this.backImgBtnMarginStart = backImgBtnMarginStart;
    }

    public void setBackImgBtnScaleType(ImageView.ScaleType backImgBtnScaleType) {
        this.backImgBtnScaleType = backImgBtnScaleType;
    }

    public void setBackImgDrawable(int backImgDrawable) {
        this.backImgDrawable = backImgDrawable;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    public void setBackTextSize(int backTextSize) {
        this.backTextSize = backTextSize;
    }

    public void setBoldtoolbarTitle(boolean boldtoolbarTitle) {
        isBoldtoolbarTitle = boldtoolbarTitle;
    }

    public void setCloseImgRes(int closeImgRes) {
        this.closeImgRes = closeImgRes;
    }

    public void setDefaultLocalWebPath(String defaultLocalWebPath) {
        this.defaultLocalWebPath = defaultLocalWebPath;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setHideWeiboShare(boolean hideWeiboShare) {
        isHideWeiboShare = hideWeiboShare;
    }

    /**
     * Deprecated like the field it writes, but calling it still changes what isImmerseType
     * returns.
     */
    @Deprecated
    public void setImmerseType(boolean immerseType) {
        this.immerseType = immerseType;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    /**
     * Each setter ending in NotId writes the field named without that suffix; this one sets
     * loadingBgColor, which getLoadingBgColor reads back.
     */
    public void setLoadingBgColorNotId(int loadingBgColorNotId) {
        this.loadingBgColor = loadingBgColorNotId;
    }

    /**
     * Writes loadingErrorBgColor, which getLoadingErrorBgColor reads back.
     */
    public void setLoadingErrorBgColorNotId(int loadingErrorBgColorNotId) {
        this.loadingErrorBgColor = loadingErrorBgColorNotId;
    }

    public void setLoadingErrorImgDrawable(int loadingErrorImgDrawable) {
        this.loadingErrorImgDrawable = loadingErrorImgDrawable;
    }

    public void setLoadingErrorText(String loadingErrorText) {
        this.loadingErrorText = loadingErrorText;
    }

    /**
     * Writes loadingErrorTextColor, which getLoadingErrorTextColor reads back.
     */
    public void setLoadingErrorTextColorNotId(int loadingErrorTextColorNotId) {
        this.loadingErrorTextColor = loadingErrorTextColorNotId;
    }

    public void setLoadingErrorTextSize(int loadingErrorTextSize) {
        this.loadingErrorTextSize = loadingErrorTextSize;
    }

    /**
     * Any value is stored, including Integer.MAX_VALUE, which makes the getter fall back to its
     * default.
     */
    public void setLoadingImgDrawable(int loadingImgDrawable) {
        this.loadingImgDrawable = loadingImgDrawable;
    }

    public void setLoadingSvgaImgAssetSrcName(String loadingSvgaImgAssetSrcName) {
        this.loadingSvgaImgAssetSrcName = loadingSvgaImgAssetSrcName;
    }

    public void setLoadingSvgaImgHeightPx(int loadingSvgaImgHeightPx) {
        this.loadingSvgaImgHeightPx = loadingSvgaImgHeightPx;
    }

    public void setLoadingSvgaImgWidthPx(int loadingSvgaImgWidthPx) {
        this.loadingSvgaImgWidthPx = loadingSvgaImgWidthPx;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    /**
     * Writes loadingTextColor, which getLoadingTextColor reads back.
     */
    public void setLoadingTextColorNotId(int loadingTextColorNotId) {
        this.loadingTextColor = loadingTextColorNotId;
    }

    public void setLoadingTextSize(int loadingTextSize) {
        this.loadingTextSize = loadingTextSize;
    }

    /**
     * No range check, so 0 or a negative value is stored as given.
     */
    public void setLoadingTimeOutMillisSecond(long loadingTimeOutMillisSecond) {
        this.loadingTimeOutMillisSecond = loadingTimeOutMillisSecond;
    }

    public void setMoreImgDrawable(int moreImgDrawable) {
        this.moreImgDrawable = moreImgDrawable;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public void setMoreTextSize(int moreTextSize) {
        this.moreTextSize = moreTextSize;
    }

    public void setMultiprocess(boolean multiprocess) {
        isMultiprocess = multiprocess;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setNativeSchemes(List<String> nativeSchemes) {
        this.nativeSchemes = nativeSchemes;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    public void setOpenWebAnalysis(boolean openWebAnalysis) {
        isOpenWebAnalysis = openWebAnalysis;
    }

    public void setProgressBarDrawable(int progressBarDrawable) {
        this.progressBarDrawable = progressBarDrawable;
    }

    public void setReloadNoNetTips(String reloadNoNetTips) {
        this.reloadNoNetTips = reloadNoNetTips;
    }

    public void setShowBackBtn(boolean showBackBtn) {
        isShowBackBtn = showBackBtn;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public void setShowMoreMenuBtn(boolean showMoreMenuBtn) {
        isShowMoreMenuBtn = showMoreMenuBtn;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        isShowTitleBar = showTitleBar;
    }

    public void setStatusBarLightMode(boolean statusBarLightMode) {
        isStatusBarLightMode = statusBarLightMode;
    }

    /**
     * Takes Gravity constants; the default is Gravity.CENTER.
     */
    public void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    /**
     * No check, so passing Integer.MAX_VALUE makes the height read as unset again.
     */
    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    /**
     * Writes toolbarBgColor, which getToolbarBgColor reads back.
     */
    public void setToolbarBgColorNotId(int toolbarBgColorNotId) {
        this.toolbarBgColor = toolbarBgColorNotId;
    }

    public void setToolbarBgDrawable(int toolbarBgDrawable) {
        this.toolbarBgDrawable = toolbarBgDrawable;
    }

    /**
     * Writes toolbarTitleColor, which getToolbarTitleColor reads back.
     */
    public void setToolbarTitleColorNotId(int toolbarTitleColorNotId) {
        this.toolbarTitleColor = toolbarTitleColorNotId;
    }

    public void setToolbarTitleSize(int toolbarTitleSize) {
        this.toolbarTitleSize = toolbarTitleSize;
    }

    /**
     * Unlike the other color setters, this one has no NotId suffix, but it likewise writes the
     * field directly.
     */
    public void setWebViewBgColor(int webViewBgColor) {
        this.webViewBgColor = webViewBgColor;
    }

    /**
     * Replaces any earlier hook; passing null clears it.
     */
    public void setiBrowserDepthInteraction(IBrowserDepthInteraction iBrowserDepthInteraction) {
        this.iBrowserDepthInteraction = iBrowserDepthInteraction;
    }
}
