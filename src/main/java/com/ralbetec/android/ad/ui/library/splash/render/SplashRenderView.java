/*
 * Renders a splash ad into a portrait or landscape layout, chosen from the current orientation,
 * and then fills it from an AdNativeBean. showNative checks the bean and its content and sets the
 * background. It then shows either a video placeholder or a big image loaded with Glide, and picks
 * how the action button looks: a static shake button with an optional animation, or an animation
 * chosen by the placement config. getLayoutRes must run before the image load because it sets
 * isLandScape, which SafeGlideTarget uses to size the image once the bitmap arrives. The getter
 * overrides give the base class the title, description, logo, video container, image list and
 * clickable views; which views are clickable depends on the placement config.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.ad.ui.library.utils.magiciv.MagicImageView;
import com.ralbetec.android.ad.ui.library.utils.magiciv.callback.LoadCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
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
 * <p>
 *     开屏广告样式
 * </p>
 */
public class SplashRenderView extends AdBaseNativeView {

    // region 组件区域

    /**
     * 开屏的视频的容器布局
     */
    private LinearLayout lyVideo;
    /**
     * 开屏视频的占位
     */
    private LinearLayout lyVideoPlaceholder;

    /**
     * 开屏广标题
     */
    private TextView tvTitle;
    /**
     * 开屏广告描述
     */
    private TextView tvDesc;
    /**
     * 开屏广告评分控件
     */
    private RatingBar mRatingBar;

    /**
     * 开屏大图
     */
    private ImageView ivAd;
    /**
     * 点击区域
     */
    private MagicImageView ivAction;
    /**
     * 开屏大图背景
     */
    private ImageView ivAdBackground;

    /**
     * 横屏显示
     */
    private boolean isLandScape;

    /**
     * 开屏的动效
     */
    private MagicImageView ivAdShakeView;

    // endregion

    // region 初始化区域

    @Override
    public int getLayoutRes() {
        // Orientation is read from the module-wide context rather than the container's, and the
        // result is kept in isLandScape for sizing the image later.
        isLandScape = BBModuleManager.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandScape ? R.layout.ad_view_splash_landscape : R.layout.ad_view_splash_portrait;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        // Every id is looked up in the inflated layout, so both layout variants must contain them;
        // showNative uses these fields without null checks, except ivAdShakeView.
        tvTitle = rootView.findViewById(R.id.ad_splash_tv_title);
        tvDesc = rootView.findViewById(R.id.ad_splash_tv_desc);
        mRatingBar = rootView.findViewById(R.id.ad_splash_rb_star);
        ivAction = rootView.findViewById(R.id.ad_splash_iv_action);
        ivAdShakeView = rootView.findViewById(R.id.ad_shake_view);
        ivAd = rootView.findViewById(R.id.ad_splash_iv);
        ivAdBackground = rootView.findViewById(R.id.ad_splash_iv_bg);
        lyVideo = rootView.findViewById(R.id.ly_splash_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_splash_video_placeholder);
    }

