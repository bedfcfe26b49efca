/*
 * Renders a native ad into the sleep-screen layout: onRootViewCreate looks up the child views from
 * the root view it is given, and showNative fills them from the ad bean, either loading the first
 * image URL through Glide or showing the video slot. When the ad's hybrid type is 3, showNative
 * stops after the base call, and createNativeFlowExpressExtraView inflates a separate overlay
 * whose close and logo views replace the ivClose and ivLogoView fields. Close-button visibility
 * and which views count as ad clicks come from the placement config for id 47, which is looked up
 * again on each call. Image results return through a nested Glide target that holds only weak
 * references, so a late result is dropped once the view or listener is gone.
 */
package com.ralbetec.android.ad.ui.library.sleep.render;

import android.content.res.Resources;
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.BaseGlideTarget;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.OnLimitClickHelper;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SleepRenderView extends AdBaseNativeView {
    /**
     * ivClose and ivLogoView are reassigned by createNativeFlowExpressExtraView to the overlay's
     * views, so later close and logo logic acts on whichever layout set them last.
     */
    private ImageView ivLogoView, ivClose, ivAction;
    private LinearLayout lyVideo, lyVideoPlaceholder;
    private ImageView ivAd;
    private TextView tvTitle;
    private RelativeLayout rlBackground;
    /**
     * 是否为自渲染平铺（hybridType 为 3）
     */
    private boolean isNativeFlowExpress = false;

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_sleep;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        ivAd = rootView.findViewById(R.id.ad_sleep_iv);
        rlBackground = rootView.findViewById(R.id.ad_sleep_bottom_layout);
        lyVideo = rootView.findViewById(R.id.ly_sleep_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_sleep_video_placeholder);
        ivAction = rootView.findViewById(R.id.ad_sleep_iv_action);
        tvTitle = rootView.findViewById(R.id.ad_sleep_tv_title);
        ivClose = rootView.findViewById(R.id.ad_sleep_iv_close);
        ivLogoView = rootView.findViewById(R.id.ad_sleep_iv_sign);
    }

    @Override
    public TextView getTitleView() {
        return tvTitle;
    }


    /**
     * The sleep layout has no description, dislike, icon or creative view, so this getter and the
     * next three return null.
     */
    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }


    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return ivLogoView;
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Override
    public void createNativeFlowExpressExtraView(AdParam.Native adParam, @NonNull ViewGroup viewGroup, @NonNull AdNativeBean nativeBean, int logoId, IBaseNativeViewListener callback) {
        // The method does nothing unless showNative has set the flag for hybrid type 3, so other
        // ads keep the close and logo views from the main layout.
        if (!isNativeFlowExpress) {
            return;
        }
        // The overlay is inflated with no parent, so it has no layout params until addView gives
        // it the container's defaults.
        View extraContainer = View.inflate(BBModuleManager.getContext(), R.layout.ad_view_sleep_flow_express, null);
        ivClose = extraContainer.findViewById(R.id.ad_sleep_iv_close);
        ivLogoView = extraContainer.findViewById(R.id.ad_sleep_iv_sign);
        viewGroup.addView(extraContainer);
        // The click handler keeps only a weak reference, so the listener does not by itself keep
        // the container in memory.
        final WeakReference<ViewGroup> containerWeakReference = new WeakReference<>(viewGroup);
        ivClose.setOnClickListener(new OnLimitClickHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the container removes every child, not just the overlay, and onAdClose
                // is still sent if the container has already been collected.
                if (containerWeakReference != null && containerWeakReference.get() != null) {
                    try {
                        containerWeakReference.get().removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.onAdClose();
                }
            }
        }));
        //关闭按钮
        closeViewShowStatus();
        //广告标识
        if (logoId != 0) {
            Resources resources = BBModuleManager.getContext().getResources();
            Drawable drawable = resources.getDrawable(logoId);
            // 微媒体不在这里设置logo
            if (drawable != null && AdProviderType.WEMEDIA != nativeBean.getAdProviderType()) {
                ivLogoView.setImageDrawable(drawable);
                // logoShowStatus can still hide the drawable just set, based on adParam or the
                // own-ad mark.
                logoShowStatus(adParam, nativeBean);
            } else {
                ivLogoView.setVisibility(View.GONE);
            }
        } else {
            ivLogoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNative(AdParam.Native adParam, AdNativeBean nativeBean, ViewGroup rootView, IBaseNativeViewListener callback) {
        // The flag is set before the super call, so anything that reads it during that call sees
        // the current ad's type.
        isNativeFlowExpress = adParam.getHybridType() == 3;
        super.showNative(adParam, nativeBean, rootView, callback);
        if (isNativeFlowExpress) {//自渲染平铺由 createNativeFlowExpressExtraView 处理，不再往下执行
            return;
        }
        // A null bean and a null content both fail with code 50021 and leave every view unchanged.
        if (nativeBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        AdNativeContentBean adNativeContent = nativeBean.getContent();
        if (adNativeContent == null) {
            if (callback != null) {
                callback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        if (null != this.adUnit) {
            // True only for a XIAOMI provider whose ad unit has hybrid type 1; getClickViewList
            // then makes the whole ad clickable.
            this.isXiaomiNativeAd = (nativeBean.getAdProviderType() == AdProviderType.XIAOMI && this.adUnit.getHybridType() == 1);
            L.errorFormat("JalnoRenAd_BbAd_View", "isXiaomiNativeAd = " + isXiaomiNativeAd);
        }
        if (adNativeContent.isDownloadApp()) {
            setElementStatusChange(adNativeContent);
        }
        //视频广告
        if (adNativeContent.isHasVideo()) {
            // Video ads show the placeholder and hide the image, so no image is loaded and no
            // missing-image failure is reported.
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.VISIBLE);
            // For image ads, the video placeholder stays visible only when the provider is ADMOB.
            if (nativeBean.getAdProviderType() != AdProviderType.ADMOB) {
                lyVideoPlaceholder.setVisibility(View.GONE);
            } else {
                lyVideoPlaceholder.setVisibility(View.VISIBLE);
            }
            String adImageUrl = null;
            // Only the first URL is used. A null or empty list, or an empty first entry, reports
            // 50020 and returns before the close button, logo and background are set.
            if (null != adNativeContent.getImgList() && !adNativeContent.getImgList().isEmpty()) {
                adImageUrl = adNativeContent.getImgList().get(0);
            }
            if (TextUtils.isEmpty(adImageUrl)) {
                if (callback != null) {
                    callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                }
                return;
            }
            // 使用 Glide 加载图片
            RequestBuilder<Drawable> requestBuilder = Glide.with(rootView.getContext())
                    .load(adImageUrl);

            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();

            requestOptions.transform(new CenterCrop());

            // 添加生命周期安全的回调
            SafeGlideTarget target = new SafeGlideTarget(this, ivAd, callback);
            // The placeholder and error drawables go to the target's callbacks; SafeGlideTarget
            // uses only the loaded resource and the failure signal.
            requestBuilder.apply(requestOptions)
                    .placeholder(R.drawable.ad_adimage_default)  // 添加占位图
                    .error(R.drawable.ad_adimage_default)        // 添加错误时的图片
                    .into(target);
        }
        //关闭按钮
        closeViewShowStatus();
        //广告标识
        boolean isShowLogo = logoShowStatus(adParam, nativeBean);
        //是否要隐藏显示背景，判断是是否显示标题和广告标识两个都隐藏了的话这里也不显示
        if (TextUtils.isEmpty(adNativeContent.getTitle()) && !isShowLogo) {
            if (rlBackground != null) {
                rlBackground.setVisibility(View.GONE);
            }
        } else {
            if (rlBackground != null) {
                rlBackground.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public List<View> getClickViewList() {
        List<View> clickViewList = new ArrayList<>();
        // Without a config the list is empty, and no view is registered or made clickable.
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if (placementConfig == null) {
            return clickViewList;
        }
        //全屏可点击
        boolean adClick = placementConfig.nativeFullScreenClick;
        // In full-screen mode the image, background, placeholder and action button are all
        // registered as click targets.
        if ((isXiaomiNativeAd || adClick)) {
            clickViewList.add(ivAd);
            clickViewList.add(rlBackground);
            clickViewList.add(lyVideoPlaceholder);
            clickViewList.add(ivAction);
        } else {
            // Only the action button is registered here. The other three are still made clickable
            // and focusable, so touches on them are consumed without counting as ad clicks.
            clickViewList.add(ivAction);
            setViewEnable(ivAd);
            setViewEnable(rlBackground);
            setViewEnable(lyVideoPlaceholder);
        }
        return clickViewList;
    }

    @Override
    public List<View> getCloseViewList() {
        List<View> closeViewList = new ArrayList<>();
        // After the flow-express overlay is created, this is the overlay's close button, not the
        // main layout's.
        closeViewList.add(ivClose);
        return closeViewList;
    }

    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> imageViewList = new ArrayList<>();
        // If ivAd was not found, an empty list is returned.
        if (null != ivAd) {
            imageViewList.add(ivAd);
        }
        return imageViewList;
    }

    private void closeViewShowStatus() {
        // Without a config the close button keeps whatever visibility it already had.
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if (placementConfig != null) {
            ivClose.setVisibility(placementConfig.nativeShowClose ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 广告标识是否显示
     *
     * @param adParam
     * @param nativeBean
     */
    private boolean logoShowStatus(AdParam.Native adParam, AdNativeBean nativeBean) {
        // The value starts from the ad parameter. Own ads override it with isShowMark == 1, so
        // isShowMark 0 hides the logo even when adParam asks for it.
        boolean isShowLogo = adParam.isShowLogo();
        //自有广告重置广告标识的设置
        AdNativeContentBean adNativeContentBean = nativeBean.getContent();
        if (null != adNativeContentBean) {
            Object obj = adNativeContentBean.getObject();
            if (obj instanceof AdPlacement.AdUnit.AdOwnData) {
                isShowLogo = ((AdPlacement.AdUnit.AdOwnData) obj).isShowMark == 1; //自有广告标识，1为显示标识
            }
        }
        if (ivLogoView != null) {
            ivLogoView.setVisibility(isShowLogo ? View.VISIBLE : View.GONE);
        }
        return isShowLogo;
    }


    /**
     * Makes the view clickable and focusable; it never disables anything.
     */
    private void setViewEnable(View view) {
        if (view != null) {
            view.setClickable(true);
            view.setFocusable(true);
        }
    }

    /**
     * 安全的 Target 实现，防止内存泄漏
     */
    private static class SafeGlideTarget extends BaseGlideTarget<Drawable> {
        /**
         * These are weak references, so a pending Glide request does not keep the render view,
         * image view or listener alive. If any of them is collected, its part of the result is
         * dropped.
         */
        private final WeakReference<SleepRenderView> renderViewRef;
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;

        public SafeGlideTarget(SleepRenderView renderView, ImageView imageView, IBaseNativeViewListener callback) {
            this.renderViewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // The errorDrawable argument is ignored; only the failure code is reported.
            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            SleepRenderView renderView = renderViewRef.get();
            ImageView imageView = imageViewRef.get();

            if (renderView != null && imageView != null) {
                // 检查 View 是否还在窗口中，避免在 View 已经脱离窗口后设置图片
                if (imageView.isAttachedToWindow()) {
                    // Posting sets the drawable from the view's message queue on the UI thread,
                    // after the Glide callback has returned.
                    imageView.post(() -> imageView.setImageDrawable(resource));
                }
            }
        }
    }
}
