/*
 * Renders a native splash ad into a portrait or landscape layout, chosen by the current
 * orientation when getLayoutRes is called. onRootViewCreate binds the views. showNative validates
 * the bean, sets the Xiaomi flag and shows either a text action button or an icon. It then picks
 * the video placeholder or loads the first image through Glide with rounded corners. The Glide
 * target holds the views weakly; on success it resets title and description text sizes and sets
 * the drawable, and on failure it reports through the listener. getClickViewList reads the Xiaomi
 * flag set in showNative, so it gives the intended result only after showNative has run.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.BaseGlideTarget;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :闪屏样式
 */
public class AppletsSplashRenderView extends AdBaseNativeView {

    /**
     * These are bound in onRootViewCreate from whichever layout getLayoutRes chose.
     */
    private ImageView ivAd, ivAdBackground, ivAction;
    private LinearLayout lyVideo, lyVideoPlaceholder, lyAction;
    private TextView tvTitle, tvDesc, tvAction;
    /**
     * Records which layout getLayoutRes returned; it is written on each call.
     */
    private boolean isLandScape;

    /**
     * Reads the orientation from the module context at call time. Only ORIENTATION_LANDSCAPE picks
     * the landscape layout; portrait or undefined picks the portrait one.
     */
    @Override
    public int getLayoutRes() {
        //适配横竖屏
        if (BBModuleManager.getContext().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
            return R.layout.ad_view_splash_applets_landscape;
        } else {
            isLandScape = false;
            return R.layout.ad_view_splash_applets_portrait;
        }
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        tvTitle = rootView.findViewById(R.id.ad_splash_tv_title);
        tvDesc = rootView.findViewById(R.id.ad_splash_tv_desc);
        ivAction = rootView.findViewById(R.id.ad_splash_iv_action);
        lyAction = rootView.findViewById(R.id.ad_splash_ll_action);
        tvAction = rootView.findViewById(R.id.ad_splash_tv_action);
        ivAd = rootView.findViewById(R.id.ad_splash_iv);
        ivAdBackground = rootView.findViewById(R.id.ad_splash_iv_bg);
        lyVideo = rootView.findViewById(R.id.ly_splash_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_splash_video_placeholder);
    }

    @Override
    public void showNative(AdParam.Native adParam, AdNativeBean bean, ViewGroup container, IBaseNativeViewListener callback) {
        super.showNative(adParam, bean, container, callback);

        // A null bean or content reports 50021 and returns before views or the Xiaomi flag are
        // touched.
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
        // The inherited flag is true only for a XIAOMI provider with hybrid type 1. When adUnit is
        // null it keeps its previous value. getClickViewList uses it.
        if (adUnit != null) {
            isXiaomiNativeAd = bean.getAdProviderType() == AdProviderType.XIAOMI && adUnit.getHybridType() == 1;
            L.f("JalnoRenAd_BbAd_View", "isXiaomiNativeAd = " + isXiaomiNativeAd);
        }

        if (adNativeContentBean.isDownloadApp()) {
            setElementStatusChange(adNativeContentBean, true, container);
        }
        AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
        // A text button appears only when the config exists, isOverseasProducts is true and the
        // button text is non-empty. Every other case shows the icon and hides the text row.
        if (adConfig != null && adConfig.isOverseasProducts()) {
            String btnText = adNativeContentBean.getBtnText();
            if (!TextUtils.isEmpty(btnText)) {
                lyAction.setVisibility(View.VISIBLE);
                ivAction.setVisibility(View.GONE);
                tvAction.setText(btnText);
            } else {
                lyAction.setVisibility(View.GONE);
                ivAction.setVisibility(View.VISIBLE);
            }
        }else{
            lyAction.setVisibility(View.GONE);
            ivAction.setVisibility(View.VISIBLE);
        }

        //视频
        if (adNativeContentBean.isHasVideo()) {
            // Video ads hide the image view, load no image and report no failure here.
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.VISIBLE);

            //ADMOB 广告展示视频占位
            if (bean.getAdProviderType() == AdProviderType.ADMOB) {
                lyVideoPlaceholder.setVisibility(View.VISIBLE);
            } else {
                lyVideoPlaceholder.setVisibility(View.GONE);
            }
            //图片
            String imgUrl = null;
            if (adNativeContentBean.getImgList() != null && !adNativeContentBean.getImgList().isEmpty()) {
                imgUrl = adNativeContentBean.getImgList().get(0);
            }
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.d("JalnoRenAd_BbAd_View", "splash imgUrl url: " + imgUrl);
            }

