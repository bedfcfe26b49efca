/*
 * Renders a sleep-screen native ad into one of two layouts and chooses the recommend layout when
 * the ad content reports the rest-recommend mode. showNative sets that flag before calling the
 * base showNative, because getLayoutRes and onRootViewCreate read it. showNative then dispatches
 * on the ad's mode: 4 goes to the landscape video path, 7 goes to the group/audio path, and any
 * other mode goes to the default image-text path. Each path sets the visibility of the cover
 * image, logo, bottom layout and close button, taking close-button visibility from the placement
 * config for 47. initVideoPlayView creates a video surface on demand inside lyVideo, and list
 * getters report the image, click and close views to the base class.
 */
package com.ralbetec.android.ad.ui.library.sleep.render;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.apibase.util.VideoUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.ArrayList;
import java.util.List;

public class SleepOwnRenderView extends BaseNativeView {

    private ImageView ivAd;
    private RelativeLayout rlBackground;
    private ImageView ivClose;
    private ImageView ivLogoView;
    /**
     * 静音按钮
     */
    private ImageView mIvMute;
    private LinearLayout lyVideo;
    private TextureView videoTextureView;
    private LinearLayout lyVideoPlaceholder;
    /**
     * Set only through setMode and read only by getVideoLayout. It is separate from the mode of
     * the ad bean that showNative switches on.
     */
    private int mode;
    /**
     * Set to true in showNative and never reset here, so a reused instance keeps the recommend
     * layout.
     */
    private boolean isRestRecommendModeType = false;

    /**
     * This getter and the title, description, icon and dislike getters all return null. Among
     * these slots, only the logo view is exposed.
     */
    @Override
    public View getCreativeView() {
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
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return ivLogoView;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        if (isRestRecommendModeType) {
            return R.layout.ad_view_sleep_own_recommend;
        }
        return R.layout.ad_view_sleep_own;
    }

    @Override
    public void onRootViewCreate(ViewGroup container) {
        super.onRootViewCreate(container);

        ivAd = container.findViewById(R.id.ad_sleep_iv);
        rlBackground = container.findViewById(R.id.ad_sleep_bottom_layout);

        lyVideo = container.findViewById(R.id.ly_sleep_video);
        lyVideoPlaceholder = container.findViewById(R.id.ly_sleep_video_placeholder);

        ivClose = container.findViewById(R.id.ad_sleep_iv_close);
        ivLogoView = container.findViewById(R.id.ad_sleep_iv_sign);

        // The mute button is looked up only in the recommend layout. Otherwise mIvMute stays null,
        // and both setMute and the mute click wiring in showNative do nothing.
        if (isRestRecommendModeType) {
            mIvMute = container.findViewById(R.id.iv_mute);
        }
    }

    /**
     * 普通图文 等等
     */
    private void showDefault(AdParam.Native nativeParam,
                             final AdNativeBean adNativeBean,
                             ViewGroup viewGroup,
                             final IBaseNativeViewListener nativeViewCallback) {

        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        // Null content fails the render with 50021 before any view is changed.
        if (adNativeContentBean == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }

        boolean isHasVideo = adNativeContentBean.isHasVideo();


        // Video content only swaps the image for the placeholder area and needs no image URL.
        // Execution still continues to the close and logo setup below, and the playable surface
        // itself comes from initVideoPlayView.
        if (isHasVideo) {
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);

        } else {
            ivAd.setVisibility(View.VISIBLE);
            lyVideoPlaceholder.setVisibility(View.GONE);


            String imgUrl;
            // Only the first image is used. A null or empty list yields null, which is handled
            // like an empty URL.
            if (adNativeContentBean.getImgList() != null && !adNativeContentBean.getImgList().isEmpty()) {
                imgUrl = adNativeContentBean.getImgList().get(0);
            } else {
                imgUrl = null;
            }
            // Here a missing URL is a render failure (50020), unlike loadAdCover, which falls back
            // to a placeholder image and reports nothing.
            if (TextUtils.isEmpty(imgUrl)) {
                if (nativeViewCallback != null) {
                    nativeViewCallback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                }
                return;
            }

            // The image is center-cropped and uses the default ad drawable as both placeholder and
            // error image. The listeners return false, so Glide still applies the error drawable
            // after failure 50020 is reported.
            Glide.with(viewGroup.getContext())
                    .load(imgUrl)
                    .apply(new RequestOptions().transform(new CenterCrop()))
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (nativeViewCallback != null) {
                                nativeViewCallback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivAd);
        }

