/*
 * Renders one banner ad from an AdNativeBean into a phone or tablet layout and tells the base
 * class which views are clickable. onRootViewCreate binds the layout's views into fields.
 * showNative then checks the bean, sizes the root and media placeholders, fills text and icon,
 * switches between the plain and the download-app variant with its compliance rows, and sets the
 * ad-sign visibility. The icon is loaded through Glide into SafeGlideTarget, which resizes the
 * icon view to fit a fixed box before showing it. Click areas come from the placement config
 * looked up by bannerPlace, combined with the download flag recorded in setViews and the Xiaomi
 * flag set in showNative, so the click-list getters give full results only after both have run.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.BaseGlideTarget;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeAppInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Each showNative call overwrites visibility, text and sizes on the bound views; isXiaomiNativeAd
 * keeps its old value when adUnit is null.
 */
public class BannerNativeRenderView extends BaseBannerNativeRenderView {
    //Banner 自定义渲染A 样式

    private LinearLayout lyBannerActionContains;      //按钮容器
    /**
     * Background image handed to setBannerBg, only for non-download ads.
     */
    private ImageView ivBannerBg;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDesc;
    private ImageView ivAdSign;  //广告标识
    /**
     * Returned by getVideoLayout; this class adds nothing to it itself.
     */
    private LinearLayout lyVideo;          //视频类
    /**
     * Shown only for video ads, with its width set to the target media width; part of the click
     * areas for view setting 1.
     */
    private LinearLayout lyVideoPlaceholder;          //placeholder占位 涉及icon大小自适应
    /**
     * Made visible for image ads, then hidden again by setImage when there is no image URL.
     */
    private LinearLayout lyImagePlaceholder;         //placeholder占位 图片位置

    /**
     * Text block for non-download ads; for download ads with view setting 2 and action 0 it
     * becomes a landing-page click area.
     */
    private ViewGroup lyBannerNormal;          //普通广告样式
    /**
     * Bound to the same id as getComplianceContainer, so it is the compliance container itself.
     */
    private ViewGroup lyBannerDownloadInfo;  //下载类

    /**
     * Recorded in setViews from the bean and read by both click-list getters.
     */
    private boolean isDownloadApp; //是否是下载类广告

    /**
     * Action label, set to the download or details text in showNative.
     */
    private TextView tvAdActionTips;
    /**
     * Passed to shakeProcess for every rendered ad.
     */
    private ImageView ivShakeView;

    /**
     * Placement key given to getCurrentPlacementConfig when building click areas.
     */
    private int bannerPlace;
    //click area
    private RelativeLayout rlRootView;    //点击所有区域  点击跳落地页

    /**
     * Records the download flag before delegating, so any click list built while super.setViews
     * runs sees the current ad's flag; a null bean leaves the previous value.
     */
    @Override
    protected void setViews(Context context, AdNativeBean adNativeBean, AdParam.Native nativeParam, IBaseNativeViewListener listener) {
        if (adNativeBean != null) {
            isDownloadApp = adNativeBean.isDownloadApp();
        }
        super.setViews(context, adNativeBean, nativeParam, listener);
    }

    public BannerNativeRenderView(int bannerPlace) {
        this.bannerPlace = bannerPlace;
    }

