/*
 * Renders a self-owned native banner: the root view binds its background, icon and ad-mark views,
 * and showNative then fills them from the ad bean. It first runs the base showNative, then
 * requires a non-empty first entry in the content's image list. If that entry is present, it
 * resizes the root to the stored container width, applies the placement background from the base
 * class, loads the icon with Glide and sets the ad-mark visibility. If the bean, its content or
 * the first image is missing or empty, it reports render failure 50021 to the listener instead.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.ArrayList;
import java.util.List;

/**
 *  Banner 原生广告自渲染
 */
public class BannerOwnNativeRenderView extends BaseBannerNativeRenderView {

  /**
   * These are bound in onRootViewCreate, so they stay null until the root view has been created
   * and looked up.
   */
  private ImageView ivIcon,ivAdSign,ivBannerBg;
  private RelativeLayout rlRootView;

  @Override
  public void onRootViewCreate(ViewGroup rootView) {
    super.onRootViewCreate(rootView);
    rlRootView = rootView.findViewById(R.id.parentRl);
    ivBannerBg = rootView.findViewById(R.id.ad_banner_bg);
    ivIcon = rootView.findViewById(R.id.ad_banner_icon);
    ivAdSign = rootView.findViewById(R.id.ad_banner_adTip);
  }

  @Override
  public ViewGroup getVideoLayout() {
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
  public ImageView getLogoView() {
    // The ad-mark image is the only view exposed through a single-view getter; the icon is handed
    // over through getImageViewList instead.
    return ivAdSign;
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
  public int getLayoutRes() {
    // Tablets get a separate layout, which must contain the same view ids that onRootViewCreate
    // looks up.
    if (PhoneUtil.isPad(BBModuleManager.getContext())){
      return R.layout.ad_view_banner_pad_own;
    }
    return R.layout.ad_view_banner_own;
  }

  @Override
  public List<ImageView> getImageViewList() {
    List<ImageView> imageViewList = new ArrayList<>();
    imageViewList.add(ivIcon);
    return imageViewList;
  }

  @Override
  public List<View> getClickViewList() {
    List<View> ownClickViewList = new ArrayList<>();
    // Only the root layout is registered, so a tap anywhere in the banner counts as a click.
    ownClickViewList.add(rlRootView);
    return ownClickViewList;
  }

  @Override
  public void showNative (AdParam.Native adParam,AdNativeBean adBean, ViewGroup contentView, IBaseNativeViewListener listener) {
    super.showNative(adParam,adBean, contentView, listener);
    // Set by any missing piece along the bean → content → first image chain, and checked once at
    // the end so a single failure callback covers all cases.
    boolean isEmpty = false;
    if (adBean == null ){
      isEmpty = true;
    }else {
      AdNativeContentBean adNativeContentBean = adBean.getContent();
      if (adNativeContentBean == null){
        isEmpty = true;
      }else {
        String icon;
        List<String> imgList = adNativeContentBean.getImgList();
        if (imgList == null || imgList.isEmpty()){
          isEmpty = true;
          // An empty icon string also fails the check below, so an empty image list ends up
          // reported as empty content.
          icon = "";
        }else {
          icon = imgList.get(0);
        }
        if (!TextUtils.isEmpty(icon)){
          //调整宽度
          int containerWidth = getContainerWidth();
          // A width of 0, the base class default, leaves the layout's own width untouched; the
          // stored value is converted with dp2px, so it is in dp.
          if (containerWidth > 0 && rlRootView != null){
            ViewGroup.LayoutParams layoutParams = rlRootView.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(containerWidth);
            showLog("调整own banner容器大小 ："+layoutParams.width);
            rlRootView.setLayoutParams(layoutParams);
          }
          showLog("own adNativeContentBean :"+adNativeContentBean.toString());
          //处理背景
          setBannerBg(adParam,ivBannerBg,null,null);
          //处理icon
          renderIcon(contentView,icon);
          //logo
          setLogo(adBean,adParam);
        }else {
          isEmpty=true;
        }
      }
    }
    if (isEmpty){
      //广告内容为空
      if (listener != null){
        // The failure is reported after super.showNative has already run, and is skipped silently
        // when no listener was given.
        listener.onAdRenderFail(50021,CoreErrorCode.getErrorMessage(50021));
      }
    }
  }

  private void renderIcon(ViewGroup contentView, String icon) {
    // The same default drawable is shown while the image loads and if the load fails.
    RequestOptions option = new RequestOptions()
            .placeholder(R.drawable.ad_adimage_default)
            .error(R.drawable.ad_adimage_default);
    Glide.with(contentView.getContext())
            .load(icon)
            .apply(option)
            .into(ivIcon);
  }

  private void setLogo(AdNativeBean adBean,AdParam.Native adParam){
    if (adBean == null || ivAdSign == null){
      return;
    }
    // The placement parameter gives the default; getContent() is not null-checked here because
    // showNative only calls this after checking it.
    boolean isShowLogo = adParam.isShowLogo();
    if (adBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData){
      // 是否显示广告标识
      AdPlacement.AdUnit.AdOwnData adOwnData = (AdPlacement.AdUnit.AdOwnData) adBean.getContent().getObject();
      // For self-owned data, only isShowMark equal to 1 shows the mark, and any other value hides
      // it, whatever adParam says.
      isShowLogo = adOwnData.isShowMark == 1;
    }
    ivAdSign.setVisibility(isShowLogo ? View.VISIBLE : View.GONE);
    showLog("b 广告标识："+isShowLogo);
  }
}