    @Override
    public void showNative(AdParam.Native adp, AdNativeBean adBean, ViewGroup container, IBaseNativeViewListener renderViewListener) {
        // The base implementation runs first. Failure is reported with code 50021 when the bean or
        // its content is null, and with code 50020 when an ad without video has no first image
        // URL. A null listener only skips the callback.
        super.showNative(adp, adBean, container, renderViewListener);
        if (adBean == null) {
            if (renderViewListener != null) {
                renderViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }


        AdNativeContentBean contentBean = adBean.getContent();
        if (contentBean == null) {
            if (renderViewListener != null) {
                renderViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        if (adUnit != null) {
            // The flag is set only when adUnit exists, and otherwise keeps its previous value.
            // getClickViewList reads it later to widen the clickable area.
            isXiaomiNativeAd = adBean.getAdProviderType() == AdProviderType.XIAOMI && adUnit.getHybridType() == 1;
            L.errorFormat("SampleAd_Ad_View", "isXiaomiNativeAd = " + isXiaomiNativeAd);
        }

        //设置多组件的状态
        if (contentBean.isDownloadApp()) {
            // Only download-type content passes its state, together with the container, to the
            // multi-element handler.
            setElementStatusChange(contentBean, true, container);
        }

        // This runs before the button logic below, which reads ivAdShakeView's visibility to
        // decide whether to start the animation.
        shakeProcess(ivAdShakeView, adp, adBean);

        //背景色
        int backgroundColorResId = AdBackgroundColorUtils.getSplashBackgroundResource(container.getContext());
        ivAdBackground.setBackgroundResource(backgroundColorResId);

        //如果是视频内容，就显示视频占位图
        if (contentBean.isHasVideo()) {
            // For video content the placeholder is shown and the big image is hidden. No image
            // load starts, so a video ad never reaches the missing-image failure.
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            // Without video, the placeholder stays visible only for AdProviderType.ADMOB; the big
            // image is shown in both cases.
            if (adBean.getAdProviderType() != AdProviderType.ADMOB) {
                lyVideoPlaceholder.setVisibility(View.GONE);
            } else {
                lyVideoPlaceholder.setVisibility(View.VISIBLE);
            }
            ivAd.setVisibility(View.VISIBLE);

            //显示图片内容
            String imgUrl = null;
            // Only the first URL in the image list is used. A null or empty list leaves imgUrl
            // null, which the empty check below turns into failure 50020.
            if (contentBean.getImgList() != null && !contentBean.getImgList().isEmpty()) {
                imgUrl = contentBean.getImgList().get(0);
            }
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.d("SampleAd_Ad_View", "splash imgUrl url: " + imgUrl);
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                //显示开屏大图
                SafeGlideTarget glideTarget = new SafeGlideTarget(this, ivAd, isLandScape, renderViewListener);
                // The target holds only weak references, so the request does not keep the view or
                // listener reachable. The default drawable covers both loading and error, and a
                // failed load also reports 50020 through the target.
                Glide.with(container.getContext()).asBitmap().load(imgUrl)
                        .placeholder(R.drawable.ad_adimage_default)
                        .error(R.drawable.ad_adimage_default)
                        .into(glideTarget);
            } else {
                if (renderViewListener != null) {
                    renderViewListener.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                }
                return;
            }
        }

        // A static shake button is used when the bean forces the shake icon or when a shake
        // triggered the ad; otherwise the placement config decides how the button looks.
        if (adBean.isShakeIconForceProvided() || (adp != null && adp.isTriggeredByShake())) {
            L.errorFormat("SampleAd_Ad_View", "厂商强制显示了摇一摇 或者 支持摇一摇,点击按钮为静态效果");
            // Posted to the view's message queue, so the image change runs on the UI thread.
            ivAction.post(new Runnable() {
                @Override
                public void run() {
                    ivAction.setImageResource(R.drawable.ad_button_common_shake);
                }
            });
            // The animation is tried only when the shake view exists and shakeProcess left it
            // visible. It is skipped on devices where UIUtil asks to limit memory use.
            if (null != ivAdShakeView && ivAdShakeView.getVisibility() == View.VISIBLE) {
                //仅UI，非低端设备启动3D动效
                if (!UIUtil.needLimitMemoryUsage()) {
                    L.errorFormat("SampleAd_Ad_View", "仅UI,非低端设备，尝试加载动效");
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Brought to the front so the animation draws above its siblings. If
                            // the animation asset fails to load, the static shake icon replaces
                            // it.
                            ivAdShakeView.bringToFront();
                            ivAdShakeView.load("shake.svga", new LoadCallback() {
                                @Override
                                public void onSuccess(String key) {
                                    L.errorFormat("SampleAd_Ad_View", "仅UI,1111111111111");
                                }

                                @Override
                                public void onFail(String msg) {
                                    L.errorFormat("SampleAd_Ad_View", "仅UI,22222222222");
                                    ivAdShakeView.setImageResource(R.drawable.ad_shake_icon);
                                }
                            });
                        }
                    });
                } else {
                    //低端设备不显示3D动效
                    L.errorFormat("SampleAd_Ad_View", "仅UI,低端设备，不加载动效");
                }
            }
        } else {
            ivAction.post(new Runnable() {
                @Override
                public void run() {
                    //仅UI，非低端设备启动动效
                    if (!UIUtil.needLimitMemoryUsage()) {
                        BPlacementConfig placementConfig = BbAdShowManager.getInstance()
                                .getCurrentPlacementConfig(1);
                        if (placementConfig != null) {
                            // Type 1 loads the breathing animation and type 2 the click-guide
                            // animation. Any other value, a missing config, or a memory-limited
                            // device gets the static button, and a failed animation load also
                            // falls back to the static button.
                            int type = placementConfig.splashClickButtonType;
                            if (type == 1) {
                                ivAction.load("splash_breathing.svga", new LoadCallback() {
                                    @Override
                                    public void onSuccess(String msg) {

                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        ivAction.setImageResource(R.drawable.ad_button_common);
                                    }
                                });
                            } else if (type == 2) {
                                ivAction.load("splash_click_guide.svga", new LoadCallback() {
                                    @Override
                                    public void onSuccess(String msg) {

                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        ivAction.setImageResource(R.drawable.ad_button_common);
                                    }
                                });
                            } else {
                                //其他类型显示静态按钮
                                ivAction.setImageResource(R.drawable.ad_button_common);
                            }
                        } else {
                            ivAction.setImageResource(R.drawable.ad_button_common);
                        }
                    } else {
                        ivAction.setImageResource(R.drawable.ad_button_common);
                    }
                }
            });
        }
    }

    // endregion


    // region 辅助方法区域

    @Override
    public View getCreativeView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return tvTitle;
    }

    @Override
    public TextView getDescView() {
        return tvDesc;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        // Looked up again on each call instead of being cached in onRootViewCreate.
        return rootView.findViewById(R.id.ad_splash_iv_sign);
    }


    @Override
    public List<View> getClickViewList() {
        // A new list is built on each call from placement config 1. With full-screen click enabled
        // or isXiaomiNativeAd set, the background, big image, action button and video placeholder
        // are all clickable; otherwise only the action button is. A null config gives an empty
        // list.
        List<View> clickViewList = new ArrayList<>();
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(1);
        if (placementConfig != null) {
            //开屏点击方案
            boolean splashClickScheme = placementConfig.splashFullScreenClick;
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.d("SampleAd_Ad_View", "getClickViewList splashFullScreenClick:" + splashClickScheme);
            }
            //splashFullScreenClick: true 表示整屏幕热区, false 表示仅点击按钮
            if (isXiaomiNativeAd || splashClickScheme) {
                clickViewList.add(ivAdBackground);
                clickViewList.add(ivAd);
                //添加点击手
                clickViewList.add(ivAction);
                //添加视频占位布局
                clickViewList.add(lyVideoPlaceholder);


            } else {
                //添加点击手
                clickViewList.add(ivAction);

            }


        }
        return clickViewList;
    }


    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> imageList = new ArrayList<>();
        // Only the big image is returned, even for video ads, where showNative hides it.
        imageList.add(ivAd);
        return imageList;
    }

    // endregion

    // region 安全Glide的处理

    /**
     * 安全的Glide的显示
     */
    private static class SafeGlideTarget extends BaseGlideTarget<Bitmap> {

        /**
         * 渲染View的弱引用
         */
        private final WeakReference<SplashRenderView> renderViewRef;
        /**
         * 显示Imageview的弱引用
         */
        private final WeakReference<ImageView> imageViewRef;
        /**
         * 广告View状态的向外回调
         */
        private final WeakReference<IBaseNativeViewListener> callbackRef;
        /**
         * 横屏显示
         */
        private boolean isLandScape;

        public SafeGlideTarget(SplashRenderView renderView, ImageView imageView, boolean isLandScape, IBaseNativeViewListener callback) {
            // Holding weak references lets the render view, image view and listener be collected
            // while a download is pending. isLandScape is copied at request time, so a later
            // orientation change does not alter the sizing.
            this.renderViewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);
            this.isLandScape = isLandScape;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // If the listener has already been collected, the failure is dropped without a report.
            IBaseNativeViewListener listener = callbackRef.get();
            if (listener != null) {
                listener.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            SplashRenderView renderView = renderViewRef.get();
            ImageView imageView = imageViewRef.get();

            // If either view has been collected, the callback ends without showing the bitmap or
            // reporting anything.
            if (renderView == null || imageView == null) {
                return;
            }

            if (!imageView.isAttachedToWindow()) {
                return; //安全检查，防止异步回调时ImageView已经脱离窗口
            }

            // Sizing runs in a post so the ImageView's measured size is read after layout.
            // reLayout first sets the title and description text sizes.
            imageView.post(() -> {
                renderView.reLayout();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Landscape tablets and all portrait screens fit the bitmap to the view's inner
                // width and derive the height. Example: inner width 1080 px and a 720×1280 bitmap
                // give a scale of 1.5 and a height of round(1.5×1280) = 1920 plus vertical
                // padding.
                if (isLandScape) {
                    if (PhoneUtil.isPad(BBModuleManager.getContext())) {
                        float scaleWidth = (float) ((imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) / (float) resource.getWidth());
                        int layoutHeight = Math.round(scaleWidth * resource.getHeight()) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        layoutParams.height = layoutHeight;
                    } else {
                        // Landscape phones fit the bitmap to the inner height instead and derive
                        // the width. Example: inner height 1080 px and a 1920×1080 bitmap give a
                        // scale of 1.0 and a width of 1920 plus horizontal padding.
                        float scaleHeight = (float) ((imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom()) / (float) resource.getHeight());
                        int layoutWidth = Math.round(scaleHeight * resource.getWidth()) + imageView.getPaddingLeft() + imageView.getPaddingRight();
                        layoutParams.width = layoutWidth;
                    }
                } else {
                    float scaleWidth = (float) ((imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) / (float) resource.getWidth());
                    int layoutHeight = Math.round(scaleWidth * resource.getHeight()) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                    layoutParams.height = layoutHeight;
                }
                // Setting the params back requests a new layout with the derived size before the
                // bitmap is shown.
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(resource);
            });
        }
    }

    private void reLayout() {
        //调整标题和描述的字号
        if (tvTitle != null) {
            // Fixed sizes are given in pixels converted from 27 sp and 15 sp. Because this is
            // called only from the image callback, the sizes change only after a bitmap has
            // loaded.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(27));
        }
        if (tvDesc != null) {
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(15));
        }
    }
    // endregion


}
