/*
 * Renders a video-patch native ad into the layout ad_view_native_video_patch. onRootViewCreate
 * caches the child views. showNative then checks the bean, sets isXiaomiNativeAd, picks the tap or
 * shake action button and decides logo and bottom-bar visibility. Finally it either shows the
 * video placeholder or loads the first image as a bitmap through Glide. SafeGlideTarget fits that
 * bitmap into the AdParam size converted to pixels and, unless memory use must be limited, blurs a
 * copy into the background view. getClickViewList combines isXiaomiNativeAd with the placement
 * config to choose the clickable views.
 */
package com.ralbetec.android.ad.ui.library.videopatch.render;

import android.graphics.Bitmap;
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
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.BaseGlideTarget;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.jalnoren.ad.apibase.util.ImageBlurUtil;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 平台广告视频贴片自渲染View
 */
public class VideoPatchRenderView extends AdBaseNativeView {

    /**
     * 广告标识
     */
    private ImageView ivLogoView;
    //动作按钮容器
    private RelativeLayout actionRl;
    /**
     * 点击位置按钮
     */
    private ImageView ivAction;

    /**
     * 摇一摇按钮
     */
    private ImageView ivActionShake;
    /**
     * 大图
     */
    private ImageView ivAd;
    /**
     * Receives the blurred copy of the loaded bitmap as a backdrop, set by SafeGlideTarget through
     * getIvAdBg.
     */
    private ImageView ivAdBg;
    /**
     * 视频
     */
    private LinearLayout lyVideo;
    /**
     * Shown when the content has a video, and also for the ADMOB provider type when there is none.
     */
    private LinearLayout lyVideoPlaceholder;

    /**
     * Bitmap Glide target that holds the render view, image view and listener only weakly, plus
     * the ad width and height in dp taken from AdParam. The loaded bitmap is dropped when the view
     * or image view is gone or the image view is detached. A failure is reported only while the
     * listener is still reachable.
     */
    private static class SafeGlideTarget extends BaseGlideTarget<Bitmap> {
        private final WeakReference<VideoPatchRenderView> viewRef;
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;
        private final int width;
        private final int height;

        public SafeGlideTarget(VideoPatchRenderView renderView, ImageView imageView,int width,int height, IBaseNativeViewListener callback) {
            this.viewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);
            this.width = width;
            this.height = height;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                if (BbAdShowManager.getInstance().isShowLog()) {
                    LogUtil2.debugFormat("JalnoRenAd_BbAd_View", "\u89c6\u9891\u8d34\u7247\u52a0\u8f7d\u5931\u8d25");
                }
                // 视频贴片加载图片失败，也算失败
                callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            VideoPatchRenderView view = viewRef.get();
            ImageView imageView = imageViewRef.get();
            if (view == null || imageView == null || !imageView.isAttachedToWindow()) {
                return;
            }
            imageView.post(() -> {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                //获取到图片资源的宽高
                int bitmapWidth = resource.getWidth();
                int bitmapHeight = resource.getHeight();
                //图片宽高比
                float b = bitmapWidth * 1f / bitmapHeight;
                //父布局宽高比例 单位：dp
                int layoutWidth = DensityUtils.dp2px(BBModuleManager.getContext(),width);
                int layoutHeight = DensityUtils.dp2px(BBModuleManager.getContext(),height);
                // Blurring is skipped when UIUtil.needLimitMemoryUsage() is true, and a null blur
                // result leaves the background view unchanged.
                if (!UIUtil.needLimitMemoryUsage()) {
                    // 设置高斯模糊背景
                    if(BbAdShowManager.getInstance().isShowLog()){
                        LogUtil2.debugFormat("JalnoRenAd_BbAd_View","\u8bbe\u7f6e\u9ad8\u65af\u6a21\u7cca\u6548\u679c");
                    }
                    Bitmap blurBitmap = ImageBlurUtil.blurBitmapForCopyResourceBitmap(resource,layoutWidth,layoutHeight);
                    if (blurBitmap != null) {
                        // The static nested class reaches the outer instance's background view
                        // through getIvAdBg.
                        getIvAdBg(view).setImageBitmap(blurBitmap);
                    }
                }
                // Images wider than 16:9 take the full layout width and scale their height by the
                // same factor. Narrower ones take the full layout height and scale their width.
                // Exactly 16:9 fills the parent. With a 640x360 px layout, a 1000x400 bitmap (b
                // 2.5) becomes 640x256, and a 600x800 bitmap (b 0.75) becomes 270x360.
                if (16f / 9 < b) {
                    layoutParams.width = layoutWidth;
                    layoutParams.height = (int) (bitmapHeight * (layoutWidth * 1f / bitmapWidth));
                } else if (16f / 9 > b) {
                    layoutParams.width = (int) (bitmapWidth * (layoutHeight * 1f / bitmapHeight));
                    layoutParams.height = layoutHeight;
                } else {
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
                imageView.setLayoutParams(layoutParams);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(resource);
            });
        }
    }

