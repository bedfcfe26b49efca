/*
 * Starts an entry animation on a view, chosen by a numeric type: a slide in from the top, a slide
 * in from the left, or a 3D turn about the view's on-screen center. Completion is reported through
 * AnimationInterface. Type 0 skips the animation and calls the callback at once.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.ralbetec.android.ad.ui.library.banner.Rotate3dAnimation;
import com.ralbetec.android.base.util.L;

/**
 * @Desc ad 动画帮助类
 *
 */
public class AnimationUtil {
  public interface AnimationInterface {
    void onAnimationEnd();
  }

  /**
   * loadAnimation
   *
   * @param view              view
   * @param animationType     animation type(0 无动画, 1 随机, 2 自上滑入, 3 自左滑入, 4 3D翻转)
   * @param width             width
   * @param height            height
   * @param duration          duration
   * @param animationInterface 接口
   */
  public static void loadAnimation(View view,
                                   int animationType, int width, int height, long duration, final AnimationInterface animationInterface) {
    if (animationType == 0) {
      if (animationInterface != null) {
        animationInterface.onAnimationEnd();
      }
      return;
    }
    if (animationType == 1) {
      // The random draw yields 0 to 3. Values 2 and 3 pick their slides, while 0 and 1 reach the
      // final else and slide in from the top, so type 4 is never chosen here.
      animationType = (int) (Math.random() * 4);
    }
    Animation animation;
    if (animationType == 2) {
      // The view starts one full height above its place and moves down to its layout position.
      animation = new TranslateAnimation(0, 0, -height, 0);
    } else if (animationType == 3) {
      animation = new TranslateAnimation(-width, 0, 0, 0);
    } else if (animationType == 4) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      int offsetLeft = location[0];
      int offsetTop = location[1];
      // width / 2 is integer division done before the float conversion; for a view at (100, 200)
      // with width 300 and height 151, the center is (250, 275).
      float centerX = offsetLeft + width / 2;
      float centerY = offsetTop + height / 2;
      L.f("Rotate3dAnimation", "width :" + centerX + " ,height :" + centerY);

      //创建3d动画，从-90°旋转到0°
      animation = new Rotate3dAnimation(-90,
          0,
          centerX,
          centerY);
      //设置动画执行完毕后停止在最后那一帧
      animation.setFillAfter(true);
      //设置插值器
      animation.setInterpolator(new LinearInterpolator());
    } else {
      animation = new TranslateAnimation(0, 0, -height, 0);
    }
    // Only the 3D turn keeps its last frame after ending; the slides end at the layout position
    // because their end offsets are 0.
    animation.setDuration(duration);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The callback is optional: null skips it, and otherwise it fires once when the animation
        // ends.
        if (animationInterface != null) {
          animationInterface.onAnimationEnd();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    view.startAnimation(animation);
  }
}
