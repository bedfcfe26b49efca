/*
 * Builds and drives a top banner. initView inflates a layout chosen by device kind, keeps
 * references to its root, ad area, container, close button and optional B3 frame, and scales the
 * close button from BannerConfig. addBannerToActivity attaches the root to the activity content.
 * startBannerAnimation marks the main banner as shown and, animated or not, ends in animationEnd,
 * which tints the ad area and calls the listener set through showMainBannerEndAction. The views
 * stay null until initView runs, so most methods null-check them and do nothing before then.
 * bannerShowType drives sizing and close rules, and closeAdView posts destroyView, which resets
 * both it and the shown flag.
 */
package com.ralbetec.android.ad.ui.library.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.interfaces.IAdAnimationEnd;
import com.ralbetec.android.ad.ui.library.interfaces.IBannerCloseCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.ad.ui.library.utils.AnimationUtil;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.DisableQuickClick;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

/**
 * 主banner view
 */
public class BannerView {

    //接口参数
    //banner配置
    private BannerConfig bannerConfig;
    //操作接口
    private IBannerHelper iBannerHelper;
    //VIPbanner
    private IVipShowEntrance vipShowEntrance;
    //banner关闭回调
    private IBannerCloseCallback iBannerCloseCallback;

    //内部布局参数
    //过滤快速点击
    private DisableQuickClick disableQuickClick;
    //banner类型
    private int bannerShowType = 1;
    //主banner展示完成的回调
    private IAdAnimationEnd bannerAnimationEnd;
    //标记是否已经展示完成主bannerhm
    private boolean isAlreadyShowMainBanner = false;

    //根少View
    private RelativeLayout view;
    //banner主要内容区域
    private ViewGroup adLayout;
    //广告区域RelativeLayout
    private ViewGroup adContainer;
    //close按钮
    private ImageView closeIv;
    //B3位置的广告
    private FrameLayout b3Layout;

    /**
     * Only stores the collaborators, and any of them may be null; no views exist until initView is
     * called.
     */
    public BannerView(BannerConfig bannerConfig,IBannerHelper iBannerHelper, IVipShowEntrance vipShowEntrance,
                      IBannerCloseCallback iBannerCloseCallback){
        this.bannerConfig = bannerConfig;
        this.iBannerHelper = iBannerHelper;
        this.vipShowEntrance = vipShowEntrance;
        this.iBannerCloseCallback = iBannerCloseCallback;
    }

    public RelativeLayout getView() {
        return view;
    }

    public void setView(RelativeLayout view) {
        this.view = view;
    }

    public ViewGroup getAdLayout() {
        return adLayout;
    }

    public void setAdLayout(RelativeLayout adLayout) {
        this.adLayout = adLayout;
    }

    public ImageView getCloseIv() {
        return closeIv;
    }

    public void setCloseIv(ImageView close) {
        this.closeIv = close;
    }

    public FrameLayout getB3Layout() {
        return b3Layout;
    }

    public void setB3Layout(FrameLayout b3Layout) {
        this.b3Layout = b3Layout;
    }

    public BannerConfig getBannerConfig() {
        return bannerConfig;
    }