    /**
     * Package-level accessor that gives SafeGlideTarget the background image view of a given
     * render view.
     */
    static ImageView getIvAdBg(VideoPatchRenderView view){
        return view.ivAdBg;
    }

    /**
     * Caches all child views; showNative, the Glide target and getClickViewList rely on these
     * fields, so this must run before them.
     */
    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        ivAction = rootView.findViewById(R.id.ad_video_patch_iv_action);
        ivActionShake = rootView.findViewById(R.id.ad_video_patch_iv_action_shake);
        ivAd = rootView.findViewById(R.id.ad_video_patch_iv);
        ivAdBg = rootView.findViewById(R.id.ad_video_patch_iv_bg);
        actionRl = rootView.findViewById(R.id.ad_video_patch_bottom_layout);
        lyVideo = rootView.findViewById(R.id.ly_video_patch_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_video_placeholder);
        ivLogoView = rootView.findViewById(R.id.ad_video_patch_iv_sign);
    }

    @Override
    public void showNative(AdParam.Native adParam, AdNativeBean adNativeBean, ViewGroup rootView, IBaseNativeViewListener callback) {
        // super.showNative runs first; a null bean or null content then reports 50021 and returns
        // before any view is changed.
        super.showNative(adParam, adNativeBean, rootView, callback);
        if (adNativeBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        AdNativeContentBean content = adNativeBean.getContent();
        if (content == null) {
            if (callback != null) {
                callback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        //如果广告位的 hybridType 为 1，并且 上层广告provider类型为小米
        if (adUnit != null) {
            isXiaomiNativeAd = adNativeBean.getAdProviderType() == AdProviderType.XIAOMI
                    && adUnit.getHybridType() == 1;
            LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "isXiaomiNativeAd = " + isXiaomiNativeAd);
        }

        //处理摇一摇相关的样式和回调
        //看下厂商是否提供了广告摇一摇icon
        if (adNativeBean.isShakeIconForceProvided()) {
            //厂商提供了强制显示的摇一摇icon，后台开启的自定义摇一摇不做显示
            LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "\u4ec5UI,\u5382\u5546\u6709\u5f3a\u5236\u663e\u793a\u4e86\u6447\u4e00\u6447icon\u65f6,\u540e\u53f0\u63a7\u5236\u5f00\u542f\u7684\u81ea\u5b9a\u4e49\u6447\u4e00\u6447view\u9690\u85cf");
            ivAction.setVisibility(View.VISIBLE);
            ivActionShake.setVisibility(View.GONE);
        } else {
            //厂商未提供强制显示的摇一摇icon,自定义摇一摇是否显示取决于后台配置
            if(adParam != null && adParam.isTriggeredByShake()){
                LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "\u4ec5UI,\u5382\u5546\u6ca1\u6709\u663e\u793a\u4e86\u6447\u4e00\u6447icon\u65f6\uff0c\u540e\u53f0\u63a7\u5236\u5f00\u542f\u652f\u6301\u6447\u4e00\u6447,\u81ea\u5b9a\u4e49view\u663e\u793a");
                //后台配置UI端同时开启了：点击 和 摇一摇
                ivAction.setVisibility(View.GONE);
                ivActionShake.setVisibility(View.VISIBLE);
            }else{
                LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "\u4ec5UI,\u5382\u5546\u6ca1\u6709\u663e\u793a\u4e86\u6447\u4e00\u6447icon\u65f6\uff0c\u540e\u53f0\u63a7\u5236\u5173\u95ed\u6447\u4e00\u6447,\u4e0d\u652f\u6301\u6447\u4e00\u6447,\u81ea\u5b9a\u4e49view\u9690\u85cf");
                //后台配置UI端只开启了：点击
                ivAction.setVisibility(View.VISIBLE);
                ivActionShake.setVisibility(View.GONE);
            }
        }
        // The logo default comes from AdParam; for AdOwnData content the isShowMark field
        // overrides it, and the logo shows only when that field equals 1.
        boolean showLogo =  adParam.isShowLogo();
        if(adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData){
            AdPlacement.AdUnit.AdOwnData bean = (AdPlacement.AdUnit.AdOwnData)adNativeBean.getContent().getObject();
            showLogo = bean.isShowMark == 1;
        }
        if(ivLogoView != null){
            ivLogoView.setVisibility(showLogo ? View.VISIBLE : View.GONE);
        }
        LogUtil2.errorFormat("TTTT",showLogo + "___"+content.getTitle());
        // The bottom layout is shown when there is a non-empty title or a visible logo, and hidden
        // only when both are absent.
        if(!TextUtils.isEmpty(content.getTitle()) || showLogo){
            if(actionRl != null){
                actionRl.setVisibility(View.VISIBLE);
            }
        }else{
            if(actionRl != null){
                actionRl.setVisibility(View.GONE);
            }
        }
        if (content.isDownloadApp()) {
            // Download-type content is passed to the inherited setElementStatusChange.
            setElementStatusChange(content);
        }
        if (content.isHasVideo()) {
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            // ADMOB 平台没有视频时也显示视频占位View
            if (adNativeBean.getAdProviderType() == AdProviderType.ADMOB) {
                lyVideoPlaceholder.setVisibility(View.VISIBLE);
            } else {
                // 其他平台，走默认的
                lyVideoPlaceholder.setVisibility(View.GONE);
            }
            ivAd.setVisibility(View.VISIBLE);
            String imageUrl = null;
            // Only the first image URL is used; a null or empty list leaves imageUrl null and ends
            // in a 50020 failure.
            if (content.getImgList() != null && !content.getImgList().isEmpty()) {
                imageUrl = content.getImgList().get(0);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                // The ad width and height from AdParam are passed in dp; the target converts them
                // to pixels when the bitmap arrives.
                SafeGlideTarget target = new SafeGlideTarget(this,ivAd,adParam.getWidth(),adParam.getHeight(),callback);
                Glide.with(rootView.getContext()).asBitmap().load(imageUrl).placeholder(R.drawable.ad_adimage_default).error(R.drawable.ad_adimage_default).into(target);
            } else {
                if (callback != null) {
                    // 没有图片地址，算渲染失败
                    callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                }
            }
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_native_video_patch;
    }

    @Override
    public List<View> getClickViewList() {
        List<View> clickViewList = new ArrayList<>();
        // When getCurrentPlacementConfig(27) returns null the list is empty, even if
        // isXiaomiNativeAd is true. Otherwise, isXiaomiNativeAd or videoPatchFullViewClick makes
        // the image, background, both action buttons, the bottom layout and the placeholder
        // clickable. Without either, only the two action buttons are added, whichever of them
        // showNative made visible.
        BPlacementConfig runningConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(27);
        if (runningConfig != null) {
            boolean videoPatchFullViewClick = runningConfig.videoPatchFullViewClick;
            // 小米原生广告或配置了全区域点击时，整个区域都可点击
            if (isXiaomiNativeAd || videoPatchFullViewClick) {
                clickViewList.add(ivAd);
                clickViewList.add(ivAdBg);
                clickViewList.add(ivAction);
                clickViewList.add(ivActionShake);
                clickViewList.add(actionRl);
                clickViewList.add(lyVideoPlaceholder);
            } else {
                clickViewList.add(ivAction);
                clickViewList.add(ivActionShake);
            }
        }
        return clickViewList;
    }

    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(ivAd);
        return imageViewList;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    /**
     * Dislike, icon, description and creative views are not supplied; each of these getters
     * returns null.
     */
    @Override
    public ImageView getDislikeView() {
        return null;
    }

    /**
     * Returns the view cached in onRootViewCreate, whose visibility showNative set from the logo
     * decision.
     */
    @Override
    public ImageView getLogoView() {
        return ivLogoView;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    /**
     * Looked up from rootView on every call rather than cached in onRootViewCreate.
     */
    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.ad_video_patch_title);
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public View getCreativeView() {
        return null;
    }
}
