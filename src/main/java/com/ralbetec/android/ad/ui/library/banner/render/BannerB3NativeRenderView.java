/*
 * Renders the b3 banner style: an image or video placeholder over a background view, with an
 * optional ad mark. It can also tell an IAdImgLoadFinish listener when the image is in place.
 * onRootViewCreate caches the views of the phone or tablet layout and must run before showNative.
 * showNative checks the bean and widens the root to the container width. For video it shows the
 * placeholder and signals load-finish at once; otherwise it loads the first image URL through
 * SafeGlideTarget, which sets the bitmap and signals load-finish in work posted to the image view.
 * Missing content reports 50021 and a failed load reports 50020; neither signals load-finish.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.interfaces.IAdImgLoadFinish;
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
 * 描述：自有广告样式b3
 */
public class BannerB3NativeRenderView extends BaseBannerNativeRenderView {
    /**
     * Optional. showNative reads it for video content, and SafeGlideTarget reads it again when a
     * bitmap is set, so a listener set after showNative but before the load completes is still
     * called.
     */
    private IAdImgLoadFinish iAdImgLoadFinish;
    
    private RelativeLayout rlRootView;
    private ImageView ivAd;
    private ImageView ivAdBg;
    
    //广告标识布局
    private ImageView ivAdSign;
    
    //视频容器
    private LinearLayout lyVideo;
    //视频占位图容器
    private LinearLayout lyVideoPlaceholder;
    //类型
    private int bannerType = -1;
    
    @Override
    public int getLayoutRes() {
        if(PhoneUtil.isPad(BBModuleManager.getContext())){
            // Both layouts must define every id looked up in onRootViewCreate, or the cached
            // fields stay null.
            return R.layout.ad_view_banner_pad_b3;
        }
        return R.layout.ad_view_banner_b3;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        ivAd = rootView.findViewById(R.id.ad_banner_icon);
        rlRootView = rootView.findViewById(R.id.parentRl);
        ivAdBg = rootView.findViewById(R.id.ad_banner_bg);
        ivAdSign = rootView.findViewById(R.id.ad_banner_sign);
        lyVideo = rootView.findViewById(R.id.ly_banner_b3_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_banner_b3_video_placeholder);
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
        List<ImageView> imgList = new ArrayList<>();
        imgList.add(ivAd);
        return imgList;
    }

    @Override
    public List<View> getClickViewList() {
        List<View> clickViewList = new ArrayList<>();
        //传入最外层布局作为可点击控件
        clickViewList.add(rlRootView);
        // The image and the background view are click targets alongside the root.
        clickViewList.add(ivAd);
        clickViewList.add(ivAdBg);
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

    public void setAdImgLoadFinish(IAdImgLoadFinish iAdImgLoadFinish) {
        this.iAdImgLoadFinish = iAdImgLoadFinish;
    }
    
    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }
    
    /**
     * Lets the nested target read the listener from the render view it holds weakly; the argument
     * is dereferenced, so callers must check it for null first.
     */
    static IAdImgLoadFinish getAdImgLoadFinish(BannerB3NativeRenderView bannerB3NativeRenderView) {
        return bannerB3NativeRenderView.iAdImgLoadFinish;
    }

