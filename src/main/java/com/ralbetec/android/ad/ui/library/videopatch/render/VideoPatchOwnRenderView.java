/*
 * Renders a video-patch native ad from an AdNativeBean into the layout
 * ad_view_native_own_video_patch. onRootViewCreate caches the child views. showNative then sets
 * the action button's visibility and chooses between the video placeholder and the still image.
 * For a still image it starts a Glide load, and SafeGlideTarget sizes the image by its aspect
 * ratio. Failures are reported through IBaseNativeViewListener.onAdRenderFail: code 50021 for a
 * missing bean or content, and 50020 for a missing or failed image. getClickViewList reads the
 * running placement config to decide whether the whole area or only the action button is
 * clickable.
 */
package com.ralbetec.android.ad.ui.library.videopatch.render;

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
import com.ralbetec.android.base.util.LogUtil2;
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
 * 应用内广告视频贴片自渲染View
 */
public class VideoPatchOwnRenderView extends BaseNativeView {

    /**
     * 大图
     */
    private ImageView ivAd;
    /**
     * Background image view; this class never gives it an image and adds it to the click list only
     * when full-view click is enabled.
     */
    private ImageView ivAdBg;
    /**
     * 视频
     */
    private LinearLayout lyVideo;
    /**
     * Shown in place of ivAd when the content has a video; lyVideo is handed to the base class
     * separately through getVideoLayout.
     */
    private LinearLayout lyVideoPlaceholder;
    /**
     * 点击位置按钮
     */
    private ImageView ivAction;

    /**
     * Glide target that holds the render view, image view and listener only through weak
     * references, so a pending image request does not keep them alive. The loaded image is dropped
     * when the view or image view is gone or detached, and a failure is reported only while the
     * listener is still reachable.
     */
    private static class SafeGlideTarget extends BaseGlideTarget<Drawable> {
        private final WeakReference<VideoPatchOwnRenderView> renderViewRef;
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;

        public SafeGlideTarget(VideoPatchOwnRenderView renderView, ImageView imageView, IBaseNativeViewListener callback) {
            this.renderViewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);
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
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            VideoPatchOwnRenderView view = renderViewRef.get();
            ImageView imageView = imageViewRef.get();
            if (view == null || imageView == null || !imageView.isAttachedToWindow()) {
                return;
            }
            // The layout change is posted to the image view's message queue so it runs on that
            // view's UI thread.
            imageView.post(() -> {
                // The cast requires the image view's parent to be a RelativeLayout.
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                //获取到图片资源的宽高
                int bitmapWidth = resource.getIntrinsicWidth();
                int bitmapHeight = resource.getIntrinsicHeight();
                //图片宽高比
                float b = bitmapWidth * 1f / bitmapHeight;
                if (16f / 9 < b) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (16f / 9 > b) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                imageView.setLayoutParams(layoutParams);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(resource);
            });
        }
    }

    /**
     * Caches the child views of the inflated layout; showNative and getClickViewList dereference
     * these fields, so this must run before them.
     */
    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        ivAd = rootView.findViewById(R.id.ad_video_patch_iv);
        ivAdBg = rootView.findViewById(R.id.ad_video_patch_iv_bg);
        lyVideo = rootView.findViewById(R.id.ly_video_patch_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_video_placeholder);
        ivAction = rootView.findViewById(R.id.ad_video_patch_iv_action);
    }

    @Override
    public void showNative(AdParam.Native adParam, AdNativeBean adNativeBean, ViewGroup rootView, IBaseNativeViewListener callback) {
        // super.showNative runs first; the null checks below then report 50021 and return before
        // any view is changed.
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
        // The action button is hidden only for the invoke type code NoOperate, and this visibility
        // later decides whether getClickViewList adds it.
        if ("NoOperate".equals(content.getInvokeTypeCode())) {
            ivAction.setVisibility(View.GONE);
        } else {
            ivAction.setVisibility(View.VISIBLE);
        }
        if (content.isHasVideo()) {
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            lyVideoPlaceholder.setVisibility(View.GONE);
            ivAd.setVisibility(View.VISIBLE);
            String imageUrl = null;
            // 应用内图片素材
            if (content.getImgList() != null && !content.getImgList().isEmpty()) {
                imageUrl = content.getImgList().get(0);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                // Placeholder and error drawables are set, yet a failed load still reaches
                // onLoadFailed and reports 50020.
                SafeGlideTarget target = new SafeGlideTarget(this, ivAd, callback);
                Glide.with(rootView.getContext()).load(imageUrl).placeholder(R.drawable.ad_adimage_default).error(R.drawable.ad_adimage_default).into(target);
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
        return R.layout.ad_view_native_own_video_patch;
    }

    @Override
    public List<View> getClickViewList() {
        List<View> clickViewList = new ArrayList<>();
        // When getCurrentPlacementConfig(27) returns null, the list stays empty. With
        // videoPatchFullViewClick, the image, background, placeholder and the action button (if
        // visible) are added. Otherwise only the action button is added, and only when showNative
        // left it visible.
        BPlacementConfig runningConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(27);
        if (runningConfig != null) {
            boolean videoPatchFullViewClick = runningConfig.videoPatchFullViewClick;
            if (videoPatchFullViewClick) {
                clickViewList.add(ivAd);
                clickViewList.add(ivAdBg);
                if (ivAction.getVisibility() == View.VISIBLE) clickViewList.add(ivAction);
                clickViewList.add(lyVideoPlaceholder);
                return clickViewList;
            } else {
                if (ivAction.getVisibility() == View.VISIBLE) clickViewList.add(ivAction);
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
     * Dislike, icon, title, description and creative views are not supplied; each of these getters
     * returns null.
     */
    @Override
    public ImageView getDislikeView() {
        return null;
    }

    /**
     * Looked up from rootView on every call rather than cached in onRootViewCreate.
     */
    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.ad_video_patch_iv_sign);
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
    public View getCreativeView() {
        return null;
    }
}
