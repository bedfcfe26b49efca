/*
 * 管理小程序Banner广告. createBanner enforces a minimum size, stores the position, and on the UI thread
 * places a RelativeLayout at that offset inside the activity's ad container. That layout holds a
 * FrameLayout for the ad and, when the business supplies an image, a VIP tail image aligned to the
 * ad's end. showBanner checks VIP and subject-tag rules and then goes through showAd to
 * showBannerAd, which asks BbAdShowManager to show the banner the first time and only resumes it
 * later. hideBanner and destroyBanner hide, pause, remove and release. isShowAd records the game's
 * last request, while isShowBannerAd records whether the banner has already been handed to
 * BbAdShowManager.
 */
package com.ralbetec.android.game.ad;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.activity.BaseGameActivity;
import com.ralbetec.android.game.adapter.ad.AdPositionBean;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.util.DensityUtils;
import com.ralbetec.android.util.DisableQuickClick;
import com.ralbetec.android.util.Utils;

import java.lang.ref.WeakReference;

/**
 * 小程序Banner广告管理器类
 */
class AppletsBannerAdManager extends AdViewAdapter implements IAdService, IVipShowEntrance {
    /**
     * Outer layout at the game's requested position; each createBanner replaces it.
     */
    private ViewGroup gameBannerContainer;
    /**
     * Set by createBanner and cleared by destroyBanner; showBanner and showAd do nothing while it
     * is null.
     */
    private AdPositionBean adPositionBean;
    /**
     * Looked up in initAd; when the layout lacks it, createBanner builds no views.
     */
    private ViewGroup adContainer;
    /**
     * Carries the ad_banner id, which the VIP tail's alignment rules refer to.
     */
    private ViewGroup adBannerContainer;
    /**
     * True once BbAdShowManager.showBanner has been called; releaseAd clears it so the next show
     * starts fresh.
     */
    private boolean isShowBannerAd;
    private ImageView ivBannerTailVip;
    /**
     * Filters rapid repeat taps on the tail, keyed by view id.
     */
    private DisableQuickClick disableQuickClick = new DisableQuickClick();
    private boolean showBannerVipEntrance;
    /**
     * Set when hideAd hid a visible tail, so that showBannerAd restores the tail on the next show.
     */
    private boolean isHideBannerVipEntranceByOnPause = false;

    /**
     * Last request from the game layer; isShowBannerAd() reports only the SHOW state.
     */
    private int isShowAd = AD_CALL_STAUS_NONE;

    public AppletsBannerAdManager(IGameAdBusiness defaultGameBusiness) {
        super(defaultGameBusiness);
    }

    @Override
    public void hideLoadingAd() {
    }

    @Override
    public void showLoadingAd() {
    }

    @Override
    public void initAd(Activity context, SimpleGameBean mSimpleGameBean) {
        // Every later call reads the activity through this weak reference and returns early, or
        // throws, once it is cleared.
        this.weakReferenceContext = new WeakReference<>(context);
        this.mSimpleGameBean = mSimpleGameBean;
        adContainer = (ViewGroup) context.findViewById(com.ralbetec.android.service.R.id.ad_view_container);
    }

