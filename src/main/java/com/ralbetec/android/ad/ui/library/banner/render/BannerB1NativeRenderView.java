/*
 * Renders the b1 banner style: a single ad image or, for video content, a video placeholder,
 * inside a root layout with an optional ad mark. getLayoutRes picks a phone or tablet layout,
 * onRootViewCreate caches its child views, and the getters hand those views back. onRootViewCreate
 * has to run before showNative, which dereferences the cached fields. showNative checks the bean,
 * sizes the root, chooses the image or video branch and sets the mark, reporting missing content
 * to the listener with 50021. The image is loaded by Glide into SafeGlideTarget, which reports a
 * failed load with 50020.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.BaseGlideTarget;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自有广告样式b1
 */
public class BannerB1NativeRenderView extends BaseBannerNativeRenderView {
    //最外层布局
    private RelativeLayout rlRootView;
    //背景图
    private ImageView ivBannerBg;
    //图片广告
    private ImageView ivAd;
    //广告标识布局
    private ImageView ivAdSign;
    /**
     * Passed to shakeProcess in showNative; no getter here returns it.
     */
    private ImageView ivShakeView;
    
    //视频容器
    private LinearLayout lyVideo;
    //视频占位图容器
    private LinearLayout lyVideoPlaceholder;
    
    @Override
    public int getLayoutRes() {
        // onRootViewCreate looks up the same ids in either layout, so each layout must define all
        // of them or the cached fields stay null and showNative fails on first use.
        if(PhoneUtil.isPad(BBModuleManager.getContext())){
            return R.layout.ad_view_banner_pad_b1;
        }
        return R.layout.ad_view_banner_b1;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        ivAd = rootView.findViewById(R.id.ad_banner_icon);
        ivShakeView = rootView.findViewById(R.id.ad_shake_view);
        rlRootView = rootView.findViewById(R.id.parentRl);
        ivBannerBg = rootView.findViewById(R.id.ad_banner_bg);
        ivAdSign = rootView.findViewById(R.id.ad_banner_sign);
        lyVideo = rootView.findViewById(R.id.ly_banner_b1_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_banner_b1_video_placeholder);
    }
    
