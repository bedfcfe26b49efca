/*
 * Base class for banner native views that chooses a background style for each placement and
 * applies the matching drawable and text colours. setBannerBg folds the placement id into one of
 * four groups and asks fillerColor for a style id. fillerColor picks the highest-weight entry from
 * that group's placement config and caches it in a per-instance map. The class also holds a
 * container width set from outside, which subclasses read when resizing. It gates logging on the
 * show manager's flag and sets the visibility of a custom shake view.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 原生广告渲染父类：动态计算原生广告背景色
 */
public class BaseBannerNativeRenderView extends BaseNativeView {
  /**
   * Style ids compared against the colour values taken from BannerBackground entries; 0 is also
   * what fillerColor returns when nothing is configured.
   */
  private static final int BG_ID_YELLOW = 0;
  private static final int BG_ID_GRAY = 1;
  private static final int BG_ID_BLUE = 2;


  //计算每个广告位加载的背景色ID
  private ConcurrentHashMap<Integer, Integer> bannerColorMap;
  // 容器宽度
  private int containerWidth;

  private int fillerColor(int placementId){
    if (bannerColorMap == null){
      bannerColorMap = new ConcurrentHashMap<>();
    }
    // A cached placement returns its earlier choice without consulting the config again.
    if (bannerColorMap.containsKey(placementId)){
      Integer bgColor = bannerColorMap.get(placementId);
      return bgColor == null ? 0 : bgColor;
    }
    //第一次进行计算背景色
    BPlacementConfig currentPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(placementId);
    int bannerColor = 0;
    int maxWeight = 0;
    // Without a config or background list, 0 is returned and nothing is cached, so the next call
    // queries the config again.
    if (currentPlacementConfig != null && currentPlacementConfig.bannerBackgroundList != null
            && !currentPlacementConfig.bannerBackgroundList.isEmpty()){
      // Iterates over a copy of the configured list rather than the config's own list.
      List<BPlacementConfig.BannerBackground> bannerBackgroundList = new ArrayList<>();
      bannerBackgroundList.addAll(currentPlacementConfig.bannerBackgroundList);
      for (BPlacementConfig.BannerBackground backgoundColor : bannerBackgroundList){
        int weight = backgoundColor.weight;
        // Strict > keeps the first of equal weights, and weights of 0 or less are never picked.
        // For example, weights 3 (colour 1), 5 (colour 2) and 5 (colour 0) give colour 2; if all
        // weights are 0, the result is 0 (yellow).
        if (weight > maxWeight){
          maxWeight = weight;
          bannerColor = backgoundColor.color;
        }
      }
      bannerColorMap.put(placementId,bannerColor);
    }
    return bannerColor;
  }

  public int getContainerWidth() {
    return containerWidth;
  }

  protected void setBannerBg(@NonNull AdParam.Native adParam, ImageView ivBannerBg, TextView tvTitle, TextView tvDesc){
    String pId = adParam.getPlacementId();
    // An empty id falls back to 17; a non-numeric id makes parseInt throw NumberFormatException.
    int placementId = TextUtils.isEmpty(pId) ? 17 : Integer.parseInt(pId);
    // Paired ids share one group and so one cached colour: 50 uses 48, 43 uses 42 and 46 uses 41.
    // Every other id, including 17, uses 17, so the cache holds at most these four keys.
    if (placementId == 48 || placementId == 50){
      placementId = 48;
    }else if (placementId == 42 || placementId == 43){
      placementId = 42;
    }else if (placementId == 41 || placementId == 46){
      placementId = 41;
    }else {
      placementId = 17;
    }
    // A style id other than 0, 1 or 2 matches no branch and leaves the views as they are.
    int bgId = fillerColor(placementId);
    if (bgId == BG_ID_YELLOW){
      //背景黄色
      if (ivBannerBg != null){
        ivBannerBg.setBackgroundResource(R.drawable.ad_banner_bg_yellow);
      }
      if (tvTitle != null){
        tvTitle.setTextColor(ContextCompat.getColor(BBModuleManager.getContext(),R.color.ad_banner_tv_title4));
      }
      if (tvDesc != null){
        tvDesc.setTextColor(ContextCompat.getColor(BBModuleManager.getContext(),R.color.ad_banner_tv_title5));
      }
    }else if (bgId == BG_ID_GRAY){
      //浅灰背景
      if (ivBannerBg != null){
        ivBannerBg.setBackgroundResource(R.drawable.ad_banner_bg_grey);
      }
      if (tvTitle != null){
        tvTitle.setTextColor(ContextCompat.getColor(BBModuleManager.getContext(),R.color.ad_banner_tv_title));
      }
      if (tvDesc != null){
        tvDesc.setTextColor(ContextCompat.getColor(BBModuleManager.getContext(),R.color.ad_banner_tv_title));
      }
    }else if (bgId == BG_ID_BLUE){
      //蓝色背景
      if (ivBannerBg != null){
        ivBannerBg.setBackgroundResource(R.drawable.ad_banner_bg_blue);
      }
      if (tvTitle != null){
        tvTitle.setTextColor(ContextCompat.getColor(BBModuleManager.getContext(),R.color.ad_banner_tv_title3));
      }
      if (tvDesc != null){
        tvDesc.setTextColor(ContextCompat.getColor(BBModuleManager.getContext(),R.color.ad_banner_tv_title6));
      }
    }
  }

  /**
   * Has to be called before showNative for a subclass to resize its root; values of 0 or less mean
   * no resize.
   */
  public void setContainerWidth(int containerWidth) {
    this.containerWidth = containerWidth;
  }

  protected void showLog(String content){
    // Logs only while the show manager's log flag is on.
    if (BbAdShowManager.getInstance().isShowLog()){
      LogUtil2.infoFormat("ExampleAd_Ad_View",content);
    }
  }

  /**
   *  根据厂商是否强制显示摇一摇icon及后台是否开启摇一摇，设置自定义摇一摇view的显隐
   * @param shakeRlContainer 摇一摇父布局
   */
  public void shakeProcess(View shakeRlContainer, AdParam.Native adParam, AdNativeBean adBean) {
    if (adBean == null || shakeRlContainer == null){
      return;
    }
    // The vendor's own shake icon takes precedence, so the custom view is hidden regardless of the
    // backend setting.
    if (adBean.isShakeIconForceProvided()) {
      //仅UI,厂商有强制显示了摇一摇icon时
      LogUtil2.errorFormat("ExampleAd_Ad_View","仅UI,厂商有强制显示了摇一摇icon时,后台控制开启的自定义摇一摇view隐藏");
      shakeRlContainer.setVisibility(View.GONE);
    } else {
      //仅UI,厂商没有显示了摇一摇icon时
      if (adParam != null && adParam.isTriggeredByShake()){
        //后台控制开启支持摇一摇
        LogUtil2.errorFormat("ExampleAd_Ad_View","仅UI,厂商没有显示了摇一摇icon时，后台控制开启支持摇一摇,自定义view显示");
        shakeRlContainer.setVisibility(View.VISIBLE);
      }else {
        //后台控制关闭摇一摇
        LogUtil2.errorFormat("ExampleAd_Ad_View","仅UI,厂商没有显示了摇一摇icon时，后台控制关闭摇一摇,不支持摇一摇,自定义view隐藏");
        shakeRlContainer.setVisibility(View.GONE);
      }
    }
  }

}
