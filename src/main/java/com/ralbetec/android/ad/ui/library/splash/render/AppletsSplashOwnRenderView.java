/*
 * Renders a native splash ad from an ad bean into an inflated layout. The layout's views are bound
 * in onRootViewCreate, so that must run before showNative or getClickViewList. showNative first
 * validates the bean. It then shows or hides the action row and chooses between the video
 * placeholder and the image view. For image ads it loads the first image URL as a Bitmap through
 * Glide into a weakly-referencing target. On success that target sizes the image view to the
 * container's aspect ratio and may set a blurred copy as the full-screen background. Failures
 * reach the caller through the listener's onAdRenderFail.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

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
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.BaseGlideTarget;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.jalnoren.ad.apibase.util.ImageBlurUtil;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :自渲染-闪屏样式
 */
public class AppletsSplashOwnRenderView extends BaseNativeView {

    /**
     * These are bound in onRootViewCreate and stay null until it runs.
     */
    private RelativeLayout rlAction;
    private TextView tvActionTitle, tvActionDesc;
    private ImageView ivAd;
    private ImageView ivAdBackground;
    private LinearLayout lyVideo, lyVideoPlaceholder;

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_own_splash;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        rlAction = rootView.findViewById(R.id.rl_ad_splash_action);
        tvActionTitle = rootView.findViewById(R.id.tv_ad_splash_action_title);
        tvActionDesc = rootView.findViewById(R.id.tv_ad_splash_action_desc);
        ivAd = rootView.findViewById(R.id.ad_splash_iv);
        ivAdBackground = rootView.findViewById(R.id.ad_splash_iv_bg);
        lyVideo = rootView.findViewById(R.id.ly_splash_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_splash_video_placeholder);
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    /**
     * Registers nothing unless the placement config looked up with key 49 exists, so a missing
     * config gives an empty list. With full-screen click on, the background, the ad image, the
     * video placeholder and the action row (only when visible) are clickable. Otherwise only the
     * visible action row is. rlAction's visibility is set in showNative, so the result depends on
     * calling this after showNative.
     */
    @Override
    public List<View> getClickViewList() {
        List<View> clickViews = new ArrayList<>();
        BPlacementConfig splashBPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(49);
        if (splashBPlacementConfig != null) {
            boolean splashFullScreenClick = splashBPlacementConfig.splashFullScreenClick;
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.d("JalnoRenAd_BbAd_View", "getClickViewList splashFullScreenClick:" + splashFullScreenClick);
            }
            if (splashFullScreenClick) {
                clickViews.add(ivAdBackground);
                clickViews.add(ivAd);
                if (rlAction.getVisibility() == View.VISIBLE) {
                    clickViews.add(rlAction);
                }
                clickViews.add(lyVideoPlaceholder);
            } else {
                if (rlAction.getVisibility() == View.VISIBLE) {
                    clickViews.add(rlAction);
                }
            }
        }
        return clickViews;
    }

    /**
     * The superclass call runs first, even for a null bean. Every failure path calls the listener
     * only when it is non-null, so a null callback makes failures silent.
     */
    @Override
    public void showNative(AdParam.Native adParam, AdNativeBean bean, ViewGroup container, IBaseNativeViewListener callback) {
        super.showNative(adParam, bean, container, callback);

        // A missing bean or content reports 50021 and returns before any view is changed.
        if (bean == null) {
            if (callback != null) {
                callback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }

        AdNativeContentBean adNativeContentBean = bean.getContent();
        if (adNativeContentBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }

        //按钮文案
        if ("NoOperate".equals(adNativeContentBean.getInvokeTypeCode())) {
            rlAction.setVisibility(View.GONE);
        } else {
            rlAction.setVisibility(View.VISIBLE);
            String tvActionContent = adNativeContentBean.getBtnText();
            if (!TextUtils.isEmpty(tvActionContent)) {
                // Splits on the literal two-character sequence "/n". Exactly two parts fill title
                // and description, e.g. "Open/nNow" gives "Open" and "Now". Text without the
                // sequence, or with three or more parts, leaves both text views as they were.
                if (tvActionContent.indexOf("/n") > -1) {
                    String[] items = tvActionContent.split("/n");
                    if (items == null || items.length != 2) {
                        //如果含有换行，成分错误，就无法换两行
                    } else {
                        tvActionTitle.setText(items[0]);
                        tvActionDesc.setText(items[1]);
                    }
                }
            }
        }

        //视频
        if (adNativeContentBean.isHasVideo()) {
            // The video branch loads no image and reports no render failure; video content goes
            // through getVideoLayout.
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.VISIBLE);
            lyVideoPlaceholder.setVisibility(View.GONE);
            //图片
            String imgUrl = null;
            // Only the first image is used; a null or empty list leaves imgUrl null, which leads
            // to the 50020 branch.
            if (adNativeContentBean.getImgList() != null && !adNativeContentBean.getImgList().isEmpty()) {
                imgUrl = adNativeContentBean.getImgList().get(0);
            }
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.d("JalnoRenAd_BbAd_View", "splash own imgUrl url: " + imgUrl);
            }

            if (!TextUtils.isEmpty(imgUrl)) {
                // Sizes come from adParam in dp and are converted to px. The scale is width over
                // height, e.g. 360x640 dp gives 0.5625 at any density.
                int adViewWidth = DensityUtils.dp2px(adParam.getWidth());
                int adViewHeight = DensityUtils.dp2px(adParam.getHeight());
                float adViewScale = adViewWidth * 1.0f / adViewHeight;
                SafeGlideTarget safeGlideTarget = new SafeGlideTarget(this, ivAd, adViewWidth, adViewHeight, adViewScale, callback);
                // asBitmap makes the target receive a Bitmap, whose pixel width and height drive
                // the resizing in onResourceReady.
                Glide.with(container.getContext())
                        .asBitmap()
                        .load(imgUrl)
                        .placeholder(R.drawable.ad_adimage_default)
                        .error(R.drawable.ad_adimage_default)
                        .into(safeGlideTarget);

            } else {
                // An empty or missing image URL reports 50020.
                if (callback != null) {
                    callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                }
            }
        }

    }

    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> images = new ArrayList<>();
        images.add(ivAd);
        return images;
    }

    @Override
    public ImageView getLogoView() {
        // Looked up from the inherited rootView on every call rather than cached.
        return rootView.findViewById(R.id.ad_splash_iv_sign);
    }

    @Nullable
    @Override
    public TextView getDescView() {
        return null;
    }

    @Nullable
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
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Nullable
    @Override
    public TextView getTitleView() {
        return null;
    }

    /**
     * Holds the render view, image view and listener through WeakReferences, so a pending load
     * does not keep them reachable. If they have been collected, the result is dropped.
     */
    private static class SafeGlideTarget extends BaseGlideTarget<Bitmap> {

        private final int containerWidth;
        private final int containerHeight;
        private final float containerScale;
        private final WeakReference<AppletsSplashOwnRenderView> renderViewRef;
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;

        public SafeGlideTarget(AppletsSplashOwnRenderView renderView, ImageView imageView, int containerWidth, int containerHeight, float containerScale, IBaseNativeViewListener callback) {
            this.renderViewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);

            this.containerWidth = containerWidth;
            this.containerHeight = containerHeight;
            this.containerScale = containerScale;
        }

        /**
         * Reports 50020 only if the listener is still reachable; otherwise the failure is silent.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            AppletsSplashOwnRenderView renderView = renderViewRef.get();
            ImageView imageView = imageViewRef.get();
            // 视图仍存在且未分离时更新UI
            if (renderView != null && imageView != null && imageView.isAttachedToWindow()) {

                imageView.post(() -> {

                    //模糊背景
                    if (!UIUtil.needLimitMemoryUsage()) {
                        if (BbAdShowManager.getInstance().isShowLog()) {
                            L.d("JalnoRenAd_BbAd_View", "splash 设置本地背景图片，高斯模糊效果");
                        }
                        Bitmap blur = ImageBlurUtil.blurBitmapForCopyResourceBitmap(resource, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                        if (blur != null) {
                            getIvAdBackground(renderView).setImageBitmap(blur);
                        }
                    }

                    //宽高适配
                    ViewGroup.LayoutParams adParams = imageView.getLayoutParams();
                    int slotBitmapWidth = resource.getWidth();
                    int slotBitmapHeight = resource.getHeight();

                    // Compares the bitmap ratio with containerScale. With a 1080x1920 px container
                    // (0.5625), a 1000x1000 bitmap (1.0) gets width MATCH_PARENT and height
                    // round(1000 * 1080 / 1000) = 1080 plus vertical padding. A 500x1000 bitmap
                    // (0.5) gets width round(500 * 1920 / 1000) = 960 plus horizontal padding and
                    // height MATCH_PARENT.
                    if ((slotBitmapWidth * 1.0f / slotBitmapHeight) >= containerScale) {
                        // 图片真实宽高比大于等于容器比例，按宽度比例计算高度
                        int heightByWidth = Math.round(slotBitmapHeight * (containerWidth * 1.0f / slotBitmapWidth));
                        adParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        adParams.height = heightByWidth + imageView.getPaddingTop() + imageView.getPaddingBottom();
                    } else {
                        // 图片真实宽高比小于容器比例，按高度比例计算宽度
                        int widthByHeight = Math.round(slotBitmapWidth * (containerHeight * 1.0f / slotBitmapHeight));
                        adParams.width = widthByHeight + imageView.getPaddingLeft() + imageView.getPaddingRight();
                        adParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    // The new layout params are applied before the bitmap is set.
                    imageView.setLayoutParams(adParams);
                    imageView.setImageBitmap(resource);
                });

            }
        }

    }


    /**
     * Lets the static target reach the background view through the instance it obtained from its
     * weak reference.
     */
    private static ImageView getIvAdBackground(AppletsSplashOwnRenderView renderView) {
        return renderView.ivAdBackground;
    }
}