    /**
     * Set in showNative only when adUnit is present: true for a Xiaomi provider whose adUnit
     * hybrid type is 1. When true, the whole root is the only click area in both lists and the
     * action button gets the Xiaomi background.
     */
    protected boolean isXiaomiNativeAd = false; //这个标志代表【是小米原生(平替banner)广告】
    /**
     * Hides a compliance row whose content is null or empty and shows it otherwise; a missing row
     * view is skipped.
     */
    private void downloadElementStatusChange(View item, String content) {
        if(item==null){
            return;
        }
        if (TextUtils.isEmpty(content)) {
            item.setVisibility(View.GONE);
        } else {
            item.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the normal click list and the landing-page list from the placement's
     * nativeClickAvailableView and nativeClickAction. A missing config gives an empty list, as
     * does any view setting outside 0 to 2.
     */
    private List<View> fillDownViewList(boolean isToLandingPage, boolean isDownloadApp) {
        // Xiaomi ads skip the config: both callers get a list holding only rlRootView.
        if (isXiaomiNativeAd) {
            XiaomiNativeAdAsBanner:{
                List<View> viewList = new ArrayList<>();
                viewList.add(rlRootView);
                return viewList;
            }
        }
        BPlacementConfig placementNativeConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(bannerPlace);
        if (placementNativeConfig != null) {
            int nativeClickAvailableView = placementNativeConfig.nativeClickAvailableView;
            int nativeClickAction = placementNativeConfig.nativeClickAction;
            showLog("Banner点击逻辑 === " + nativeClickAvailableView + "---" + nativeClickAction);

            List<View> list = new ArrayList<>();
            List<View> downlist = new ArrayList<>();

            // View setting 0 limits clicks to the action container, and action 0 is treated as 1.
            // Example: a download ad with 0/0 becomes action 1, so the landing list is [action
            // container] and the normal list is empty; a non-download ad with 0/0 gets the
            // container in both lists, but only the normal list is ever requested for it.
            if (nativeClickAvailableView == 0) {
                if (nativeClickAction == 0) {
                    nativeClickAction = 1;
                }
                if (nativeClickAction == 1) {
                    downlist.add(lyBannerActionContains);
                    // The root is made clickable and focusable even though it is in neither list
                    // here, so it consumes touches outside the listed views.
                    setViewEnable(rlRootView);
                }

                // Non-download ads always take this branch, whatever the action, so their action
                // area is a normal click area.
                if (nativeClickAction == 2 || !isDownloadApp) {
                    list.add(lyBannerActionContains);
                    setViewEnable(rlRootView);
                }
            }
            // View setting 1 applies the same rules to the action container plus the image and
            // video placeholders, only one of which is visible per ad.
            if (nativeClickAvailableView == 1) {
                if (nativeClickAction == 0) {
                    nativeClickAction = 1;
                }
                if (nativeClickAction == 1) {
                    downlist.add(lyBannerActionContains);
                    downlist.add(lyImagePlaceholder);
                    downlist.add(lyVideoPlaceholder);
                    setViewEnable(rlRootView);
                }

                if (nativeClickAction == 2 || !isDownloadApp) {
                    list.add(lyBannerActionContains);
                    list.add(lyImagePlaceholder);
                    list.add(lyVideoPlaceholder);
                    setViewEnable(rlRootView);
                }
            }

            // View setting 2: a non-download ad makes the whole root a normal click area. For
            // download ads, action 0 splits the banner, with button and media on the normal path
            // and text block and download info on the landing path; action 1 sends the whole root
            // to the landing page and action 2 makes it a normal click area.
            if (nativeClickAvailableView == 2) {
                if (!isDownloadApp) {
                    list.add(rlRootView);
                } else {
                    if (nativeClickAvailableView == 2 && nativeClickAction == 0) {
                        list.add(lyBannerActionContains);
                        list.add(lyImagePlaceholder);
                        list.add(lyVideoPlaceholder);

                        downlist.add(lyBannerNormal);
                        downlist.add(lyBannerDownloadInfo);
                        setViewEnable(rlRootView);
                    }

                    if (nativeClickAvailableView == 2 && nativeClickAction == 1) {
                        downlist.add(rlRootView);
                    }
                    if (nativeClickAvailableView == 2 && nativeClickAction == 2) {
                        list.add(rlRootView);
                    }
                }

            }
            // Both lists are built on every call; the flag only selects which one is returned.
            if (isToLandingPage) {
                return downlist;
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Null-safe; nothing in this class sets these back, so once enabled the root stays enabled for
     * later ads.
     */
    private void setViewEnable(View rootView){
        if(rootView!=null){
            rootView.setClickable(true);
            rootView.setFocusable(true);
        }
    }

    /**
     * Uses the default drawable as both placeholder and error image; the container only supplies
     * the Glide context, so it must be non-null. SafeGlideTarget sizes ivIcon before showing the
     * result.
     */
    private void renderIcon(final ViewGroup lyMediaViewContainer, String cover) {
        int defaultImage = R.drawable.ad_adimage_default;
        Glide.with(lyMediaViewContainer.getContext())
                .load(cover)
                .placeholder(defaultImage)
                .error(defaultImage)
                .into(new SafeGlideTarget(this, ivIcon));
    }
    /**
     * 任何情况下估计都要有title 写默认值
     * @param adNativeContentBean
     */
    private void renderText(AdNativeContentBean adNativeContentBean) {
        // When title and description are both empty, the resource default title is shown and the
        // description hidden; otherwise each view shows its own text or is hidden independently.
        // Example: an empty title with a description hides the title and shows only the
        // description.
        if (TextUtils.isEmpty(adNativeContentBean.getTitle())  && TextUtils.isEmpty(adNativeContentBean.getDescription())) {
            tvTitle.setText(BBModuleManager.getContext().getString(R.string.ad_native_splash_title));
            tvTitle.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(adNativeContentBean.getTitle())) {
            tvTitle.setText(adNativeContentBean.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            if (tvTitle != null) {
                tvTitle.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(adNativeContentBean.getDescription())) {
            tvDesc.setText(adNativeContentBean.getDescription());
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            if (tvDesc != null) {
                tvDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first URL in imgList is used, as the icon. Without one, the image placeholder that
     * showNative just made visible is hidden again; text is rendered either way. A null content
     * returns before any text is set.
     */
    private void setImage(ViewGroup lyMediaViewContainer, AdNativeBean adNativeBean) {
        final AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (adNativeContentBean == null) {
            return;
        }
        //此处只取第一张 作为icon
        String icon = "";
        List<String> imgList = adNativeContentBean.getImgList();
        if (imgList != null && !imgList.isEmpty()) {
            icon = imgList.get(0);
        }

        if (!TextUtils.isEmpty(icon)) {
            renderIcon(lyMediaViewContainer, icon);
            renderText(adNativeContentBean);
        } else {
            if (lyImagePlaceholder != null) {
                lyImagePlaceholder.setVisibility(View.GONE);
            }
            renderText(adNativeContentBean);
        }
    }

    //根据广告配置是否显示 广告商标
    private void setLogo(AdNativeBean adNativeBean, AdParam.Native nativeParam) {
        if (adNativeBean == null || ivAdSign == null) {
            return;
        }
        // The placement setting is the default; own-data material overrides it and shows the sign
        // only when isShowMark is 1. Content is assumed non-null, which showNative checks before
        // calling this.
        boolean isShowLogo =nativeParam.isShowLogo();
        showLog("b 广告标识 后台配置："+isShowLogo);
        if(adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData){
            int showMark = ((AdPlacement.AdUnit.AdOwnData) adNativeBean.getContent().getObject()).isShowMark;
            isShowLogo = showMark == 1;
            showLog("b 广告标识 广告素材："+isShowLogo);
        }
        ivAdSign.setVisibility(isShowLogo ? View.VISIBLE : View.GONE);
        showLog("b 广告标识："+isShowLogo);
    }

    @Override
    public int getLayoutRes() {
        // Tablets get a separate layout; the ids bound in onRootViewCreate are looked up in
        // whichever layout this returns.
        if (PhoneUtil.isPad(BBModuleManager.getContext())) {
            return R.layout.ad_view_banner_pad_a;
        }
        return R.layout.ad_view_banner_a;
    }

    @Override
    public ViewGroup getComplianceContainer() {
        // Compliance getters return null until the root view exists and search it by id on every
        // call.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_container);
    }

    @Override
    public TextView getComplianceAppVersionView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_version);
    }
    /**
     * Returns the wrapper row around the version text; showNative hides this row when the version
     * is empty.
     */
    public View getComplianceAppVersionViewLayout() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ly_compliance_element_app_version);
    }

    @Override
    public TextView getComplianceAppNameView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_name);
    }

    @Override
    public View getComplianceAppPermissionView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_permission);
    }

    /**
     * Wrapper row for the permission item, hidden by showNative when the permission URL is empty.
     */
    public View getComplianceAppPermissionViewLayout() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ly_compliance_element_app_permission);
    }

