/*
 * Renders an interstitial native ad into a phone or pad layout whose child views are bound in
 * onRootViewCreate, so that call must come before showNative uses the fields. showNative checks
 * the ad bean, then sets up the shake animation, the content background, video versus image
 * visibility and the action text. For image ads, a first Glide load through SafeGlidePreTarget
 * only measures the image and writes its intrinsic size into the content bean. loadImage then
 * derives dp-bounded layout params from that size and starts a second load into ivAd through
 * SafeGlideTarget. Both targets hold the view and listener weakly and report a failed load as code
 * 50020.
 */
package com.ralbetec.android.ad.ui.library.insertscreen.render;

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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.BaseGlideTarget;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.ad.ui.library.utils.magiciv.MagicImageView;
import com.ralbetec.android.ad.ui.library.utils.magiciv.callback.LoadCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.core.image.GlideRoundedTransform;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告渲染类。
 */
public class InsertScreenRenderView extends AdBaseNativeView {

    /**
     * Child views of the inflated layout, assigned in onRootViewCreate and null until then.
     */
    private RelativeLayout closeRootLayout;
    private LinearLayout lyInsertActionContains;
    private TextView tvAction;
    private ImageView ivAd;
    private ImageView ivClose;
    private RelativeLayout rlBg;
    private LinearLayout lyVideo;
    private LinearLayout lyVideoPlaceHolder;
    private RelativeLayout rlContentBg;
    private LinearLayout lyShake;
    private MagicImageView ivAdShakeView;

    @Override
    public int getLayoutRes() {
        // The pad check decides both the layout here and the size limits and background shapes
        // used later.
        if (PhoneUtil.isPad(BBModuleManager.getContext())) {
            return R.layout.ad_view_native_insert_pad;
        }
        return R.layout.ad_view_native_insert;
    }