    @Override
    public void showNative(AdParam.Native adNativeParam, AdNativeBean adNativeBean, ViewGroup customViewContainer, IBaseNativeViewListener iBaseAdViewListener) {
        super.showNative(adNativeParam, adNativeBean, customViewContainer, iBaseAdViewListener);
        if(adNativeBean == null){
            showLog("banner3 adNativeBean为空");
            if (null != iBaseAdViewListener) {
                iBaseAdViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }

        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (null == adNativeContentBean) {
            showLog("banner3 adNativeContentBean为空");
            if (null != iBaseAdViewListener) {
                iBaseAdViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        
        int containerWidth = getContainerWidth();
        // Logged before the check, so zero or negative widths, which leave the layout width
        // unchanged, also show up in the log; only a positive value resizes the root through
        // DensityUtils.dp2px.
        showLog("调整b3容器大小 前222222："+containerWidth );
        if(containerWidth>0){
            //调整尺寸
            ViewGroup.LayoutParams layoutParams = rlRootView.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(containerWidth);
            showLog("调整b3容器大小 ："+layoutParams.width );
            rlRootView.setLayoutParams(layoutParams);
        }
        
        // With video there is no image to wait for, so load-finish is signalled immediately and no
        // Glide request is made.
        if(adNativeContentBean.isHasVideo()){
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
            if (null != iAdImgLoadFinish) {
                iAdImgLoadFinish.onAdImgLoaded();
            }
        }else{
            lyVideoPlaceholder.setVisibility(View.GONE);
            ivAd.setVisibility(View.VISIBLE);
            //加载图片
            List<String> imgList = adNativeContentBean.getImgList();
            // Only the first URL is used; a null or empty list, or an empty first entry, fails
            // with 50021 and returns before the mark is set.
            String imgUrl = "";
            if(imgList != null && !imgList.isEmpty()){
                imgUrl = imgList.get(0);
            }
            if (TextUtils.isEmpty(imgUrl)) {
                showLog("banner3 图片地址为空");
                if (null != iBaseAdViewListener) {
                    iBaseAdViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
                }
                return;
            }
            showLog("banner3 开始加载图片 ："+imgUrl);
            // The anonymous subclass replaces any size passed to override on these options with
            // 100 by 50 dp, converted through DensityUtils.dp2px.
            RequestOptions mRequestOption = new RequestOptions() {
                @NonNull
                @Override
                public RequestOptions override(int width, int height) {
                    return super.override(DensityUtils.dp2px(100.0F), DensityUtils.dp2px(50.0F));
                }
            };
            // The default drawable is set directly first, so it shows right away; it is also
            // Glide's placeholder and error image.
            ivAd.setImageResource(R.drawable.ad_adimage_default);
            SafeGlideTarget safeGlideTarget = new SafeGlideTarget(this, ivAd, iBaseAdViewListener);
            // customViewContainer must be non-null here, as Glide is bound to its context.
            Glide.with(customViewContainer.getContext()).asBitmap().load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .apply(mRequestOption)
                    .into(safeGlideTarget);
        }
        
        //广告标识
        if(ivAdSign != null){
            // Unlike b1 and b2, the ad mark step is skipped when the layout has no mark view.
            boolean isShowSign = adNativeParam.isShowLogo();//后台配置
            showLog("b3 广告标识 后台配置："+isShowSign);
            // Own-ad data overrides the configured value: isShowMark equal to 1 shows the mark and
            // any other value hides it.
            if(adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData){
                AdPlacement.AdUnit.AdOwnData ownData = (AdPlacement.AdUnit.AdOwnData) adNativeBean.getContent().getObject();
                isShowSign = ownData.isShowMark == 1? true : false;
                showLog("b3 广告标识 广告素材："+isShowSign);
            }
            ivAdSign.setVisibility(isShowSign? View.VISIBLE : View.GONE);
            showLog("b3 广告标识："+isShowSign);
        }
    }
    
    /**
     * 安全检查避免内存泄漏
     */
    private static class SafeGlideTarget extends BaseGlideTarget<Bitmap> {
        // 使用弱引用避免内存泄漏
        private final WeakReference<BannerB3NativeRenderView> renderViewRef;
        private final WeakReference<ImageView> imageViewRef;
        private final WeakReference<IBaseNativeViewListener> callbackRef;

        /**
         * Each argument goes into its own WeakReference, so the render view, the image view and
         * the listener can each be cleared before Glide calls back.
         */
        public SafeGlideTarget(BannerB3NativeRenderView renderView,
                               ImageView imageView,
                               IBaseNativeViewListener callback) {
            this.renderViewRef = new WeakReference<>(renderView);
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            BannerB3NativeRenderView renderView = renderViewRef.get();
            ImageView imageView = imageViewRef.get();

            // The bitmap is dropped with no callback if either weak reference has been cleared. On
            // a view not yet attached, the posted work runs once it is attached.
            if (renderView != null && imageView != null) {
                // Setting the bitmap and signalling load-finish share one runnable, so load-finish
                // fires only after the image is set, and the listener is looked up when the
                // runnable runs, not when the request started.
                imageView.post(() -> {
                    imageView.setImageBitmap(resource);
                    if (null != BannerB3NativeRenderView.getAdImgLoadFinish(renderView)) {
                        BannerB3NativeRenderView.getAdImgLoadFinish(renderView).onAdImgLoaded();
                    }
                });
            }
        }
        
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // The render view serves only the log line, so if it is gone a still-reachable
            // listener still gets 50020; iAdImgLoadFinish is never called on failure.
            BannerB3NativeRenderView renderView = renderViewRef.get();
            if (renderView != null) {
                renderView.showLog("banner3 图片加载失败");
            }

            IBaseNativeViewListener callback = callbackRef.get();
            if (callback != null) {
                callback.onAdRenderFail(50020, 
                        CoreErrorCode.getErrorMessage(50020));
            }
        }
    }
}