    public void setBannerConfig(BannerConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    /**
     * banner显示类型
     * @param bannerShowType 5为小米标准，6为oppo标准
     */
    public void updateBannerShowType(int bannerShowType) {
        // Only records the type and logs it; the real resizing happens later in
        // changeAdContainsSize and getContainerHeight, so call this first.
        this.bannerShowType = bannerShowType;
        if (bannerShowType == 5){
            //小米banner尺寸
            showLog("展示主banner——小米标准——修改尺寸1080*180");
        }else if (bannerShowType == 6) {
            //oppobanner尺寸
            showLog("展示主banner——oppo标准——修改尺寸1080*171");
        }
    }

    /**
     * 动画展示完成
     * @param isShowVipAd 是否展示VIP的横幅
     */
    private void animationEnd(boolean isShowVipAd){
        //标准、小米、oppo类型加白色背景
        if (bannerShowType == 1
                || bannerShowType == 5
                || bannerShowType == 6){
            // Only show types 1, 5 and 6 get the white background; the end listener is then told
            // whether the VIP banner is shown.
            if (adLayout != null){
                adLayout.setBackgroundColor(ContextCompat.getColor(BBModuleManager.getContext(), R.color.ad_white));
                showLog("banner是标准类型，加个白色的背景色。。");
            }
        }
        if (bannerAnimationEnd != null){
            bannerAnimationEnd.onAdAnimationEnd(isShowVipAd);
        }

    }

    /**
     * 启动banner动画
     */
    public void startBannerAnimation(final boolean isShowVipAd, int bannerWidth, boolean isShowAnim){
        // Does nothing before initView, because view is still null then.
        if (view != null){
            BPlacementConfig bPlacementConfig = null;
            if (iBannerHelper != null){
                bPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(iBannerHelper.getAdPlaceType());
            }
            // Direction 0 is the fallback when there is no helper or no placement config for its
            // ad place type.
            int showDirection = 0;
            if (bPlacementConfig != null) {
                showDirection = bPlacementConfig.bannerShowDirection;
            }
            // The flag is set before any animation runs, so showCloseViewByB3 can already fall
            // back to the banner corner while the banner is still animating.
            setAlreadyShowMainBanner(true);
            // Without animation, the end handling and the listener run synchronously inside this
            // call.
            if (!isShowAnim){
                animationEnd(isShowVipAd);
                return;
            }
            final boolean isPad = PhoneUtil.isPad(BBModuleManager.getContext());
            // A width of zero or less falls back to 768dp on a pad or 320dp on a phone; the height
            // is 120dp or 50dp, so a phone with width 0 animates a 320×50dp area.
            if (bannerWidth <= 0){
                bannerWidth = isPad ? 768 : 320;
            }
            AnimationUtil.loadAnimation(view, showDirection, DensityUtils.dp2px(bannerWidth),
                    DensityUtils.dp2px(isPad ? 120 : 50), 1000, new AnimationUtil.AnimationInterface() {
                        @Override
                        public void onAnimationEnd() {
                            animationEnd(isShowVipAd);
                        }
                    });
        }
    }

    /**
     * 添加banner到activity上
     */
    public void addBannerToActivity(Activity activity){
        // A view that already has a parent is skipped. Android rejects adding a view that has a
        // parent, so calling this twice is harmless.
        if (view != null && view.getParent() == null){
            FrameLayout.LayoutParams framePar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Wrap-content size, pinned to the top centre of the content frame.
            framePar.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
            view.bringToFront();
            // A null activity leaves the banner detached.
            if (activity != null){
                activity.addContentView(view, framePar);
            }
        }
    }

    /**
     * 移除banner view
     */
    public void removeBannerFromActivity(Activity activity){
        // The ad area is emptied and hidden first. The activity must not be null, because it is
        // dereferenced right away; removeView simply does nothing if the view is not in the
        // content frame.
        removeViewFromAdLayout();
        ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
        decor.removeView(view);
    }

    /**
     * 初始化view
     */
    public void initView(int adWidth){
        showLog("bannerview initview");

        // Each init gets a fresh click filter, which the close listener consults.
        disableQuickClick = new DisableQuickClick();

        //动态方式添加banner
        if (PhoneUtil.isPad(BBModuleManager.getContext())){
            // A pad on a specified device gets the full pad layout, any other pad gets the smaller
            // pad layout, and a phone gets the standard layout.
            if (BbAdShowManager.getInstance().isSpecifyDevice()){
                view = (RelativeLayout) View.inflate(BBModuleManager.getContext(), R.layout.ad_view_banner_pad, null);
            }else {
                view = (RelativeLayout) View.inflate(BBModuleManager.getContext(), R.layout.ad_view_banner_pad_min, null);
            }
        }else {
            view = (RelativeLayout) View.inflate(BBModuleManager.getContext(), R.layout.ad_view_banner, null);
        }
        // Every inflated layout is expected to contain rl_container and adContentRl, because the
        // width code below uses adLayout directly.
        adContainer = view.findViewById(R.id.rl_container);
        adLayout = view.findViewById(R.id.adContentRl);
        // adWidth is in dp, so 300 becomes dp2px(300) pixels; zero or a negative value keeps the
        // width from the layout.
        if (adWidth > 0){
            ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(adWidth);
            adLayout.setLayoutParams(layoutParams);
        }

        // The close button is set up before B3. Its listener and its sizing both read
        // bannerConfig, which the constructor supplies.
        initCloseIvView();

        initBannerB3();
    }

    private void initBannerB3() {
        // The B3 frame is looked up only when the config is null or allows B3. Otherwise b3Layout
        // keeps its previous value, which is null on a fresh instance, and that turns the B3
        // methods into no-ops.
        if (bannerConfig != null && !bannerConfig.isShowBannerB3()) {
            //不显示B3位置
            showLog("不显示b3视图");
        } else {
            b3Layout = view.findViewById(R.id.bannerB3Fl);
        }
    }

    private void initCloseIvView() {
        closeIv = view.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a null view and any click that disableQuickClick.check rejects for this
                // view id.
                if (v == null || (disableQuickClick != null && !disableQuickClick.check(v.getId()))) {
                    showLog("close 空或快速点击 return");
                    return;
                }

                // Close action types 0 and 1 both close the banner. Any other type, or a null
                // config, closes nothing, but the close callback below still fires.
                if (bannerConfig != null && bannerConfig.getCloseActionType() == 0) {
                    //点击关闭图标后没有特殊动作
                    showLog("点击了banner关闭按钮,无动作");
                    closeAdView();
                } else if (bannerConfig != null && bannerConfig.getCloseActionType() == 1) {
                    //点击关闭图标后跳转到VIP页面
                    showLog("点击了banner关闭按钮，跳转会员");
                    closeAdView();
                }
                // closeAdView only posts its work, so the callback runs before the views are
                // actually cleared.
                if (iBannerCloseCallback != null){
                    iBannerCloseCallback.onClose();
                }
            }
        });
        // Button size 1 scales the button to 1.2× its layout width and size 2 to 1.5×, square, so
        // a 60px button becomes 72px or 90px; any other value keeps the layout size.
        if (bannerConfig != null){
            //修改关闭按钮的大小
            int closeBtnSize = bannerConfig.getCloseButtonSize();
            // Assumes the close button's parent in the inflated layout is a RelativeLayout.
            RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams)closeIv.getLayoutParams();

            //原始大小
            int closeSize = 0;
            int closeSizeH = 0;
            if (closeLayoutParams != null){
                closeSize = closeLayoutParams.width;
                closeSizeH = closeLayoutParams.height;
            }
            showLog("close 原始大小 ："+closeSize+" ，"+closeSizeH);
            // WRAP_CONTENT and MATCH_PARENT are negative constants, so only explicit pixel sizes
            // are scaled.
            if (closeSize > 0 && closeSizeH > 0){

                if (closeBtnSize == 1){
                    closeSizeH = (int) (closeSize * 1.2f);
                    closeLayoutParams.width = closeSizeH;
                    closeLayoutParams.height = closeSizeH;
                }else if (closeBtnSize == 2){
                    closeSizeH = (int) (closeSize * 1.5f);
                    closeLayoutParams.width = closeSizeH;
                    closeLayoutParams.height = closeSizeH;
                }
                showLog("close 大小调整后 ："+closeLayoutParams.width+" ，"+closeLayoutParams.height);

                closeIv.setLayoutParams(closeLayoutParams);
            }
        }
    }

    /**
     * 获取容器的高度
     */
    public int getContainerHeight() {
        // Prefers the container's layout height, then its measured height; only when both are zero
        // or negative does it use the fixed values below.
        if (adContainer != null) {
            int height = adContainer.getLayoutParams().height;
            if (height <= 0) {
                height = adContainer.getMeasuredHeight();
            }
            if (height > 0) {
                return height;
            }
        }
        // These fallbacks are raw pixels for types 6 and 5 (205 or 216 on a pad, 171 or 180 on a
        // phone); every other type uses 120dp or 50dp.
        if (PhoneUtil.isPad(BBModuleManager.getContext())) {
            //是否是oppo设置
            if (bannerShowType == 6) {
                return 205;
            } else if (bannerShowType == 5) {
                return 216;
            } else {
                return DensityUtils.dp2px(120);
            }
        } else {
            //是否是oppo设置
            if (bannerShowType == 6) {
                return 171;
            } else if (bannerShowType == 5) {
                return 180;
            } else {
                return DensityUtils.dp2px(50);
            }
        }
    }

    /**
     * 调整广告控件的大小成标准类型，用于展示oppo和标准类型
     */
    public void changeAdContainsSize() {
        //修改广告位的尺寸
        if (adContainer != null && adLayout != null) {
            // Only types 5 and 6 change the sizes, to raw pixel widths of 1296 on a pad or 1080 on
            // a phone. Any other type reapplies the params unchanged.
            ViewGroup.LayoutParams containerParams = adContainer.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
            if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                //是否是oppo设置
                if (bannerShowType == 5) {
                    layoutParams.width = 1296;
                    containerParams.height = 216;
                } else if (bannerShowType == 6) {
                    layoutParams.width = 1296;
                    containerParams.height = 205;
                }
            } else {
                //是否是oppo设置
                if (bannerShowType == 5) {
                    layoutParams.width = 1080;//1080*180
                    containerParams.height = 180;
                } else if (bannerShowType == 6) {
                    layoutParams.width = 1080;//1080*171
                    containerParams.height = 171;
                }
            }
            // The params are set again and the root is asked to lay out, so that the in-place
            // edits above take effect.
            adLayout.setLayoutParams(layoutParams);
            adContainer.setLayoutParams(containerParams);
            if (view != null){
                view.requestLayout();
            }
        }
    }

    /**
     * 还原广告控件的大小成标准类型，用于展示oppo和标准类型
     */
    public void restoreAdContainsSize() {
        // Undoes changeAdContainsSize whatever the type, giving a wrap-content width and a height
        // of 120dp on a pad or 50dp on a phone.
        if (adContainer != null && adLayout != null) {
            ViewGroup.LayoutParams containerParams = adContainer.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
            if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                containerParams.height = DensityUtils.dp2px(120);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                containerParams.height = DensityUtils.dp2px(50);
            }
            adLayout.setLayoutParams(layoutParams);
            adContainer.setLayoutParams(containerParams);
            if (view != null){
                view.requestLayout();
            }
        }
    }

    /**
     * 移除b3位置所有的view且Gone隐藏
     */
    public void removeAndGoneViewFromB3Layout(){
        // Hides the frame as well as emptying it; removeViewFromB3Layout below empties it but
        // keeps its visibility.
        if (b3Layout != null){
            b3Layout.setVisibility(View.GONE);
            b3Layout.removeAllViews();
        }
    }

    /**
     * 移除b3位置所有的view
     */
    public void removeViewFromB3Layout(){
        if (b3Layout != null){
            b3Layout.removeAllViews();
        }
    }

    /**
     * 顶部banner填充一个View
     * @param adView    广告的view
     */
    public void addViewToAdLayout(View adView){
        // Replaces any previous ad view. It also makes the area visible, because
        // removeViewFromAdLayout leaves it GONE.
        if (adLayout != null){
            adLayout.setVisibility(View.VISIBLE);
            adLayout.removeAllViews();
            adLayout.addView(adView);
        }
    }

    /**
     * 顶部banner移除所有的View,Gone隐藏视图
     */
    private void removeViewFromAdLayout() {
        // Also called from removeBannerFromActivity and destroyView; a GONE area later makes
        // showCloseViewByBanner do nothing.
        if (adLayout != null){
            adLayout.setVisibility(View.GONE);
            adLayout.removeAllViews();
        }
    }

    /**
     * 展示指定位置的close，主要放在b3位置上
     */
    public void showCloseViewByB3(){
        // The button goes on the B3 frame only while that frame is visible. Otherwise it falls
        // back to the banner corner, but only once the main banner has been marked shown.
        if (b3Layout != null && b3Layout.getVisibility() == View.VISIBLE && closeIv != null) {
            if (bannerConfig != null && !bannerConfig.isShowCloseBtn(bannerShowType)) {
                showLog("不显示close视图");
                closeIv.setVisibility(View.GONE);
                return;
            }
            showLog("close视图显示在b3位置");
            closeIv.setVisibility(View.VISIBLE);
            if (closeIv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeIv.getLayoutParams();
                // addRule overwrites the earlier anchor for ALIGN_RIGHT, so moving the button
                // between B3 and the banner does not pile up rules.
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bannerB3Fl);
                closeIv.setLayoutParams(layoutParams);
            }
            closeIv.postInvalidate();
        } else if (isAlreadyShowMainBanner()) {
            //主banner
            showCloseViewByBanner();
        }
    }


    /**
     * 展示指定位置的close，主要放在banner的右上角
     */
    public void showCloseViewByBanner(){
        // Needs the ad area visible; the config can hide the button for the current show type.
        if (adLayout != null && adLayout.getVisibility() == View.VISIBLE && closeIv != null) {
            if (bannerConfig != null && !bannerConfig.isShowCloseBtn(bannerShowType)) {
                showLog("不显示close视图");
                closeIv.setVisibility(View.GONE);
                return;
            }
            showLog("close视图显示在b位置");
            closeIv.setVisibility(View.VISIBLE);
            if (closeIv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeIv.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.adContentRl);
                closeIv.setLayoutParams(layoutParams);
                showLog("close视图显示在b位置22222");
            }
            closeIv.postInvalidate();
        }
    }

    /**
     * 隐藏关闭按钮
     */
    private void dismissCloseView() {
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the ad and B3
        // areas.
        if (closeIv != null) {
            showLog("关闭close");
            closeIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 关闭广告view
     */
    public void closeAdView() {
        // Without a helper nothing is closed. Otherwise destroyView and hiding the VIP entrance
        // for this ad place type run later, in the posted runnable.
        if (iBannerHelper != null) {
            iBannerHelper.post(new Runnable() {
                @Override
                public void run() {
                    destroyView();
                    if (vipShowEntrance != null && iBannerHelper != null) {
                        //隐藏VIP
                        vipShowEntrance.hideVipEntrance(iBannerHelper.getAdPlaceType());
                    }
                }
            });
        }
    }

    /**
     * 清空视图并重置banner状态
     */
    private void destroyView() {
        // The type is reset to 1 so that later sizing and close checks use the standard rules,
        // until updateBannerShowType is called again.
        bannerShowType = 1;
        removeAndGoneViewFromB3Layout();
        removeViewFromAdLayout();
        dismissCloseView();
        restoreAdContainsSize();
        // Clearing the flag stops showCloseViewByB3 from falling back to the banner corner after a
        // close.
        setAlreadyShowMainBanner(false);
    }

    /**
     * 主banner展示完成回调
     */
    public void showMainBannerEndAction(IAdAnimationEnd endAction){
        // Only one listener is kept, and each call replaces it; animationEnd invokes it.
        bannerAnimationEnd = endAction;
    }

    /**
     * 主广告是否已经展示完成
     */
    public boolean isAlreadyShowMainBanner() {
        return isAlreadyShowMainBanner;
    }

    /**
     * 修改当前的广告是否已经展示过了
     * @param isAlreadyShowMainBanner   是否已经展示完成了
     */
    public void setAlreadyShowMainBanner(boolean isAlreadyShowMainBanner) {
        this.isAlreadyShowMainBanner = isAlreadyShowMainBanner;
    }

    /**
     * 打印日志
     */
    private void showLog(String msg) {
        // Logs only when the manager's log switch is on, under a fixed tag.
        if (BbAdShowManager.getInstance().isShowLog()) {
            L.f("JalnoRenAd_BbAd_View", msg);
        }
    }
}