    @Override
    public View getComplianceAppPrivacyView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_privace);
    }

    /**
     * Wrapper row for the privacy item, hidden by showNative when the privacy URL is empty.
     */
    public View getComplianceAppPrivacyViewLayout() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ly_compliance_element_app_privace);
    }

    @Override
    public TextView getComplianceAppCompNameView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_comp_name);
    }

    /**
     * The function-description item is toggled directly by showNative, with no separate wrapper
     * row.
     */
    @Override
    public View getComplianceAppDetailView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_function);
    }


    /**
     * Returns null; title and description are filled here by renderText.
     */
    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return ivAdSign;
    }

    /**
     * Returns null; ivIcon is reported through getImageViewList instead.
     */
    @Override
    public ImageView getIconView() {
        return null;
    }

    /**
     * A one-item list holding ivIcon, which is null before the root view is created.
     */
    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> ivList = new ArrayList<>();
        ivList.add(ivIcon);
        return ivList;
    }


    @Override
    public ImageView getDislikeView() {
        return null;
    }

    //获取可点击区域view
    @Override
    public List<View> getClickViewList() {
        // Copies the normal click list; for example a non-download ad with view setting 0 or 1
        // gets its action areas here.
        List<View> views = new ArrayList<>();
        views.addAll(fillDownViewList(false, isDownloadApp));
        return views;
    }



    //落地页可点击区域，仅下载类广告返回
    @Override
    public List<View> getToLandingPageClickViewList() {
        List<View> views = new ArrayList<>();
        if (isDownloadApp) {
            // Passes true because the branch has already checked isDownloadApp.
            views.addAll(fillDownViewList(true, true));
        }
        return views;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Override
    public BaseNativeView.VendorAppDownloadReplacement getVendorAppDownloadBtnReplacement() {
        // isXiaomiNativeAd is set by showNative, so calling this before showNative uses the
        // previous or default flag.
        return new BaseNativeView.VendorAppDownloadReplacement(
                lyBannerActionContains,
                //小米原生广告使用专用按钮背景
                isXiaomiNativeAd ? R.drawable.ad_banner_button_xiaomi_shape:R.drawable.ad_banner_button_shape,
                R.color.ad_white,
                BbAdShowManager.getInstance().getAutoLayoutScaleValue()
        );
    }

    @Override
    public void onRootViewCreate(@NonNull ViewGroup rootView) {
        // Super runs first; then each field is looked up in the new root, and views absent from
        // the layout stay null.
        super.onRootViewCreate(rootView);
        rlRootView = rootView.findViewById(R.id.parentRl);
        lyBannerActionContains = rootView.findViewById(R.id.ad_banner_action_contains);
        ivBannerBg = rootView.findViewById(R.id.ad_banner_bg);
        ivIcon = rootView.findViewById(R.id.ad_banner_icon);
        tvTitle = rootView.findViewById(R.id.ad_banner_title);
        tvDesc = rootView.findViewById(R.id.ad_banner_desc);
        ivAdSign = rootView.findViewById(R.id.ad_banner_adTip);

        lyVideo = rootView.findViewById(R.id.ly_banner_a_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_banner_a_video_placeholder);

        lyImagePlaceholder = rootView.findViewById(R.id.ly_banner_icon_placeholder);

        lyBannerNormal = rootView.findViewById(R.id.ad_banner_ll_text_normal);
        lyBannerDownloadInfo = rootView.findViewById(R.id.ad_compliance_element_container);
        tvAdActionTips = rootView.findViewById(R.id.ad_banner_tv_action);

        ivShakeView = rootView.findViewById(R.id.ad_shake_view);
    }

    @Override
    public void showNative(AdParam.Native nativeParam, AdNativeBean adNativeBean, ViewGroup viewGroup,IBaseNativeViewListener listener) {
        // Super runs before the null checks, so it is called even for a bean that then fails with
        // code 50021.
        super.showNative(nativeParam, adNativeBean, viewGroup,listener);
        if (adNativeBean == null) {
            if (listener != null) {
                listener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        // 渠道返回的信息有问题
        final AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        // Null content is reported with the same code 50021 as a null bean.
        if (adNativeContentBean == null) {
            if (listener != null) {
                listener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        // Without an adUnit the Xiaomi flag keeps its previous value.
        if (adUnit!=null){
            this.isXiaomiNativeAd = adNativeBean.getAdProviderType() == AdProviderType.XIAOMI && this.adUnit.getHybridType()==1;
            LogUtil2.errorFormat("JalnoRenAd_BbAd_View","isXiaomiNativeAd = "+isXiaomiNativeAd);
        }
        shakeProcess(ivShakeView,nativeParam,adNativeBean);

        boolean isHasVideo = adNativeContentBean.isHasVideo();
        // A positive container width in dp resizes the root and the media placeholder for the ad
        // type; zero or less keeps the layout sizes. Example: width 320 sets the root to
        // dp2px(320) pixels and the placeholder to dp2px(88.9) on phones or dp2px(213.4) on
        // tablets.
        int width = getContainerWidth();
        //根据视频 调整 视频 或 图片的大小
        if (width > 0) {
            if (rlRootView != null) {
                ViewGroup.LayoutParams params = rlRootView.getLayoutParams();
                params.width = DensityUtils.dp2px(BBModuleManager.getContext(), width);
                showLog("调整banner容器大小 ："+params.width);
            }
            float targetMediaWidth;
            if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                targetMediaWidth = 213.4f;
            } else {
                targetMediaWidth = 88.9f;
            }
            if (isHasVideo) {
                if (lyVideoPlaceholder != null) {
                    ViewGroup.LayoutParams params = lyVideoPlaceholder.getLayoutParams();
                    params.width = DensityUtils.dp2px(BBModuleManager.getContext(), targetMediaWidth);
                    showLog("调整banner视频大小 ："+params.width);
                    lyVideoPlaceholder.setLayoutParams(params);
                }
            } else {
                if (lyImagePlaceholder != null) {
                    ViewGroup.LayoutParams params = lyImagePlaceholder.getLayoutParams();
                    params.width = DensityUtils.dp2px(BBModuleManager.getContext(), targetMediaWidth);
                    showLog("调整banner图片大小 ："+params.width);
                    lyImagePlaceholder.setLayoutParams(params);
                }
            }
        }
        // Video ads show only the video placeholder and text; image ads also load the icon through
        // setImage, which gets the showNative container for its Glide context.
        if (isHasVideo) {
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            lyImagePlaceholder.setVisibility(View.GONE);
            renderText(adNativeContentBean);
        } else {
            lyVideoPlaceholder.setVisibility(View.GONE);
            lyImagePlaceholder.setVisibility(View.VISIBLE);
            showLog("普通 adNativeContentBean :"+adNativeContentBean.toString());
            setImage(viewGroup, adNativeBean);
        }

        // Download ads swap the text block for the download info block and show each compliance
        // row only when its field has content.
        if (adNativeBean.isDownloadApp()) {  //下载类广告
            showLog("------下载类广告---------");
            lyBannerNormal.setVisibility(View.GONE);
            lyBannerDownloadInfo.setVisibility(View.VISIBLE);
            tvAdActionTips.setText("立即下载");
            //合规标签填写
            try {
                boolean isShowCompliance = false;
                if (adNativeBean.isDownloadApp()) {
                    AdNativeAppInfo adNativeAppInfo = adNativeBean.getContent().getAppInfo();
                    if (adNativeAppInfo != null) {
                        downloadElementStatusChange(getComplianceAppVersionViewLayout(), adNativeAppInfo.getVersion());
                        downloadElementStatusChange(getComplianceAppPermissionViewLayout(), adNativeAppInfo.getPermissionUrl());
                        downloadElementStatusChange(getComplianceAppPrivacyViewLayout(), adNativeAppInfo.getPrivacyUrl());
                        downloadElementStatusChange(getComplianceAppDetailView(), adNativeAppInfo.getFunctionDescUrl());
                        isShowCompliance = true;
                    }
                }
                setAppDownloadComplianceVisible(isShowCompliance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-download ads keep the text block and get their background from setBannerBg.
            lyBannerNormal.setVisibility(View.VISIBLE);
            lyBannerDownloadInfo.setVisibility(View.GONE);
            tvAdActionTips.setText("查看详情");
            setBannerBg(nativeParam, ivBannerBg, tvTitle, tvDesc);
        }
        // Runs for both branches; content is non-null here because of the check above.
        setLogo(adNativeBean,nativeParam);
    }
//构建一个单独的类来保存外部资源的弱引用
private static class SafeGlideTarget extends BaseGlideTarget<Drawable> {
    private final WeakReference<BannerNativeRenderView> renderViewRef;
    private final WeakReference<ImageView> imageViewRef;

    public SafeGlideTarget(BannerNativeRenderView renderView, ImageView imageView) {
        this.renderViewRef = new WeakReference<>(renderView);
        this.imageViewRef = new WeakReference<>(imageView);
    }
    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        BannerNativeRenderView outer = renderViewRef.get();
        ImageView lyAdIv = imageViewRef.get();
        // Weak references let a pending load end without keeping the banner or icon alive. A
        // result arriving after either is gone is dropped; before attach, the post runs on attach.
        if (outer == null || lyAdIv==null){
            return;
        }
        // The resize is posted to the icon's message queue, so it runs on the UI thread; the
        // icon's parent must be a LinearLayout for the cast below.
        lyAdIv.post(()-> {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lyAdIv.getLayoutParams();
            /**
             * 根据图片尺寸设置容器大小
             */
            int resWidth = resource.getIntrinsicWidth();
            int resHeight = resource.getIntrinsicHeight();
            float ratio = resWidth * 1f / resHeight;
            //容器最大宽高
            int wT;
            int hT;
            // Caps are 88.9 by 50 dp on phones and 213.4 by 120 dp on tablets, both close to the
            // 16:9 shape of the 1.7777778 threshold.
            if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                wT = DensityUtils.dp2px(BBModuleManager.getContext(), 213.4f);
                hT = DensityUtils.dp2px(BBModuleManager.getContext(), 120f);
            } else {
                wT = DensityUtils.dp2px(BBModuleManager.getContext(), 88.9f);
                hT = DensityUtils.dp2px(BBModuleManager.getContext(), 50f);
            }

            //大图
            if (1.7777778f < ratio) {
                params.width = wT;
                int h = (int) Math.ceil(resHeight * (wT * 1.0f / resWidth));
                params.height = h > hT ? hT : h; //图片高度超过容器则使用容器高度
            } else if (1.7777778f > ratio) {  //长图
                int w = (int) Math.ceil(resWidth * (hT * 1.0f / resHeight));
                params.width = w > wT ? wT : w;
                params.height = hT; //图片宽度超过容器则使用容器宽度
            } else {   //相等
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            outer.showLog("==图片大小 == " + params.width + "_" + params.height);
            outer.showLog("==容器大小 == " + wT + "_" + hT);

            lyAdIv.setLayoutParams(params);
            lyAdIv.setImageDrawable(resource);
        });
    }

    /**
     * A failure changes no layout params, so the icon keeps the size set by the layout or by an
     * earlier load.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable placeholder) {

    }
}


}