    @Override
    public List<View> getClickViewList() {
        List<View> list = new ArrayList<>();
        // Reads the placement config for id 21; if it is null the returned list is empty, so no
        // view is registered as clickable.
        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(21);
        if (config != null) {
            boolean isExtend = config.interstitialFullViewClick;
            // A Xiaomi hybrid ad or a config with full-view click enabled makes the background,
            // image, action area and video placeholder clickable; otherwise only the action area
            // is.
            if (isXiaomiNativeAd || isExtend) {
                list.add(rlBg);
                list.add(ivAd);
                list.add(lyInsertActionContains);
                list.add(lyVideoPlaceHolder);
                return list;
            }
            list.add(lyInsertActionContains);
        }
        return list;
    }

    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(ivAd);
        return imageViewList;
    }

    @Override
    public List<View> getCloseViewList() {
        List<View> list = new ArrayList<>();
        // Both the close container and the close icon are returned, so a tap on either counts as a
        // close.
        list.add(closeRootLayout);
        list.add(ivClose);
        return list;
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Nullable
    @Override
    public ImageView getIconView() {
        return null;
    }

    @Nullable
    @Override
    public TextView getTitleView() {
        // Looked up from rootView on each call rather than cached; returns null if the layout has
        // no view with this id, as may the other lookups below.
        return rootView.findViewById(R.id.ad_insert_tv_title);
    }

    @Nullable
    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.ad_insert_tv_desc);
    }

    @Nullable
    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.ad_insert_iv_sign);
    }

    @Override
    public BaseNativeView.VendorAppDownloadReplacement getVendorAppDownloadBtnReplacement() {
        // The action container is swapped for the vendor download button, with a Xiaomi-specific
        // shape when isXiaomiNativeAd is set, white color and the shared auto-layout scale.
        return new BaseNativeView.VendorAppDownloadReplacement(lyInsertActionContains, isXiaomiNativeAd ? R.drawable.ad_insert_button_xiaomi_shape : R.drawable.ad_insert_button_shape, R.color.ad_white, BbAdShowManager.getInstance().getAutoLayoutScaleValue());
    }

    @Override
    public void onRootViewCreate(ViewGroup viewGroup) {
        // The base class runs first, then each child view is bound by id; a missing id leaves that
        // field null.
        super.onRootViewCreate(viewGroup);
        closeRootLayout = viewGroup.findViewById(R.id.ad_insert_close_layout);
        lyInsertActionContains = viewGroup.findViewById(R.id.ad_insert_action_contains);
        tvAction = viewGroup.findViewById(R.id.ad_insert_tv_action);
        ivAd = viewGroup.findViewById(R.id.ad_insert_iv);
        ivClose = viewGroup.findViewById(R.id.ad_insert_iv_close);
        rlBg = viewGroup.findViewById(R.id.ad_insert_rl);
        lyVideo = viewGroup.findViewById(R.id.ly_insert_video);
        lyVideoPlaceHolder = viewGroup.findViewById(R.id.ly_insert_video_placeholder);
        rlContentBg = viewGroup.findViewById(R.id.ad_insert_rl_iv);
        lyShake = viewGroup.findViewById(R.id.ly_shake);
        ivAdShakeView = viewGroup.findViewById(R.id.ad_shake_view);
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Override
    public void showNative(AdParam.Native nativeAdParam, AdNativeBean adNativeBean, ViewGroup viewGroup, IBaseNativeViewListener callback) {
        // The base class receives the params even when this method later returns early with a
        // render failure.
        super.showNative(nativeAdParam, adNativeBean, viewGroup, callback);
        // A null bean or null content ends rendering with error 50021, before any view is changed.
        if (adNativeBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (adNativeContentBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        if (adUnit != null) {
            // The Xiaomi flag is true only for a XIAOMI provider with hybrid type 1; when adUnit
            // is null the flag keeps its earlier value.
            isXiaomiNativeAd = adNativeBean.getAdProviderType() == AdProviderType.XIAOMI && adUnit.getHybridType() == 1;
            L.f("JalnoRenAd_BbAd_View", "isXiaomiNativeAd = " + isXiaomiNativeAd);
        }

        if (adNativeContentBean.isDownloadApp()) {
            setElementStatusChange(adNativeContentBean);
        }
        // shakeProcess sets the visibility of lyShake, and the animation below is loaded only if
        // it ends up visible.
        shakeProcess(lyShake, nativeAdParam, adNativeBean);
        if (lyShake != null && (lyShake.getVisibility() == View.VISIBLE)) {
            // Low-memory devices skip the animation; on other devices a failed load falls back to
            // the static shake icon.
            if (ivAdShakeView != null && !UIUtil.needLimitMemoryUsage()) {
                L.f("JalnoRenAd_BbAd_View", "仅UI,非低端设备，尝试加载动效");
                // Posting queues the load on the view's message queue instead of running it during
                // this call.
                ivAdShakeView.post(new Runnable() {
                    @Override
                    public void run() {
                        ivAdShakeView.load("shake.svga", new LoadCallback() {
                            @Override
                            public void onSuccess(String key) {

                            }

                            @Override
                            public void onFail(String msg) {
                                ivAdShakeView.setImageResource(R.drawable.ad_shake_icon);
                            }
                        });
                    }
                });
            } else {
                L.f("JalnoRenAd_BbAd_View", "仅UI,低端设备，不加载动效");
            }
        }

        // The video flag picks the background shape for pad or phone and decides whether the
        // placeholder or the image view is shown.
        final boolean videoAd = adNativeContentBean.isHasVideo();
        if (rlContentBg != null) {
            if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                if (videoAd) {
                    rlContentBg.setBackgroundResource(R.drawable.ad_insert_video_bg_shape_pad);
                } else {
                    rlContentBg.setBackgroundResource(R.drawable.ad_insert_image_bg_shape_pad);
                }
            } else {
                if (videoAd) {
                    rlContentBg.setBackgroundResource(R.drawable.ad_insert_video_bg_shape);
                } else {
                    rlContentBg.setBackgroundResource(R.drawable.ad_insert_image_bg_shape);
                }
            }
        }
        if (videoAd) {
            lyVideoPlaceHolder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.VISIBLE);
            // For AdMob, the placeholder stays visible even for an image ad.
            if (adNativeBean.getAdProviderType() != AdProviderType.ADMOB) {
                lyVideoPlaceHolder.setVisibility(View.GONE);
            } else {
                lyVideoPlaceHolder.setVisibility(View.VISIBLE);
            }
            // Only the first image URL is used; if it is missing or empty, rendering fails with
            // 50020 and returns before the action text is set.
            String imageUrl = null;
            List<String> imgList = adNativeContentBean.getImgList();
            if (imgList != null && !imgList.isEmpty()) {
                imageUrl = adNativeContentBean.getImgList().get(0);
            }
            if (TextUtils.isEmpty(imageUrl)) {
                if (callback != null) {
                    callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                }
                return;
            } else {
                if (BbAdShowManager.getInstance().isShowLog()) {
                    L.f("JalnoRenAd_BbAd_View", "插屏图片地址，img url:" + imageUrl);
                }
                // This load only learns the image's real size; its result is handed to loadImage
                // instead of being shown directly.
                SafeGlidePreTarget target = new SafeGlidePreTarget(this, viewGroup, adNativeContentBean, imageUrl, callback);
                // The default ad image is used both as placeholder and as error drawable for this
                // request.
                RequestBuilder<Drawable> requestBuilder = Glide.with(viewGroup.getContext()).load(imageUrl).placeholder(R.drawable.ad_adimage_default).error(R.drawable.ad_adimage_default);
                requestBuilder.into(target);
            }
        }
        // Reached only when rendering did not return early; download ads get a download label, all
        // others a go-to-details label.
        if (adNativeContentBean.isDownloadApp()) {
            tvAction.setText("立即下载");
        } else {
            tvAction.setText("点击跳转详情");
        }
    }

    /**
     * Sizes ivAd in dp from the image's aspect ratio within pad or phone bounds, caps the height
     * at 60% of the screen, fits the width to the padded container and loads the image into it.
     */
    private void loadImage(final ViewGroup viewGroup, final AdNativeContentBean adNativeContentBean, String imageUrl, final IBaseNativeViewListener callback) {
        int adImageWidth = adNativeContentBean.getWidth();
        int adImageHeight = adNativeContentBean.getHeight();
        // An image taller than it is wide counts as portrait and may have its width and height
        // swapped below.
        boolean isHeightBgWidth = adNativeContentBean.getHeight() > adImageWidth;
        // Float division, so a zero height throws no exception; a zero or negative ratio is reset
        // to 1 below.
        float adImageScale = 1.0f * adImageWidth / adImageHeight;

        if (adImageScale <= 0) {
            adImageScale = 1.0f;
        }
        int minWidth = 0;
        int maxWidth = 0;
        int minHeight = 0;
        int maxHeight = 0;
        int padding = 0;
        // Bounds in dp: pad 251–513 wide and 288–446 high with padding 30, phone 135–276 wide and
        // 155–240 high with padding 15.
        if (PhoneUtil.isPad(BBModuleManager.getContext())) {
            maxWidth = 513;
            maxHeight = 446;
            minWidth = 251;
            minHeight = 288;
            padding = 30;
        } else {
            maxWidth = 276;
            maxHeight = 240;
            minWidth = 135;
            minHeight = 155;
            padding = 15;
        }
        RequestBuilder<Drawable> requestPreBuilder = Glide.with(viewGroup.getContext()).load(imageUrl);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Ratios under 1.5 search the bounds for a matching size; those from 1.5 to 16:9 are shown
        // at 16:9; wider ones keep their own ratio at the maximum width, e.g. on a phone ratio 1.7
        // gives 276 x 155.25 dp and ratio 2.0 gives 276 x 138 dp.
        if (1.5 > adImageScale) {
            // 宽高比小于1.5时，在宽高范围内查找符合比例的尺寸
            boolean has1 = false;
            // break leaves only the inner loop, so the last match wins: a square 1000x1000 image
            // on a phone matches at every width from 155 to 240, ending at 240 x 240 dp.
            for (int i = minWidth; i < maxWidth; i++) {
                for (int j = minHeight; j <= maxHeight; j++) {

                    if (i == (int) (j * adImageScale)) {
                        layoutParams.width = DensityUtils.dp2px(i);
                        layoutParams.height = DensityUtils.dp2px(j);
                        has1 = true;
                        break;
                    }
                }
            }
            // With no match, e.g. ratio 0.5 where j*0.5 never reaches 135, the minimum size 135 x
            // 155 dp is used.
            if (!has1) {
                layoutParams.width = DensityUtils.dp2px(minWidth);
                layoutParams.height = DensityUtils.dp2px(minHeight);
            }
        } else if (1.5 <= adImageScale && adImageScale <= 16f / 9f) {// 宽高比介于1.5与16:9之间，按16:9显示
            layoutParams.width = DensityUtils.dp2px(maxWidth);
            layoutParams.height = DensityUtils.dp2px(1.0f * maxWidth / (16f / 9f));
        } else {
            layoutParams.width = DensityUtils.dp2px(maxWidth);
            layoutParams.height = DensityUtils.dp2px(1.0f * maxWidth / adImageScale);
        }
        //竖屏物料需要宽高互换
        if (isHeightBgWidth && layoutParams.width > layoutParams.height) {
            int tempWidth = layoutParams.width;
            int tempHeight = layoutParams.height;
            layoutParams.width = tempHeight;
            layoutParams.height = tempWidth;
        }

        // If the height exceeds 60% of the screen height, both sides shrink to 60% together, so
        // the ratio is kept apart from integer rounding.
        int max_height = (int) (ScreenUtils.getAppScreenHeight() * 0.6f);
        if (layoutParams.height > max_height) {
            layoutParams.width = (int) (layoutParams.width * 0.6f);
            layoutParams.height = (int) (layoutParams.height * 0.6f);
            L.d("JalnoRenAd_BbAd", "插屏广告图片高度尺寸超出最大值，修改后尺寸为 ，" + layoutParams.width + " ， height ： " + layoutParams.height);
        }
        // On a phone the container is dp(276) wide and the inner area dp(276) minus dp(30); a
        // width inside the inner area stays, one between the two is cut to the inner width, and a
        // wider one gets rounded top corners of radius padding.
        int maxWidthPx = DensityUtils.dp2px(maxWidth);
        int realImageShowContainsWidth = maxWidthPx - DensityUtils.dp2px(2 * padding);
        L.d("JalnoRenAd_BbAd_View", "benchmarkWidth = " + maxWidth + ", realImageShowContainsWidth = " + realImageShowContainsWidth + " ,containsWidth =" + maxWidthPx);
        if (layoutParams.width <= realImageShowContainsWidth) {
            L.d("JalnoRenAd_BbAd_View", "图片宽度小于最右侧宽度");
        } else if (layoutParams.width > realImageShowContainsWidth && layoutParams.width <= maxWidthPx) {
            L.d("JalnoRenAd_BbAd_View", "重置宽度 ：原始宽度为" + layoutParams.width);
            layoutParams.width = realImageShowContainsWidth;
        } else {
            L.d("JalnoRenAd_BbAd_View", "切角");
            RequestOptions requestOptions = new RequestOptions();
            GlideRoundedTransform glideRoundedTransform = new GlideRoundedTransform(BBModuleManager.getContext().getApplicationContext(), DensityUtils.dp2px(BBModuleManager.getContext(), padding));
            glideRoundedTransform.setNeedCorner(true, true, false, false);
            requestOptions.transform(glideRoundedTransform);
            requestPreBuilder.apply(requestOptions);
        }
        // Layout params are applied before the load starts, so Glide fits the image to the final
        // size.
        ivAd.setLayoutParams(layoutParams);
        requestPreBuilder.into(new SafeGlideTarget(this, ivAd, callback));
    }

    /**
     * Glide target that puts the loaded drawable into the ad image view; weak references keep a
     * pending load from holding the view, the image view or the listener.
     */
    private static class SafeGlideTarget extends BaseGlideTarget<Drawable> {
        private final WeakReference<InsertScreenRenderView> renderViewRef;
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;

        public SafeGlideTarget(InsertScreenRenderView renderView, ImageView imageView, IBaseNativeViewListener callback) {
            this.renderViewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                if (BbAdShowManager.getInstance().isShowLog()) {
                    L.d("JalnoRenAd_BbAd_View", "插屏加载失败");
                }
                callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
            InsertScreenRenderView renderView = renderViewRef.get();
            ImageView ivAd = imageViewRef.get();
            // The drawable is set only if the view is still alive and the image view is attached
            // to a window, and the call is posted to the image view's queue.
            if (renderView != null && ivAd != null && ivAd.isAttachedToWindow()) {
                ivAd.post(()-> ivAd.setImageDrawable(drawable));
            }
        }

    }

    /**
     * Glide target for the measuring load; the view and listener are held weakly, while the
     * container, content bean and URL are held strongly until the load ends.
     */
    private static class SafeGlidePreTarget extends BaseGlideTarget<Drawable> {
        private final WeakReference<InsertScreenRenderView> renderViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;
        private final AdNativeContentBean adNativeContentBean;
        private ViewGroup container;
        private String imageUrl;

        public SafeGlidePreTarget(InsertScreenRenderView renderView, ViewGroup container, AdNativeContentBean adNativeContentBean, String imageUrl, IBaseNativeViewListener callback) {
            this.renderViewRef = new WeakReference<>(renderView);
            this.callbackRef = new WeakReference<>(callback);
            this.container = container;
            this.adNativeContentBean = adNativeContentBean;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable){
            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                if (BbAdShowManager.getInstance().isShowLog()) {
                    L.d("JalnoRenAd_BbAd_View", "插屏加载失败");
                }
                callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition){
            InsertScreenRenderView renderView = renderViewRef.get();
            // If the render view has already been collected, nothing is loaded and no callback is
            // made.
            if (renderView != null) {
                if (BbAdShowManager.getInstance().isShowLog()) {
                    L.f("JalnoRenAd_BbAd_View", "插屏预加载成功， " + drawable.getIntrinsicWidth() + "————" + drawable.getIntrinsicHeight());
                }
                // The intrinsic size overwrites any width and height the bean held, so loadImage
                // works from the real image size.
                adNativeContentBean.setWidth(drawable.getIntrinsicWidth());
                adNativeContentBean.setHeight(drawable.getIntrinsicHeight());
                // The listener may already be collected here; it is then passed on as null, and
                // the second target's failure path checks for that.
                renderView.loadImage(container, adNativeContentBean, imageUrl, callbackRef.get());
            }
        }

    }
}