            if (!TextUtils.isEmpty(imgUrl)) {
                // Corners are rounded by 12dp converted to px with the application context. The
                // default drawable serves as both placeholder and error image, and WEBP is set as
                // the encode format.
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new RoundedCorners(com.ralbetec.android.util.DensityUtils.dp2px(BBModuleManager.getContext().getApplicationContext(), 12f)))
                        .placeholder(R.drawable.ad_adimage_default)
                        .error(R.drawable.ad_adimage_default)
                        .encodeFormat(Bitmap.CompressFormat.WEBP);

                // Holds only weak references, so the load does not keep this view, the image view
                // or the listener reachable.
                SafeGlideTarget safeGlideTarget = new SafeGlideTarget(this, ivAd, callback);
                Glide.with(container.getContext())
                        .load(imgUrl)
                        .apply(requestOptions)
                        .into(safeGlideTarget);

            } else {
                // An empty or missing first image URL reports 50020.
                if (callback != null) {
                    callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                }
            }
        }
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> images = new ArrayList<>();
        images.add(ivAd);
        return images;
    }

    /**
     * Converts sp to px first and passes COMPLEX_UNIT_PX, so the scaled-density factor is applied
     * once. The null checks skip views the inflated layout does not contain.
     */
    private void reLayout() {
        //横竖屏统一
        if (tvTitle != null) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(27f));
        }
        if (tvDesc != null) {
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(15f));
        }
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.ad_splash_iv_sign);
    }

    @Nullable
    @Override
    public TextView getDescView() {
        return tvDesc;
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
        return tvTitle;
    }

    /**
     * With no placement config for key 49 the list is empty. Either the Xiaomi flag or full-screen
     * click widens the click area to the background, image, icon, text button and video
     * placeholder. Otherwise only the icon and the text button are clickable, whichever of them is
     * visible.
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
            //小米自控
            if (isXiaomiNativeAd || splashFullScreenClick) {
                clickViews.add(ivAdBackground);
                clickViews.add(ivAd);
                clickViews.add(ivAction);
                clickViews.add(lyAction);
                clickViews.add(lyVideoPlaceholder);
            } else {
                clickViews.add(ivAction);
                clickViews.add(lyAction);
            }
        }


        return clickViews;
    }

    /**
     * Receives a Drawable, so the rounded-corner transform from the request options is already
     * applied.
     */
    private static class SafeGlideTarget extends BaseGlideTarget<Drawable> {
        private final WeakReference<AppletsSplashRenderView> renderViewRef;
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;

        public SafeGlideTarget(AppletsSplashRenderView renderView, ImageView imageView, IBaseNativeViewListener callback) {
            this.renderViewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // Reports 50020 only while the listener is still reachable.
            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // A collected view, or an image view detached from its window, drops the result
            // without calling the listener.
            AppletsSplashRenderView renderView = renderViewRef.get();
            ImageView imageView = imageViewRef.get();
            // 视图仍存在且未分离时更新UI
            if (renderView != null && imageView != null && imageView.isAttachedToWindow()) {
                // 确保在UI线程执行
                imageView.post(() -> {
                    // Text sizes are reset before the drawable is set, inside the same posted
                    // task.
                    relayoutView(renderView);
                    imageView.setImageDrawable(resource);
                });
            }
        }

    }

    /**
     * Lets the static target call the private reLayout on the instance it recovered from its weak
     * reference.
     */
    private static void relayoutView(AppletsSplashRenderView renderView) {
        renderView.reLayout();
    }

}
