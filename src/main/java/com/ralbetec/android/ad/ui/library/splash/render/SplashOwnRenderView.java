/*
 * Renders a splash-screen native ad from locally built views. onRootViewCreate looks up the
 * layout's views once and keeps them in fields. showNative fills them from the ad's content bean,
 * and the getters hand the clickable, image, logo and video views back to the base class. An image
 * ad is loaded with Glide into a static SafeGlideTarget, which may set a blurred copy as the
 * background and resizes the image view to fit the container's aspect ratio. Render failures go to
 * the listener's onAdRenderFail.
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
 * Description：本地渲染的原生自定义View
 * 只适用于开屏广告
 */
public class SplashOwnRenderView extends BaseNativeView {
    /**
     * Area holding the action title and description; showNative hides it for the "NoOperate"
     * invoke type, and getClickViewList adds it only while it is visible.
     */
    private RelativeLayout rlAction;
    private TextView tvActionTitle;
    private TextView tvActionDesc;
    /**
     * Main ad image; it is shown only for non-video content and resized in SafeGlideTarget once
     * the bitmap is ready.
     */
    private ImageView ivAd;
    /**
     * Background view that receives the blurred, screen-sized copy of the ad bitmap when memory
     * use is not limited.
     */
    private ImageView ivAdBackground;
    private LinearLayout lyVideo;
    /**
     * Placeholder that showNative makes visible for video content; getVideoLayout returns lyVideo
     * instead.
     */
    private LinearLayout lyVideoPlaceholder;

    @Override
    public void onRootViewCreate(ViewGroup viewGroup) {
        // All fields stay null until this runs, so the getters and showNative rely on it having
        // run first.
        super.onRootViewCreate(viewGroup);
        rlAction = viewGroup.findViewById(R.id.rl_ad_splash_action);
        tvActionTitle = viewGroup.findViewById(R.id.tv_ad_splash_action_title);
        tvActionDesc = viewGroup.findViewById(R.id.tv_ad_splash_action_desc);
        ivAd = viewGroup.findViewById(R.id.ad_splash_iv);
        ivAdBackground = viewGroup.findViewById(R.id.ad_splash_iv_bg);
        lyVideo = viewGroup.findViewById(R.id.ly_splash_video);
        lyVideoPlaceholder = viewGroup.findViewById(R.id.ly_splash_video_placeholder);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_own_splash;
    }