    /**
     * This style supplies no title, description, icon or dislike view, so these four getters
     * return null.
     */
    @Override
    public TextView getTitleView() {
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
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public List<ImageView> getImageViewList() {
        // A new single-item list on every call, holding the ad image view even when the video
        // branch has hidden it.
        List<ImageView> imgList = new ArrayList<>();
        imgList.add(ivAd);
        return imgList;
    }

    @Override
    public List<View> getClickViewList() {
        List<View> clickViewList = new ArrayList<>();
        //传入最外层布局作为可点击控件
        clickViewList.add(rlRootView);
        clickViewList.add(ivAd);
        return clickViewList;
    }

    @Override
    public ImageView getLogoView() {
        return ivAdSign;
    }
    
    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Override
    public void showNative(AdParam.Native adNativeParam, AdNativeBean adNativeBean, ViewGroup customViewContainer, IBaseNativeViewListener iBaseAdViewListener) {
        // The base call comes first, so it also runs for calls whose bean turns out to be null
        // below.
        super.showNative(adNativeParam, adNativeBean, customViewContainer, iBaseAdViewListener);
        // A null bean, null content and, in the image branch, a missing URL all report the same
        // code 50021 and return before the ad mark is set, so the mark keeps the visibility the
        // layout gives it.
        if(adNativeBean == null){
            if (null != iBaseAdViewListener) {
                iBaseAdViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }

        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (null == adNativeContentBean) {
            if (null != iBaseAdViewListener) {
                iBaseAdViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }

        //shake处理
        shakeProcess(ivShakeView, adNativeParam, adNativeBean);
        
        // A positive width goes through DensityUtils.dp2px and is written only to the root's
        // layout width; zero or a negative value keeps the layout's width, and the height is never
        // changed.
        int containerWidth = getContainerWidth();
        if(containerWidth>0){
            //调整尺寸
            ViewGroup.LayoutParams layoutParams = rlRootView.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(containerWidth);
            showLog("调整b1容器大小 ："+layoutParams.width );
            rlRootView.setLayoutParams(layoutParams);
        }
        
        // For video the image view is hidden and setBannerBg is not called; a black drawable is
        // set as the background instead.
        if(adNativeContentBean.isHasVideo()){
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
            //有视频时背景设置为黑色
            ivBannerBg.setImageDrawable(new ColorDrawable(ContextCompat.getColor(BBModuleManager.getContext() ,R.color.ad_black)));
        }else{
            lyVideoPlaceholder.setVisibility(View.GONE);
            ivAd.setVisibility(View.VISIBLE);

            // b1 caches no title or description views, so both text arguments are null.
            setBannerBg(adNativeParam, ivBannerBg, null, null);
            //加载图片
            List<String> imgList = adNativeContentBean.getImgList();
            // Only the first URL is used: a null or empty list, or an empty first entry, leaves
            // imgUrl empty and fails with 50021, while a list of two URLs loads only the first.
            String imgUrl = "";
            if(imgList != null && !imgList.isEmpty()){
                imgUrl = imgList.get(0);
            }
            if (TextUtils.isEmpty(imgUrl)) {
                showLog("B1, 图片地址为空");
                if (null != iBaseAdViewListener) {
                    iBaseAdViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
                }
                return;
            }
            showLog("b1 图片 ："+imgUrl);
            // customViewContainer must be non-null here because Glide is bound to its context; the
            // same default drawable serves as placeholder and error image, so after a failed load
            // it stays visible while the listener gets 50020.
            SafeGlideTarget safeGlideTarget = new SafeGlideTarget(this, ivAd, iBaseAdViewListener);
            Glide.with(customViewContainer.getContext()).asBitmap().load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .into(safeGlideTarget);
        }
        
        //广告标识
        boolean isShowSign = adNativeParam.isShowLogo();
        // Own-ad content overrides the parameter: isShowMark equal to 1 shows the mark and any
        // other value hides it, even when isShowLogo is true.
        if(adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData){
            isShowSign = ((AdPlacement.AdUnit.AdOwnData) adNativeBean.getContent().getObject()).isShowMark == 1? true : false;
        }
        ivAdSign.setVisibility(isShowSign? View.VISIBLE : View.GONE);
        showLog("b1 广告标识 ："+isShowSign);
    }
    
    /**
     * 安全检查避免内存泄漏
     */
    private static class SafeGlideTarget extends BaseGlideTarget<Bitmap> {
        // 使用弱引用避免内存泄漏
        private final WeakReference<BannerB1NativeRenderView> renderViewRef;
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;

        /**
         * Each argument goes into its own WeakReference, so the target holds none of them strongly
         * and any of them can be cleared before Glide calls back.
         */
        public SafeGlideTarget(BannerB1NativeRenderView renderView,
                              ImageView imageView,
                              IBaseNativeViewListener callback) {
            this.renderViewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);
        }

        /**
         * A successful load sends no callback to the listener; only onLoadFailed calls it.
         */
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            BannerB1NativeRenderView renderView = renderViewRef.get();
            ImageView imageView = imageViewRef.get();

            // If the render view or ImageView has been collected, the bitmap is dropped and the
            // listener is not told.
            if (renderView != null && imageView != null) {
                // Glide delivers this on the UI thread, so the bitmap is set directly, even before
                // the view is attached to a window.
                imageView.setImageBitmap(resource);
            }
        }
        
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // The render view serves only the log line, so if it has been cleared the log is
            // skipped, but a listener that is still reachable still gets 50020.
            BannerB1NativeRenderView renderView = renderViewRef.get();
            if (renderView != null) {
                renderView.showLog("banner1加载失败");
            }

            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                callback.onAdRenderFail(50020, 
                        CoreErrorCode.getErrorMessage(50020));
            }
        }
    }
}