        // The close button follows nativeShowClose of the current config for 47. When no config
        // exists, the button keeps whatever visibility the layout gives it.
        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if (config != null) {
            ivClose.setVisibility(config.nativeShowClose ? View.VISIBLE : View.GONE);
        }

        // The logo flag starts from the request parameter, but own-data content overrides it. For
        // example, isShowMark 0 hides the logo even when the parameter asked for it, and only the
        // value 1 shows it.
        boolean showLogoFlag = nativeParam.isShowLogo();
        if (adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData) {
            AdPlacement.AdUnit.AdOwnData ownData = (AdPlacement.AdUnit.AdOwnData) adNativeBean.getContent().getObject();
            showLogoFlag = ownData.isShowMark == 1;
        }

        if (ivLogoView != null) {
            ivLogoView.setVisibility(showLogoFlag ? View.VISIBLE : View.GONE);
        }

        // The bottom layout is shown exactly when the logo is shown.
        if (showLogoFlag) {
            if (rlBackground != null) {
                rlBackground.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlBackground != null) {
                rlBackground.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 组图/音频
     */
    private void showGroupAudio(AdParam.Native nativeParam,
                                final AdNativeBean adNativeBean,
                                ViewGroup viewGroup,
                                final IBaseNativeViewListener nativeViewCallback) {
        // On this path the logo and bottom layout are always hidden, whatever the parameters say.
        if (ivLogoView != null) {
            ivLogoView.setVisibility(View.GONE);
        }

        if (ivAd != null) {
            ivAd.setVisibility(View.VISIBLE);
            // The cover is loaded only if the image view was found in the layout.
            loadAdCover(viewGroup, adNativeBean, nativeViewCallback);
        }

        if (rlBackground != null) {
            rlBackground.setVisibility(View.GONE);
        }

        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if (config != null) {
            ivClose.setVisibility(config.nativeShowClose ? View.VISIBLE : View.GONE);
        }

    }


    /**
     * 视频（横屏）
     */
    private void showLargeVideo(AdParam.Native nativeParam,
                                AdNativeBean adNativeBean,
                                ViewGroup nativeAdContainer,
                                final IBaseNativeViewListener nativeViewCallback) {

        if (ivLogoView != null) {
            ivLogoView.setVisibility(View.GONE);
        }

        if (ivAd != null) {
            ivAd.setVisibility(View.VISIBLE);

            // The cover is the first frame of the video file at the download path derived from the
            // material URL. It is set as the image view's background rather than its image.
            String videoUrlStr = adNativeBean.getContent().getMaterialUrl();
            Bitmap bitmapFirstFrame = VideoUtil.getFrameAtFirstTime(VideoUtil.getVideoDownloadPathOkHttp(BBModuleManager.getContext(), videoUrlStr));
            ivAd.setBackground(new BitmapDrawable(ivAd.getContext().getResources(), bitmapFirstFrame));
        }

        if (rlBackground != null) {
            rlBackground.setVisibility(View.GONE);
        }

        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if (config != null) {
            ivClose.setVisibility(config.nativeShowClose ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 加载广告封面图
     */
    private void loadAdCover(ViewGroup viewGroup,
                             AdNativeBean adNativeBean,
                             final IBaseNativeViewListener nativeViewCallback) {
        // Content is not null-checked here. It relies on showNative rejecting null content before
        // dispatch.
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        String imgUrl;
        if (adNativeContentBean.getImgList() != null && !adNativeContentBean.getImgList().isEmpty()) {
            imgUrl = adNativeContentBean.getImgList().get(0);
        } else {
            imgUrl = null;
        }
        // With no URL, the image shows a placeholder chosen by getImagePlaceHolderRes for the ad's
        // mode, and no failure is reported.
        if (TextUtils.isEmpty(imgUrl)) {
            int placeHolder = getImagePlaceHolderRes(adNativeBean.getMode());
            ivAd.setImageResource(placeHolder);
            return;
        }

        Glide.with(viewGroup.getContext())
                .load(imgUrl)
                .apply(new RequestOptions().transform(new CenterCrop()))
                .placeholder(R.drawable.ad_adimage_default)
                .error(R.drawable.ad_adimage_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (nativeViewCallback != null) {
                            nativeViewCallback.onAdRenderFail(50020, CoreErrorCode.getErrorMessage(50020));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivAd);
    }

    /**
     * 设置View可点击
     *
     * @param view view
     */
    private void setViewEnable(View view) {
        // Null views are ignored.
        if (view != null) {
            view.setClickable(true);
            view.setFocusable(true);
        }
    }

    @Override
    public List<ImageView> getImageViewList() {
        // Always a single-element list holding the cover image view.
        List<ImageView> list = new ArrayList<>();
        list.add(ivAd);
        return list;
    }

    @Override
    public ViewGroup getVideoLayout() {
        // When mode 4 is set through setMode, no video container is offered and null is returned.
        // Otherwise lyVideo is returned, and it may also be null.
        if (4 == mode) {
            return null;
        }
        return lyVideo;
    }

    /**
     * 获取点击事件列表
     */
    @Override
    public List<View> getClickViewList() {
        List<View> list = new ArrayList<>();
        // The cover, bottom layout and video placeholder are registered for clicks only when a
        // config for 47 exists. Without one, the list is empty.
        if (BbAdShowManager.getInstance().getCurrentPlacementConfig(47) != null) {
            list.add(ivAd);
            list.add(rlBackground);
            list.add(lyVideoPlaceholder);
        }
        return list;
    }

    @Override
    public List<View> getCloseViewList() {
        // Only the close button is reported as a close view.
        List<View> list = new ArrayList<>();
        list.add(ivClose);
        return list;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public TextureView initVideoPlayView() {
        // An existing surface that is still available is reused. Only the visibility of the
        // placeholder and image is switched.
        if (videoTextureView != null && videoTextureView.isAvailable()) {
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
            return videoTextureView;
        }
        // Otherwise lyVideo is cleared and filled with a fresh full-size TextureView. If lyVideo
        // is null, the method returns null without changing any visibility.
        if (lyVideo != null) {
            lyVideo.removeAllViews();
        } else {
            return null;
        }
        lyVideoPlaceholder.setVisibility(View.VISIBLE);
        ivAd.setVisibility(View.GONE);
        videoTextureView = new TextureView(lyVideo.getContext());
        videoTextureView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        lyVideo.addView(videoTextureView);
        return videoTextureView;
    }

    @Override
    public void setMute(boolean flag) {
        // Does nothing in the default layout, where no mute button exists.
        if (mIvMute == null) {
            return;
        }
        // true shows the muted icon and false shows the normal icon.
        if (flag) {
            mIvMute.setImageResource(R.drawable.ad_own_audio_mute);
        } else {
            mIvMute.setImageResource(R.drawable.ad_own_audio_normal);
        }
    }

    @Override
    public void showNative(AdParam.Native nativeParam, final AdNativeBean adNativeBean, ViewGroup nativeAdContainer, final IBaseNativeViewListener nativeViewCallback) {
        // This flag must be set before the base showNative call, since the layout choice and the
        // mute-button lookup depend on it.
        if (adNativeBean != null && adNativeBean.getContent() != null
                && adNativeBean.getContent().isRestRecommendModeType()) {
            isRestRecommendModeType = true;
        }
        super.showNative(nativeParam, adNativeBean, nativeAdContainer, nativeViewCallback);
        // The null-bean check runs only after the base call, so a null bean still reaches the base
        // showNative.
        if (adNativeBean == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        if (mIvMute != null) {
            // A tap sends event 2 to the callback, then redraws the icon from the content's
            // isMuted value. The icon starts in the unmuted state.
            mIvMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nativeViewCallback != null) {
                        nativeViewCallback.onEventCallBack(2);
                    }
                    if (adNativeBean != null && adNativeBean.getContent() != null) {
                        setMute(adNativeBean.getContent().isMuted());
                    }
                }
            });
            setMute(false);
        }

        // Missing content fails with 50021 before any mode path runs.
        if (adNativeBean.getContent() == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        // Dispatches on the bean's own mode, not on the field set by setMode.
        switch (adNativeBean.getMode()) {
            case 4://横屏视频
                showLargeVideo(nativeParam, adNativeBean, nativeAdContainer, nativeViewCallback);
                break;
            case 7: //组图广告 音频
                showGroupAudio(nativeParam, adNativeBean, nativeAdContainer, nativeViewCallback);
                break;
            default://图文 竖屏视频
                showDefault(nativeParam, adNativeBean, nativeAdContainer, nativeViewCallback);
                break;
        }
    }
}
