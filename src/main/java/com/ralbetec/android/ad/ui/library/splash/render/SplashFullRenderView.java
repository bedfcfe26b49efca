/*
 * Renders a full-image splash ad. Views are bound when the root layout is inflated; showNative
 * then checks the ad data, chooses video or image display, loads the first image through Glide and
 * sets up a static or animated action button. The image arrives through a static nested target
 * that holds only weak references; on success it blurs the bitmap into the background and resizes
 * the main image to the bitmap's aspect ratio, and on failure it reports a render error. The base
 * class uses the view getters for logo, video, image and click registration. onRootViewCreate must
 * run before showNative, because it fills every view field.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.AdBackgroundColorUtils;
import com.ralbetec.android.ad.ui.library.utils.BaseGlideTarget;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.jalnoren.ad.apibase.util.ImageBlurUtil;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.ad.ui.library.utils.magiciv.MagicImageView;
import com.ralbetec.android.ad.ui.library.utils.magiciv.callback.LoadCallback;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 全图开屏
 * </pre>
 */
public class SplashFullRenderView extends AdBaseNativeView {
    /**
     * Main creative image; hidden for video ads and resized to the bitmap's ratio when it loads.
     */
    private ImageView ivAd;
    /**
     * These views can play animation assets by name, and the code falls back to static drawables
     * when a load fails.
     */
    private MagicImageView ivAction, ivAdShakeView;
    /**
     * Background that gets either a bundled drawable on memory-limited devices or a blurred copy
     * of the creative.
     */
    private ImageView ivAdBackground;
    private LinearLayout lyVideo;
    /**
     * Shown for video ads and for one provider's image ads; also a click target in full-screen
     * click mode.
     */
    private LinearLayout lyVideoPlaceHolder;

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_splash_full_img;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        // Each field is looked up in the given root; an id the layout lacks leaves its field null.
        ivAction = rootView.findViewById(R.id.ad_splash_iv_action);
        ivAdShakeView = rootView.findViewById(R.id.ad_shake_view);
        ivAd = rootView.findViewById(R.id.ad_splash_iv);
        ivAdBackground = rootView.findViewById(R.id.ad_splash_iv_bg);
        lyVideo = rootView.findViewById(R.id.ly_splash_video);
        lyVideoPlaceHolder = rootView.findViewById(R.id.ly_splash_video_placeholder);
    }

    @Override
    public void showNative(AdParam.Native nativeParam, AdNativeBean adNativeBean, ViewGroup adRootView, @Nullable IBaseNativeViewListener adRenderListener) {
        // The base class runs first; a null bean or null content still fails the render with code
        // 50021 and stops here.
        super.showNative(nativeParam, adNativeBean, adRootView, adRenderListener);
        //当前数据为空时，回调失败
        AdNativeContentBean adNativeContentBean;
        // The assignment inside the condition captures the content only once the bean is known to
        // be non-null, and the rest of the method relies on it.
        if ((adNativeBean == null
                || (adNativeContentBean = adNativeBean.getContent()) == null)) {
            if (adRenderListener != null) {
                adRenderListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        if (adUnit != null) {
            // Recomputed only when an ad unit exists and needs both the provider type and hybrid
            // type 1; a true value widens the click area in getClickViewList.
            isXiaomiNativeAd = (adNativeBean.getAdProviderType() == AdProviderType.XIAOMI &&
                    adUnit.getHybridType() == 1);
            LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "isXiaomiNativeAd = " + isXiaomiNativeAd);
        }

        // Memory-limited devices get a bundled background here; on other devices the background
        // comes later from the blurred creative in SafeGlideTarget.
        if (UIUtil.needLimitMemoryUsage()) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                LogUtil2.debugFormat("JalnoRenAd_BbAd_View", "splash 低端机设置本地背景图片，没有高斯模糊效果");
            }
            int resIdRandom = AdBackgroundColorUtils.getSplashBackgroundResource(adRootView.getContext());
            ivAdBackground.setBackgroundResource(resIdRandom);
        }

        //下载类广告，更新广告元素状态
        if (adNativeContentBean.isDownloadApp()) {
            setElementStatusChange(adNativeContentBean, true, adRootView);
        }

        // Shake handling runs before the display choice, and the shake view's visibility after it
        // decides below whether the shake animation plays.
        shakeProcess(ivAdShakeView, nativeParam, adNativeBean);

        if (adNativeContentBean.isHasVideo()) {
            //视频
            lyVideoPlaceHolder.setVisibility(View.VISIBLE);
            // Video ads show the placeholder and load no image, so the Glide path and its 50020
            // failures apply only to image ads.
            ivAd.setVisibility(View.GONE);
        } else {
            //图片
            ivAd.setVisibility(View.VISIBLE);
            //admob 保留视频占位布局
            if (adNativeBean.getAdProviderType()
                    == AdProviderType.ADMOB) {
                // For this provider the placeholder stays visible even when the ad is an image.
                lyVideoPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                lyVideoPlaceHolder.setVisibility(View.GONE);
            }
            String imgUrl = null;
            if (adNativeContentBean.getImgList() != null
                    && !adNativeContentBean.getImgList().isEmpty()) {
                // Only the first image is used; a missing list or empty URL fails with 50020 and
                // returns before the action button is set up.
                imgUrl = adNativeContentBean.getImgList().get(0);
            }

            if (BbAdShowManager.getInstance().isShowLog()) {
                LogUtil2.debugFormat("JalnoRenAd_BbAd_View", "splash full imgUrl url: " + imgUrl);
            }
            if (TextUtils.isEmpty(imgUrl)) {
                if (adRenderListener != null) {
                    adRenderListener.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                }
                return;
            }

            // The container size is the requested dp size in pixels, e.g. 360x640dp at density 3
            // gives 1080x1920px and a ratio of 0.5625, which the target compares with each
            // bitmap's ratio.
            int originalWidth = DensityUtils.dp2px(nativeParam.getWidth());
            int originalHeight = DensityUtils.dp2px(nativeParam.getHeight());
            float originalRatio = originalWidth * 1.0f / originalHeight;

            // The target keeps weak references so a pending load does not hold this view;
            // placeholder and error drawables fill the image while loading or after a failure.
            SafeGlideTarget target = new SafeGlideTarget(this, ivAd, originalWidth, originalHeight, originalRatio, adRenderListener);
            Glide.with(adRootView.getContext())
                    .asBitmap()
                    .load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .into(target);
        }

        // Shake mode: the action button gets the static shake drawable whatever the placement
        // config says, and the shake animation plays only when the shake view is visible on a
        // device without memory limits.
        if (adNativeBean.isShakeIconForceProvided() || (nativeParam != null && nativeParam.isTriggeredByShake())) {
            //仅UI
            //厂商强制显示了摇一摇 或者 支持摇一摇
            LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "厂商强制显示了摇一摇 或者 支持摇一摇,点击按钮为静态效果");
            // Posting to the view's queue applies the drawable on the main thread after the
            // current work finishes.
            ivAction.post(new Runnable() {
                @Override
                public void run() {
                    ivAction.setImageResource(R.drawable.ad_button_common_shake);
                }
            });
            if (ivAdShakeView != null && ivAdShakeView.getVisibility() == View.VISIBLE) {
                if (!UIUtil.needLimitMemoryUsage()) {
                    //仅UI
                    LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "仅UI,非低端设备，尝试加载动效");
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivAdShakeView.bringToFront();
                            ivAdShakeView.load("shake.svga", new LoadCallback() {
                                @Override
                                public void onSuccess(String path) {
                                    LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "仅UI,1111111111111");
                                }

                                @Override
                                public void onFail(String msg) {
                                    LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "仅UI,22222222222");
                                    // If the animation cannot load, the static shake icon is shown
                                    // instead.
                                    ivAdShakeView.setImageResource(R.drawable.ad_shake_icon);
                                }
                            });
                        }
                    });
                } else {
                    //仅UI
                    LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "仅UI,低端设备，不加载动效");
                }
            }
        } else {
            // Without shake, the placement config chooses the button: type 1 plays the breathing
            // animation and type 2 the guide animation; any other type, no config or a
            // memory-limited device gets the static button, as does a failed animation load.
            ivAction.post(new Runnable() {
                @Override
                public void run() {
                    if (!UIUtil.needLimitMemoryUsage()) {
                        //非低端机按配置加载点击按钮动效
                        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(1);
                        if (config != null) {
                            int splashClickButtonType = config.splashClickButtonType;
                            if (splashClickButtonType == 1) {
                                //呼吸动效
                                ivAction.load("splash_breathing.svga", new LoadCallback() {
                                    @Override
                                    public void onSuccess(String path) {

                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        ivAction.setImageResource(R.drawable.ad_button_common);
                                    }
                                });
                            } else if (splashClickButtonType == 2) {
                                //引导动效
                                ivAction.load("splash_click_guide.svga", new LoadCallback() {
                                    @Override
                                    public void onSuccess(String path) {

                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        ivAction.setImageResource(R.drawable.ad_button_common);
                                    }
                                });
                            } else {
                                //静态图、样式
                                ivAction.setImageResource(R.drawable.ad_button_common);
                            }
                        } else {
                            //静态图、样式
                            ivAction.setImageResource(R.drawable.ad_button_common);
                        }
                    } else {
                        //静态图、样式
                        ivAction.setImageResource(R.drawable.ad_button_common);
                    }
                }
            });
        }
    }

    @Override
    public TextView getTitleView() {
        // This layout has no title, description, icon, dislike or creative view, so these getters
        // return null.
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        // Looked up on each call rather than kept in a field.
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
    public View getCreativeView() {
        return null;
    }


    @Override
    public List<View> getClickViewList() {
        // A new list on each call; with no placement config it stays empty and no view is
        // registered for clicks.
        List<View> clickViewList = new ArrayList<>();
        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(1);
        if (config != null) {
            boolean splashFullScreenClick = config.splashFullScreenClick;

            if (BbAdShowManager.getInstance().isShowLog()) {
                LogUtil2.debugFormat("JalnoRenAd_BbAd_View", "getClickViewList splashFullScreenClick:" + splashFullScreenClick);
            }

            // Full-screen click mode registers background, image, action button and placeholder;
            // otherwise only the action button takes clicks.
            if (isXiaomiNativeAd || splashFullScreenClick) {
                clickViewList.add(ivAdBackground);
                clickViewList.add(ivAd);
                clickViewList.add(ivAction);
                clickViewList.add(lyVideoPlaceHolder);
            } else {
                clickViewList.add(ivAction);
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

    // 使用静态内部类避免内存泄漏
    private static class SafeGlideTarget extends BaseGlideTarget<Bitmap> {

        // 使用WeakReference防止内存泄漏
        private final WeakReference<SplashFullRenderView> renderViewRef;
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;
        /**
         * Requested container size in pixels; containerScale is their width-to-height ratio, used
         * to pick which side the bitmap fills.
         */
        private final int containerWidth;
        private final int containerHeight;
        private final float containerScale;

        public SafeGlideTarget(
                SplashFullRenderView renderView,
                ImageView imageView,
                int containerWidth,
                int containerHeight,
                float containerScale,
                IBaseNativeViewListener callback
        ) {
            this.renderViewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);
            this.containerWidth = containerWidth;
            this.containerHeight = containerHeight;
            this.containerScale = containerScale;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // If the listener has been collected, the failure is dropped without a report.
            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            SplashFullRenderView renderView = renderViewRef.get();
            ImageView containerImageView = imageViewRef.get();
            // 检查必要的引用是否仍然有效，且视图仍在窗口上
            if (renderView == null || containerImageView == null || !containerImageView.isAttachedToWindow()) {
                return;
            }
            // 使用安全的方式更新UI
            containerImageView
                    .post(() -> {
                        // 仅UI,限制内存使用时，使用本地绘制好的图片作为开屏背景，不使用开屏接口返回的图片进行高斯模糊
                        if (!UIUtil.needLimitMemoryUsage()) {
                            if (BbAdShowManager.getInstance().isShowLog()) {
                                LogUtil2.debugFormat("JalnoRenAd_BbAd_View", "splash 设置本地背景图片，高斯模糊效果");
                            }
                            // A blurred copy at screen size becomes the background; a null result
                            // leaves the current background in place.
                            Bitmap blurBitmap = ImageBlurUtil
                                    .blurBitmapForCopyResourceBitmap(resource, ScreenUtils.getScreenWidth()
                                            , ScreenUtils.getScreenHeight());
                            if (blurBitmap != null) {
                                renderView.ivAdBackground.setImageBitmap(blurBitmap);
                            }
                        }

                        // 按图片比例调整尺寸
                        ViewGroup.LayoutParams layoutParams = containerImageView.getLayoutParams();
                        int originalWidth = resource.getWidth();
                        int originalHeight = resource.getHeight();
                        float originalRatio = originalWidth * 1.0f / originalHeight;

                        // Wider bitmaps fill the width and scale their height to containerWidth;
                        // narrower ones fill the height. With a 1080x1920 container (0.5625), a
                        // 1080x1080 bitmap (1.0) gets height round(1080*1080/1080)=1080 plus
                        // vertical padding, while a 500x2000 bitmap (0.25) gets width
                        // round(500*1920/2000)=480 plus horizontal padding.
                        if (originalRatio >= containerScale) {
                            int targetHeight = Math.round((originalHeight * (containerWidth / (originalWidth * 1.0f))));
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = targetHeight + containerImageView.getPaddingTop() + containerImageView.getPaddingBottom();
                        } else {
                            int targetWidth = Math.round(originalWidth * (containerHeight / (originalHeight * 1.0f)));
                            layoutParams.width = targetWidth + containerImageView.getPaddingLeft() + containerImageView.getPaddingRight();
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        containerImageView.setLayoutParams(layoutParams);

                        // The bitmap is set after the new size, so it is drawn into the resized
                        // view.
                        containerImageView.setImageBitmap(resource);
                    });
        }
    }
}
