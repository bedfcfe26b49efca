/*
 * Renders an image-only interstitial ad, with a close button and a logo, through the
 * BaseNativeView contract. onRootViewCreate caches the image and close views, and the list getters
 * expose them so the base class knows what is clickable, closable and image-bearing. showNative
 * checks the ad data, reporting render failures to the listener, then has Glide load the first
 * image URL into SafeGlideTarget. When the drawable arrives and the image view is still attached,
 * the target resizes the view to fit design and screen limits while keeping the aspect ratio.
 */
package com.ralbetec.android.ad.ui.library.insertscreen.render;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自有插屏渲染层
 *
 */
public class InsertScreenOwnRenderView extends BaseNativeView {

    /**
     * Both are null until onRootViewCreate has run, so the list getters should only be called
     * after it.
     */
    private ImageView ivAd, ivClose;

    @NonNull
    @Override
    public List<View> getClickViewList() {
        // A new list is built on each call, and only the ad image is registered as clickable.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(ivAd);
        return clickViewList;
    }

    @NonNull
    @Override
    public List<View> getCloseViewList() {
        List<View> closeViewList = new ArrayList<>();
        closeViewList.add(ivClose);
        return closeViewList;
    }

    @NonNull
    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(ivAd);
        return imageViewList;
    }

    @Override
    public ImageView getLogoView() {
        // Unlike the image and close views, the logo is looked up in the inherited rootView on
        // every call rather than cached.
        return rootView.findViewById(R.id.ad_insert_iv_sign);
    }

    @Override
    public TextView getTitleView() {
        // This layout has no title; the description, icon, creative, video and dislike getters
        // below likewise return null.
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
    public View getCreativeView() {
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_native_insert_image;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        // These ids must exist in the layout returned by getLayoutRes, or the fields stay null.
        ivAd = rootView.findViewById(R.id.ad_insert_iv);
        ivClose = rootView.findViewById(R.id.ad_insert_iv_close);
    }

    @Override
    public void showNative(AdParam.Native native_, AdNativeBean adNativeBean, ViewGroup container, IBaseNativeViewListener listener) {
        // The base class runs first, even when the checks below then fail.
        super.showNative(native_, adNativeBean, container, listener);
        // A missing bean and missing content both report 50021; the listener is optional
        // throughout.
        if (adNativeBean == null) {
            if (listener != null) {
                listener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (adNativeContentBean == null) {
            if (listener != null) {
                listener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        // Only the first entry of the image list is used, cast to String.
        String adImageUrl = (adNativeContentBean.getImgList() != null && !adNativeContentBean.getImgList().isEmpty()) ? (String) adNativeContentBean.getImgList().get(0) : null;
        // A null or empty URL reports 50020, the same code that onLoadFailed sends when the
        // download fails.
        if (TextUtils.isEmpty(adImageUrl)) {
            if (listener != null) {
                listener.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
            return;
        }
        SafeGlideTarget target = new SafeGlideTarget(this, ivAd, listener);
        // The placeholder and error images are the same default drawable; after an error,
        // onLoadFailed still reports failure.
        Glide.with(container.getContext())
                .load(adImageUrl)
                .placeholder(R.drawable.ad_adimage_default)
                .error(R.drawable.ad_adimage_default)
                .into(target);
    }


    /**
     * 防止 View 提前销毁，Glide 仍在下载，GC 还是最终解决方案，但弱引用可以打断强引用链，防止 Activity 泄漏。
     */
    private static class SafeGlideTarget extends BaseGlideTarget<Drawable> {
        /**
         * Weak references let the view, image and listener be collected while a download is still
         * pending.
         */
        private final WeakReference<InsertScreenOwnRenderView> renderViewRef;
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;

        public SafeGlideTarget(InsertScreenOwnRenderView renderViewRef, ImageView imageViewRef, IBaseNativeViewListener callbackRef) {
            this.renderViewRef = new WeakReference<>(renderViewRef);
            this.imageViewRef = new WeakReference<>(imageViewRef);
            this.callbackRef = new WeakReference<>(callbackRef);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // Failure is reported only while the listener is still reachable; otherwise it is
            // dropped.
            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                if (BbAdShowManager.getInstance().isShowLog()) {
                    L.d("JalnoRenAd_BbAd_View", "自有插屏加载失败");
                }
                callback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            InsertScreenOwnRenderView viewRef = renderViewRef.get();
            ImageView imageViewRef = this.imageViewRef.get();
            // If the render view or image view has been collected, or the image is detached, the
            // drawable is dropped and nothing is reported.
            if (viewRef != null && imageViewRef != null && imageViewRef.isAttachedToWindow()) {
                // The resizing runs later on the image view's message queue.
                imageViewRef.post(() -> {
                    int width, height;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewRef.getLayoutParams();
                    width = resource.getIntrinsicWidth();
                    height = resource.getIntrinsicHeight();

                    // 计算适束比例
                    int maxWidth = 0, maxHeight = 0;
                    float density = DensityUtils.getDensity();
                    int minLeft = 0;
                    // The side margin in dp depends on density: below 1.7 gives 67, below 2 gives
                    // 87, otherwise 107.
                    if (density < 1.7) {
                        minLeft = 67;
                    } else if (density < 2) {
                        minLeft = 87;
                    } else {
                        minLeft = 107;
                    }
                    // imageViewRef 设计宽高
                    maxWidth = DensityUtils.dp2px(432);
                    // The phone design box is 432 by 600 dp; tablets use 343 by 343 dp with a 149
                    // dp margin.
                    maxHeight = DensityUtils.dp2px(600);
                    if (PhoneUtil.isPad(BBModuleManager.getContext())) {// 平板
                        minLeft = 149;
                        maxWidth = DensityUtils.dp2px(343);
                        maxHeight = DensityUtils.dp2px(343);
                    }
                    // At 1080 by 2340 px and 3 px per dp, a 107 dp margin gives 1080 - 321 = 759
                    // wide and 2340 - 402 = 1938 high.
                    int phoneWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(minLeft);
                    int phoneHeight = ScreenUtils.getScreenHeight() - DensityUtils.dp2px(minLeft + 27);

                    // Continuing the example, the width limit becomes 759 and the height limit
                    // stays at 1800.
                    maxWidth = maxWidth > phoneWidth ? phoneWidth : maxWidth;
                    maxHeight = maxHeight > phoneHeight ? phoneHeight : maxHeight;

                    float ratio;
                    // A landscape or square image scales to the width limit, a portrait image to
                    // the height limit.
                    if (width >= height) {
                        ratio = maxWidth * 1.0f / width;
                    } else {
                        ratio = maxHeight * 1.0f / height;
                    }
                    // A non-positive ratio falls back to the unscaled size.
                    ratio = ratio <= 0 ? 1.0f : ratio;
                    if (BbAdShowManager.getInstance().isShowLog()) {
                        L.f("JalnoRenAd_BbAd_View", "ratio :" + ratio + ", maxWidth :" + maxWidth + ", maxHeight :" + maxHeight + ",  " + width + "____" + height);
                    }

                    width = (int) (width * ratio);
                    height = (int) (height * ratio);
                    // 如果缩放后仍然超标，再次缩放
                    if (height > maxHeight) {
                        ratio = maxHeight * 1.0f / height;
                        width = (int) (width * ratio);
                        height = (int) (height * ratio);
                    }
                    if (width > maxWidth) {
                        ratio = maxWidth * 1.0f / width;
                        width = (int) (width * ratio);
                        height = (int) (height * ratio);
                    }

                    // The cast above requires the image view to sit inside a RelativeLayout.
                    params.width = width;
                    params.height = height;
                    if (BbAdShowManager.getInstance().isShowLog()) {
                        L.f("JalnoRenAd_BbAd_View", "修改后 width :" + width + ", height :" + height);
                    }
                    imageViewRef.setLayoutParams(params);
                    // The drawable is set only after the new size is applied.
                    imageViewRef.setImageDrawable(resource);
                });
            }
        }
    }

}
