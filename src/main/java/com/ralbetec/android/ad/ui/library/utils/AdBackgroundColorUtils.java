/*
 * Picks a drawable for the splash ad background. A landscape screen always gets the single
 * landscape drawable. Any other orientation gets one of five colored drawables, chosen at random
 * with the SPLASH_COLOR codes as switch keys.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.ralbetec.android.ad.ui.library.R;

/**
 * 开屏&(插屏)广告,背景图片资源
 *
 */
public class AdBackgroundColorUtils {
  /**
   * 开屏广告,背景颜色库
   */
  public static final class SPLASH_COLOR {
    /**
     * Codes 0 to 4 match the range of the random draw in getSplashBackgroundResource, so each code
     * has an equal chance of being chosen.
     */
    public static final int BLUE = 0;
    public static final int COLOUR = 1;
    public static final int GREEN = 2;
    public static final int GREY = 3;
    public static final int ORANGE = 4;
  }

  /**
   * 获取开屏广告,背景颜色值(随机)
   *
   * @param context 上下文
   * @return 开屏广告背景颜色
   */
  public static int getSplashBackgroundResource(Context context) {
    Configuration mConfiguration = context.getResources().getConfiguration();
    if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return R.drawable.ad_splash_bg_landscape;
    }
    // Math.random() is in [0, 1), so multiplying by 5 and truncating gives 0 to 4 with equal odds;
    // for example, 0.73 becomes 3, which is GREY.
    int splash_color = (int) (Math.random() * 5);
    switch (splash_color) {
      case SPLASH_COLOR.BLUE:
        return R.drawable.ad_splash_bg_blue;
      case SPLASH_COLOR.COLOUR:
        return R.drawable.ad_splash_bg_colour;
      case SPLASH_COLOR.GREEN:
        return R.drawable.ad_splash_bg_green;
      case SPLASH_COLOR.GREY:
        return R.drawable.ad_splash_bg_grey;
      case SPLASH_COLOR.ORANGE:
        return R.drawable.ad_splash_bg_orange;
      default:
        return R.drawable.ad_splash_bg_blue;
    }
  }
}