    @Override
    public List<View> getClickViewList() {
        List<View> clickList = new ArrayList<>();
        // With no placement config the method returns an empty list, so no view is made clickable.
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(1);
        if (placementConfig != null) {
            boolean splashFullScreenClick = placementConfig.splashFullScreenClick;
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.d("JalnoRenAd_BbAd_View", "getClickViewList splashFullScreenClick:" + splashFullScreenClick);
            }
            // 开关 业务配置 点击范围 是否 全屏点击
            if (splashFullScreenClick) {
                // Full-screen mode makes the background, image and video placeholder clickable
                // whether or not they are currently visible.
                clickList.add(ivAdBackground);
                clickList.add(ivAd);
                // 跳转视角 可见时 有响应
                if (rlAction.getVisibility() == View.VISIBLE) {
                    clickList.add(rlAction);
                }
                // 视频 占位布局 有响应
                clickList.add(lyVideoPlaceholder);
            } else {
                // 跳转视角 可见时 有响应
                if (rlAction.getVisibility() == View.VISIBLE) {
                    clickList.add(rlAction);
                }
            }

        }
        return clickList;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(ivAd);
        return imageViewList;
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        // Looked up from the inherited rootView on every call rather than cached in a field.
        return rootView.findViewById(R.id.ad_splash_iv_sign);
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Override
    public void showNative(AdParam.Native native1, AdNativeBean adNativeBean, ViewGroup parentView, IBaseNativeViewListener callback) {
        // The base class runs before the null checks, so it sees the call even when the bean is
        // missing.
        super.showNative(native1, adNativeBean, parentView, callback);
        if (adNativeBean == null) {
            if (callback != null) {
                // A missing bean and a missing content bean both report code 50021 and stop before
                // any view is changed.
                callback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }

        AdNativeContentBean contentBean = adNativeBean.getContent();
        if (contentBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }

        // 跳转视角 相关
        // 非 无需操作
        if ("NoOperate".equals(contentBean.getInvokeTypeCode())) {
            rlAction.setVisibility(View.GONE);
        } else {
            rlAction.setVisibility(View.VISIBLE);

            // The title is made visible before the text is checked, so with an empty button text
            // it keeps whatever text the layout already has.
            tvActionTitle.setVisibility(View.VISIBLE);
            // 按钮文案以 "/n" 分隔 标题 与 描述

            String btnText = contentBean.getBtnText();
            if (!TextUtils.isEmpty(btnText)) {
                // The separator is the two-character sequence slash and 'n'. "Open/nNow" gives
                // title "Open" and description "Now". "Open/n" splits to just ["Open"], so the
                // description is hidden. "/nNow" gives an empty title, which is left unchanged,
                // and the description "Now".
                int resultCode = btnText.indexOf("/n");
                if (resultCode > -1) {
                    String[] splitResult = btnText.split("/n");
                    if (splitResult != null) {
                        String title = splitResult.length > 0 ? splitResult[0] : null;
                        String desc = splitResult.length > 1 ? splitResult[1] : null;
                        if (!TextUtils.isEmpty(title)) {
                            tvActionTitle.setText(title);
                        }
                        if (!TextUtils.isEmpty(desc)) {
                            tvActionDesc.setText(desc);
                            tvActionDesc.setVisibility(View.VISIBLE);
                        } else {
                            tvActionDesc.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without a separator the whole text becomes the title and the description is
                    // hidden.
                    tvActionTitle.setText(btnText);
                    tvActionDesc.setVisibility(View.GONE);
                }
            }
        }

        // 主体内容相关
        // 视频
        if (contentBean.isHasVideo()) {
            // Video content only shows the placeholder and hides the image; no image is loaded on
            // this path.
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.VISIBLE);
            lyVideoPlaceholder.setVisibility(View.GONE);

            // 图片
            String imgUrl = null;
            if (contentBean.getImgList() != null && !contentBean.getImgList().isEmpty()) {
                // Only the first image URL is used; a null or empty list leaves imgUrl null, which
                // is reported as code 50020 below.
                imgUrl = contentBean.getImgList().get(0);
            }
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.d("JalnoRenAd_BbAd_View", "splash own imgUrl url: "+imgUrl);
            }
            if (!TextUtils.isEmpty(imgUrl)) {

                // The container size arrives in dp and is converted to pixels. For example, a
                // 1080x1920 px container gives containerScale 0.5625.
                int width = DensityUtils.dp2px(native1.getWidth());
                int height = DensityUtils.dp2px(native1.getHeight());

                SafeGlideTarget safeGlideTarget = new SafeGlideTarget(this, ivAd, width, height, width * 1f / height, callback);
                // Glide shows the default drawable while loading and on error; failures reach
                // SafeGlideTarget.onLoadFailed, which reports code 50020.
                Glide.with(parentView.getContext())
                        .asBitmap()
                        .load(imgUrl)
                        .placeholder(R.drawable.ad_adimage_default)
                        .error(R.drawable.ad_adimage_default)
                        .into(safeGlideTarget);
            } else {
                if (callback != null) {
                    callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                }
            }
        }
    }

    // 静态内部类，以弱引用持有视图与回调
    private static class SafeGlideTarget extends BaseGlideTarget<Bitmap> {

        /**
         * References are weak, so a pending load does not keep the view, image view or listener
         * reachable; if any of them is gone, the result is dropped.
         */
        private final WeakReference<SplashOwnRenderView> renderViewRef;
        private final WeakReference<ImageView> imageViewRef;

        private final WeakReference<IBaseNativeViewListener> callbackRef;

        /**
         * Container size in pixels and its width-to-height ratio, which decide how the loaded
         * bitmap is fitted.
         */
        private final int containerWidth;
        private final int containerHeight;
        private final float containerScale;

        public SafeGlideTarget(SplashOwnRenderView renderView, ImageView imageView, int containerWidth, int containerHeight, float containerScale, IBaseNativeViewListener callback) {
            this.renderViewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);

            this.containerWidth = containerWidth;
            this.containerHeight = containerHeight;
            this.containerScale = containerScale;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            SplashOwnRenderView renderView = renderViewRef.get();
            ImageView imageView = imageViewRef.get();

            // A collected view or image view ends the call without any callback.
            if (renderView == null || imageView == null) {
                return;
            }

            // 检查 View 是否已附加到窗口
            if (!imageView.isAttachedToWindow()) {
                // A bitmap arriving after the image view has left the window is ignored and no
                // failure is reported.
                return;
            }

            // 图片模糊处理
            imageView.post(() -> {
                // 无需限制内存时 设置 高斯模糊 背景
                if (!UIUtil.needLimitMemoryUsage()) {

                    if (BbAdShowManager.getInstance().isShowLog()) {
                        L.d("JalnoRenAd_BbAd_View", "splash 设置本地背景图片，高斯模糊效果");
                    }

                    //创建新的bitmap，所占的内存空间大小(考虑内存敏感，设置它的大小)
                    Bitmap newBitmap = ImageBlurUtil.blurBitmapForCopyResourceBitmap(
                            resource,
                            ScreenUtils.getScreenWidth(), // 屏幕宽
                            ScreenUtils.getScreenHeight()); // 屏幕高
                    if (newBitmap != null) {
                        // Sets the blurred copy on the background view of the weakly held render
                        // view.
                        getIvAdBackground(renderView).setImageBitmap(newBitmap);
                    }
                }

                // 自适应 4种 为 View 设置 宽高 依容器 确定白边
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                int width = resource.getWidth();
                int height = resource.getHeight();
                float scale = width * 1f / height;

                // 1. 图片较容器 竖屏 原图长宽比 高于 容器长宽比 ， 确定容器宽（左右顶格），去计算上下白边（同理左右白边 2、横屏 原图长宽比 低于 容器长宽比 确保容器高）
                if (scale >= containerScale) {
                    float width_scale = containerWidth * 1f / width;
                    int resize_height = Math.round(height * width_scale);
                    params.width = -1;
                    params.height = resize_height + imageView.getPaddingTop() + imageView.getPaddingBottom();
                } else {
                    // 2. 图片较容器 原图长宽比 低于 容器长宽比 竖屏 ，确定容器高（上下顶格），去计算左右白边（同理上下白边 4、左右顶格 横屏 原图长宽比 高于 容器长宽比 确保容器宽）
                    float height_scale = containerHeight * 1f / height;
                    int resize_width = Math.round(width * height_scale);
                    params.width = resize_width + imageView.getPaddingLeft() + imageView.getPaddingRight();
                    params.height = -1;
                }
                imageView.setLayoutParams(params);

                // 加载新图片并设置
                imageView.setImageBitmap(resource);
            });
        }
    }

    /**
     * Gives the static SafeGlideTarget the background view of a render view it only holds weakly.
     */
    static ImageView getIvAdBackground(SplashOwnRenderView renderView) {
        return renderView.ivAdBackground;
    }
}
