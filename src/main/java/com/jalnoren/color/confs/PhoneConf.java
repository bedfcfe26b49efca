/*
 * Reads the real display size once, in the constructor, and derives a uniform scale that fits a
 * 1080x1920 design onto the screen. From that scale it works out the centred content size and the
 * leftover margins, both in screen pixels and in design units. The constructor order matters:
 * initMetrics must fill width and height before computeScale reads them. After initMetrics, width
 * is always the shorter side and height the longer, whatever the orientation.
 */
package com.jalnoren.color.confs;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnoren.color.utils.NotchScreenProxy;
import com.ralbetec.android.base.util.L;

/**
 * 当前设备的配置封装类
 *
 */
public class PhoneConf {

    /**
     * In design units: half of how far logicalWidth exceeds 1080, set in computeScale.
     */
    private int sideMargin;//横向偏移量
    private int width;//屏幕宽
    private int height;//屏幕高
    private float scale;//缩放比例
    private float scale3;//3倍缩放比例
    private int scaledWidth;//内容区宽
    private int scaledHeight;//内容区高
    private float aspect;//高宽比
    private int marginLeft;//内容区左侧叠加空白
    private int marginTop;//内容区顶部叠加空白
    private int logicalWidth;//逻辑屏宽
    private int logicalHeight;//逻辑屏高
    private float density;
    private float densityDpi;
    /**
     * Like sideMargin but vertical: half of how far logicalHeight exceeds 1920, in design units.
     */
    private int verticalMargin;

    public PhoneConf(Context context) {
        initMetrics(context);
        computeScale();
    }

    /**
     * 初始化数值参数
     */
    private void initMetrics(Context context) {
        //DisplayMetrics 这个类描述了一些会在显示上应用的信息
        DisplayMetrics dm = new DisplayMetrics();
        int sdkInt = Build.VERSION.SDK_INT;
        //用于获取屏幕尺寸信息
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取当前屏幕的真实尺寸
        wm.getDefaultDisplay().getRealMetrics(dm);
        //获取到屏幕真是高度
        height = dm.heightPixels;
        //获取到屏幕真是宽度
        width = dm.widthPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
        //来获取凹口的大小  9.0之前需要手动增加一下
        if (sdkInt < Build.VERSION_CODES.P) {
            // The notch size is added to whichever side is currently the longer one, so the swap
            // below still leaves it in height.
            if (width > height) {
                width += NotchScreenProxy.getNotchSize(context);
            }else{
                height += NotchScreenProxy.getNotchSize(context);
            }
        }
        //判断宽是否大于高
        if (height < width) {
            //如果宽大于高就给他交换一下
            height = height ^ width;
            // Middle step of an in-place XOR swap of height and width; the three lines together
            // exchange the two values, e.g. a landscape 2340x1080 reading becomes width 1080,
            // height 2340.
            width = height ^ width;
            height = height ^ width;
        }
        L.debug(height + "===========2");
        //设备宽高
        L.debug("设备宽 = " + width + " = " + height);
        //屏幕高宽比
        aspect = height * 1.0f / width;
    }

    //内容区域适配方法
    private void computeScale() {
        //高度除以1920得到一个比例
        float v = height * 1.0f / 1920.0f;
        //宽度除以1080得到一个比例
        float i = width * 1.0f / 1080.0f;
        //这里取到的是小的一方的比例
        scale = Math.min(v, i);
        // The smaller ratio keeps the whole design on screen. E.g. a 1200x1920 screen gives ratios
        // 1.0 (height) and about 1.11 (width), so scale is 1.0 and scale3 is 3.0. The content is
        // then 1080x1920, with marginLeft (1200-1080)>>1 = 60 and marginTop 0.
        scale3 = 3 * scale;

        //1080
        scaledWidth = (int) (1080 * scale);
        //1920
        scaledHeight = (int) (1920 * scale);
        //将(设备高度-界面高度)的结果再进行向右位移1位
        marginTop = (height - scaledHeight) >> 1;
        //将(设备宽度-界面宽度)的结果再进行向右位移1位
        marginLeft = (width - scaledWidth) >> 1;

        //这里是通过将美工的1080P图配合屏幕比例得到 最大界面适配的高度两个数值
        logicalHeight = (int) ((height + 0.5f) / scale);
        // The screen size in design units; for the 1200x1920 example with scale 1.0, (1200.5)/1.0
        // truncates to logicalWidth 1200 and logicalHeight is 1920, so sideMargin is 60 and
        // verticalMargin 0.
        logicalWidth = (int) ((width + 0.5f) / scale);
        //sideMargin = (logicalWidth - 1080) / 2
        sideMargin = (logicalWidth - 1080) >> 1;
        //verticalMargin = (logicalHeight - 1920) / 2
        verticalMargin = (logicalHeight - 1920) >> 1;
        L.warn("marginTBUint " + verticalMargin);
    }

    /**
     * Longer side of the real screen in pixels, including the notch size added on versions before
     * P.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Shorter side of the real screen in pixels, whatever the orientation.
     */
    public int getWidth() {
        return width;
    }

    /**
     * The content area: the 1080x1920 design scaled to the screen.
     */
    public int getDesignWidth() {
        return scaledWidth;
    }

    /**
     * Height of the scaled design, (int)(1920 * scale), e.g. 1920 on a 1080x2340 screen where
     * scale is 1.0.
     */
    public int getDesignHeight() {
        return scaledHeight;
    }
}