    @Override
    public void releaseAd() {
        // Without a live activity nothing can be released, so the flags are left as they are.
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            return;
        }
        isShowBannerAd = false;
        isHideBannerVipEntranceByOnPause = false;
        // BbAdShowManager is destroyed before the tail is hidden; clearing the flags first makes
        // the next showBannerAd call showBanner again instead of resume.
        BbAdShowManager.getInstance().onDestroy(weakReferenceContext.get(),getBannerPlaceId());
        hideTail();
    }

    @Override
    public void setGameBean(SimpleGameBean mSimpleGameBean) {
        this.mSimpleGameBean = mSimpleGameBean;
    }


    /**
     * 隐藏广告接口
     */
    public void hideAd() {
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (iGameAdBusiness != null) {
            iGameAdBusiness.dismissVipAdDialog(weakReferenceContext.get());
        }
        if (isShowAntiAddictionCheck) {
            IAntiAddictionListener antiAddictionListener = BBGame.getInstance().getAntiAddictionListener();
            if (antiAddictionListener != null) {
                // Listeners get a game bean only when the activity is a BaseGameActivity;
                // otherwise they get null.
                SimpleGameBean tempGameBean = (weakReferenceContext.get() instanceof BaseGameActivity) ? ((BaseGameActivity) weakReferenceContext.get()).getGameBean() : null;
                antiAddictionListener.onEvent(tempGameBean, "ANTI_ADDICTION_AD_TYPE");
            }
        }
        if (adBannerContainer != null) {
            // View changes run on the UI thread; the field is checked again inside the task
            // because other methods reassign it.
            Utils.runOnUiThread(() -> {
                if (adBannerContainer != null) {
                    adBannerContainer.setVisibility(View.GONE);
                    if (showBannerVipEntrance) {
                        hideTail();
                        isHideBannerVipEntranceByOnPause = true;
                    }
                }
                // Pausing runs after the container is hidden, inside the same task.
                BbAdShowManager.getInstance().onPause(weakReferenceContext.get(),getBannerPlaceId());
            });
        }
        L.d("AppletsAd", "===AppletsBannerAdManager====隐藏广告====");
    }

    @Override
    public void pauseBannerAd() {
        // Unlike hideAd, this hides the whole ad container and leaves isShowAd unchanged, so the
        // game's last request survives pause and resume.
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            return;
        }
        BbAdShowManager.getInstance().onPause(weakReferenceContext.get(),getBannerPlaceId());
        if(adContainer!=null){
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void resumeBannerAd() {
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            return;
        }
        BbAdShowManager.getInstance().onResume(weakReferenceContext.get(), getBannerPlaceId());
        if(adContainer!=null) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示广告接口
     *
     */
    public void showAd() {
        // Without a created position there is nothing to show.
        if (adPositionBean == null) {
            return;
        }
        Utils.runOnUiThread(() -> {
            if (weakReferenceContext == null || weakReferenceContext.get() == null) {
                return;
            }
            showBannerAd();
            L.d("AppletsAd", "===AppletsAdManager====展示广告====");
        });
    }

    /**
     * 创建广告接口
     *
     * @param adPositionBean 广告位返回的Bean信息
     */
    @Override
    public String createBanner(AdPositionBean adPositionBean) throws InvokeFailException {
        if (weakReferenceContext == null || weakReferenceContext.get() == null) {
            throw new InvokeFailException("界面已销毁");
        }
        // Both minimums are converted to pixels on the current activity. If the height minimum
        // comes to 99 px, a requested height of 80 is forced up to 99 and the width is handled the
        // same way.
        int minBannerHeight = DensityUtils.dp2px(weakReferenceContext.get(), 49.5f);
        int minBannerWidth = DensityUtils.dp2px(weakReferenceContext.get(), 214.5f);//小程序banner广告最小宽度高度
        if (adPositionBean.getHeight() < minBannerHeight) {
            //==广告高度不够，按最小高度展示
            L.b("AppletsAd", "====小程序banner===广告高度不够，按最小高度展示");
            adPositionBean.forceHeight(minBannerHeight);
        }
        if (adPositionBean.getWidth() < minBannerWidth) {
            //==广告宽度不够，按最小宽度展示
            L.b("AppletsAd", "====小程序banner===广告宽度不够，按最小宽度展示");
            adPositionBean.forceWidth(minBannerWidth);
        }
        // Stored before the UI task runs, so a showBanner called right after createBanner finds
        // the position.
        this.adPositionBean = adPositionBean;
        Utils.runOnUiThread(() -> {
            if (gameBannerContainer != null && adContainer != null) {
                // Removing the old layout stops repeated createBanner calls from stacking
                // containers.
                adContainer.removeView(gameBannerContainer);
            }
            gameBannerContainer = new RelativeLayout(weakReferenceContext.get());
            if (adContainer != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adPositionBean.getWidth(), adPositionBean.getHeight());
                // Offsets are rounded to whole pixels, so a left of 12.6 becomes a start margin of
                // 13.
                layoutParams.setMarginStart(Math.round((float) adPositionBean.left));
                layoutParams.topMargin = Math.round((float) adPositionBean.top);
                adContainer.addView(gameBannerContainer, layoutParams);
                adBannerContainer = new FrameLayout(weakReferenceContext.get());
                adBannerContainer.setId(com.ralbetec.android.service.R.id.ad_banner);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Oversea builds center the ad at a fixed width: 448 dp on tablets and 320 dp
                // otherwise.
                if (BBGame.getInstance().isOverseaApp()) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.width = DensityUtils.dp2px(weakReferenceContext.get(), PhoneUtil.isPad(weakReferenceContext.get()) ? 448 : 320);
                }
                gameBannerContainer.addView(adBannerContainer, params);
                if (!TextUtils.isEmpty(iGameAdBusiness.getBannerAdImg())) {
                    // The tail is inflated with adContainer for its layout params but not attached
                    // there; the rules below align it to the top, bottom and end of the ad so it
                    // covers the ad's right edge.
                    View vipTailView = LayoutInflater.from(weakReferenceContext.get()).inflate(com.ralbetec.android.service.R.layout.layout_ad_banner_tail_vip, adContainer, false);
                    ivBannerTailVip = (ImageView) vipTailView.findViewById(R.id.ad_banner_tail_config);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params2.addRule(RelativeLayout.ALIGN_TOP, com.ralbetec.android.service.R.id.ad_banner);
                    params2.addRule(RelativeLayout.ALIGN_BOTTOM, com.ralbetec.android.service.R.id.ad_banner);
                    params2.addRule(RelativeLayout.ALIGN_END, com.ralbetec.android.service.R.id.ad_banner);
                    gameBannerContainer.addView(vipTailView, params2);
                    if (ivBannerTailVip != null) {
                        ivBannerTailVip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                L.f("banner", "尾巴有vip入口点击");
                                // A tap that comes too soon after the last one is dropped.
                                if (!disableQuickClick.check(v.getId())) {
                                    return;
                                }
                                // Reports the click with the fixed placement id and the activity's
                                // class name.
                                iGameAdBusiness.onAdClick(getBannerPlaceId(), 10, weakReferenceContext.get().getClass().getName());
                            }
                        });
                    }
                }
                // A banner already shown belonged to the old container, so it is released and the
                // next show calls showBanner again.
                if (isShowBannerAd) {
                    releaseAd();
                }
                L.b("AppletsAd", "====小程序banner======游戏控制创建广告位");
                // Debug builds tint both containers so their bounds can be seen.
                if (BBGame.getInstance().isDebug()) {
                    gameBannerContainer.setBackgroundColor(Color.parseColor("#44ff0000"));
                    adBannerContainer.setBackgroundColor(Color.parseColor("#4400ff00"));
                }
            } else {
                L.d("AppletsAd", "====小程序banner======游戏定义广告容器创建失败");
            }
        });
        // The id is the bean's hash code in decimal. The other methods take an id but never look
        // it up; hideBanner only compares it to "jumpTarget".
        return "" + adPositionBean.hashCode();
    }

    /**
     * 销毁广告接口
     *
     * @param adPositionIds 广告标识
     */
    @Override
    public void destroyBanner(String adPositionIds) {
        // Hiding first dismisses dialogs and pauses the ad; clearing the position then makes later
        // showBanner calls return early until createBanner runs again.
        hideBanner(adPositionIds);
        adPositionBean = null;
        isShowAd = AD_CALL_STAUS_NONE;
        Utils.runOnUiThread(() -> {
            try {
                if (adBannerContainer != null && gameBannerContainer != null) {
                    gameBannerContainer.removeView(adBannerContainer);
                    adBannerContainer = null;
                }
                if (gameBannerContainer != null) {
                    adContainer.removeView(gameBannerContainer);
                    gameBannerContainer = null;
                }
            } catch (Exception e) {
                // A failed view removal is logged and does not stop the release below.
                e.printStackTrace();
            }
        });
        releaseAd();
        L.d("AppletsAd", "====小程序banner======游戏控制广告销毁");
    }

    @Override
    public void hideBanner(String adPositionIds) {
        hideAd();
        // "jumpTarget" hides the views but keeps the recorded request, so isShowBannerAd still
        // reports the state from before.
        if (!"jumpTarget".equals(adPositionIds)) {
            isShowAd = AD_CALL_STAUS_HIDE;
        }
        L.d("AppletsAd", "====小程序banner======banner广告隐藏");
    }

    @Override
    public void showBanner(String adPositionIds) {
        if (adPositionBean == null) {
            L.d("AppletsAd", "====小程序banner======注意，游戏层未创建广告位置，就直接显示！！！！");
            return;
        }
        // The ad shows only for non-VIP accounts whose game bean is missing or has no subject tag;
        // in every other case isShowAd stays unchanged.
        boolean isVipAccount = iGameAdBusiness.isVip();
        if (!isVipAccount) {
            if (mSimpleGameBean == null || !mSimpleGameBean.hasSubjectTag()) {
                //满足条件展示
                showAd();
                isShowAd = AD_CALL_STAUS_SHOW;
                L.d("AppletsAd", "====小程序banner===游戏控制广告显示");
                return;
            }
        }
        L.d("AppletsAd", "====小程序banner=====---VIP账号及学科类小程序不显示广告");

    }

    @Override
    public boolean isShowBannerAd() {
        return isShowAd == AD_CALL_STAUS_SHOW;
    }


    private void showBannerAd() {
        if (adBannerContainer != null) {
            adBannerContainer.setVisibility(View.VISIBLE);
            // The first show creates the banner through BbAdShowManager, and later shows only
            // resume it and restore a tail hidden by hideAd.
            if (isShowBannerAd) {
                if (isHideBannerVipEntranceByOnPause) {
                    //==小程序onPause生命周期调用 需要恢复显示
                    showTail();
                    isHideBannerVipEntranceByOnPause = false;
                }
                BbAdShowManager.getInstance().onResume(weakReferenceContext.get(),getBannerPlaceId());
            } else {
                isShowBannerAd = true;
                int dpWidth=50;
                if (PhoneUtil.isPad(BBModuleManager.getContext())){
                    dpWidth=70;
                }
                // The right spacing is the ad width minus 50 dp, or 70 dp on a tablet. With a
                // width of 429 px and 50 dp equal to 100 px, it comes to 329.
                int right = adPositionBean.getWidth() - DensityUtils.dp2px(BBModuleManager.getContext(), dpWidth);//小程序右边间距
                // Passing this, an IVipShowEntrance, lets the ad library show or hide the VIP tail
                // through the callbacks below.
                BbAdShowManager.getInstance().showBanner(weakReferenceContext.get(), adBannerContainer,getBannerPlaceId(), right, this);
            }
        }
    }

    private void hideTail() {
        if (ivBannerTailVip != null) {
            // Does nothing when no tail was inflated, because the business gave no image.
            showBannerVipEntrance = false;
            L.f("banner", "尾巴有vip入口隐藏");
            ivBannerTailVip.setVisibility(View.GONE);
        }
    }

    private void showTail() {
        if (ivBannerTailVip != null) {
            showBannerVipEntrance = true;
            L.f("banner", "尾巴有vip入口展示");
            // The image is loaded on every call, but the tail becomes visible only while the ad
            // container is visible.
            Glide.with(BBModuleManager.getContext()).load(iGameAdBusiness.getBannerAdImg()).into(ivBannerTailVip);
            if (adBannerContainer != null && adBannerContainer.getVisibility() == View.VISIBLE) {
                //==只有广告显示情况下才显示图片
                resetVipTailSize(ivBannerTailVip);
                ivBannerTailVip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 重新调整VIP入口尺寸
     *
     * @param ivBannerTailVip
     */
    private void resetVipTailSize(ImageView ivBannerTailVip) {
        ViewGroup.LayoutParams layoutParams = ivBannerTailVip.getLayoutParams();
        int dpWidth=50;
        if (PhoneUtil.isPad(BBModuleManager.getContext())){
            dpWidth=70;
        }
        // The tail becomes a square of the same 50 or 70 dp used for the right spacing in
        // showBannerAd, so it fits the space left there.
        int imageSize = DensityUtils.dp2px(BBModuleManager.getContext(), dpWidth);//==小程序VIP入口宽度大小
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        ivBannerTailVip.setLayoutParams(layoutParams);
    }

    @Override
    public void showVipEntrance(int type, int placeId) {
        // The type and placement id are ignored; this manager has only one tail.
        showTail();
    }

    @Override
    public void hideVipEntrance(int placeId) {
        hideTail();
    }

    /**
     * A fixed placement id, used for every BbAdShowManager call and for click reports.
     */
    private int getBannerPlaceId() {
        return 48;
    }


}
