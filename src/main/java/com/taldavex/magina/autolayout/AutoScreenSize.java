/*
 * Works out how a design drawing of designHeight by designWidth scales onto the real screen. For
 * landscape, the constructor swaps axes so that baseHeight pairs with phoneHeight and baseWidth
 * with phoneWidth. computeScale then derives one uniform scale, the pixels left over on each axis
 * and the screen size in design units. The getters map these paired fields back to on-screen
 * horizontal and vertical values by orientation, and buildKey builds a string key from the design
 * size and orientation.
 */
package com.taldavex.magina.autolayout;

import android.text.TextUtils;

import com.taldavex.magina.autolayout.AutoLayout.ScreenOrientation;

/**
 * 记录屏幕大小
 */
public class AutoScreenSize {

    private int designHeight;
    private int baseHeight;
    private int designWidth;
    private int baseWidth;
    private float unitSize = 3.0f;
    private int phoneHeight = -1;//手机实际高度
    private int phoneWidth = -1;//手机实际宽度
    private int topMargin;
    private int leftMargin;
    private int unitHeight;
    private int unitWidth;
    private int extraWidth;
    private int extraHeight;
    private ScreenOrientation screenOrientation = ScreenOrientation.PORTRAIT;

    public AutoScreenSize(int designHeight, int designWidth, int heightPixel, int widthPixel, ScreenOrientation screenOrientation) {
        // On a non-positive design size nothing is stored and computeScale is skipped, so unitSize
        // stays 3.0, the phone sizes stay -1 and the orientation stays portrait.
        if (designHeight <= 0 || designWidth <= 0) {
            return;
        }
        this.designHeight = designHeight;
        this.designWidth = designWidth;
        this.screenOrientation = screenOrientation;
        // In landscape both pairs come from the width inputs: baseHeight takes designWidth and
        // phoneHeight takes widthPixel.
        if (this.screenOrientation == ScreenOrientation.PORTRAIT) {
            baseHeight = designHeight;
            baseWidth = designWidth;
            this.phoneHeight = heightPixel;
            this.phoneWidth = widthPixel;
        } else {
            baseHeight = designWidth;
            baseWidth = designHeight;
            this.phoneHeight = widthPixel;
            this.phoneWidth = heightPixel;
        }
        computeScale();
    }

    /**
     * 根据设计图大小和当前屏幕大小计算缩放比例
     */
    private void computeScale() {
        if (baseHeight <= 0 || baseWidth <= 0) return;
        float heightScale = phoneHeight * 1.0f / baseHeight;
        float widthScale = phoneWidth * 1.0f / baseWidth;
        // The smaller ratio makes the whole design fit on both axes. E.g. a 1920x1080 portrait
        // design on a 2400x1080 screen gives ratios 1.25 and 1.0, so unitSize is 1.0.
        unitSize = Math.min(heightScale, widthScale);
        // These are the pixels left over on the phoneHeight axis after scaling, rounded half up;
        // in the example 2400 - 1920 = 480, and topMargin is 1080 - 1080 = 0.
        leftMargin = (phoneHeight - (int) (baseHeight * unitSize + 0.5f));
        topMargin = (phoneWidth - (int) (baseWidth * unitSize + 0.5f));
        // This is the screen length in design units; in the example unitWidth is 2400 and
        // unitHeight is 1080, giving extraWidth 480 and extraHeight 0.
        unitWidth = (int) (phoneHeight / unitSize + 0.5f);
        unitHeight = (int) (phoneWidth / unitSize + 0.5f);
        extraWidth = unitWidth - baseHeight;
        extraHeight = unitHeight - baseWidth;
    }

    public static String buildKey(int designHeight, int designWidth, ScreenOrientation screenOrientation) {
        return designHeight + "_" + designWidth + "_" + screenOrientation;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getPhoneHeight() {
        return phoneHeight;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public int getPhoneWidth() {
        return phoneWidth;
    }

    public int getUnitWidth() {
        return unitWidth;
    }

    public float getUnitSize() {
        return unitSize;
    }

    public float scaleFor(String textSize) {
        // No text size means the plain unitSize; otherwise unitSize is multiplied by AutoLayout's
        // factor for that text size.
        if (TextUtils.isEmpty(textSize)) return unitSize;
        return unitSize * AutoLayout.getScaleFactor(textSize);
    }

    /**
     * 横向像素。phoneHeight 记录的是长边，横屏时即为横向。
     */
    public int getWidth() {
        return screenOrientation == ScreenOrientation.LANDSCAPE ? phoneHeight : phoneWidth;
    }

    /**
     * 纵向像素
     */
    public int getHeight() {
        return screenOrientation == ScreenOrientation.LANDSCAPE ? phoneWidth : phoneHeight;
    }

    /**
     * 横向像素与纵向像素之比
     */
    public float getRatio() {
        return getWidth() * 1.0f / getHeight();
    }

    /**
     * 横向上超出设计图的像素，*_extra 属性按它的倍数取值
     */
    public float getWidthUnit() {
        // In the portrait example this is extraHeight 0 times 1.0, so nothing extra horizontally,
        // while getHeightUnit gives 480.
        return (screenOrientation == ScreenOrientation.LANDSCAPE ? extraWidth : extraHeight) * unitSize;
    }

    /**
     * 纵向上超出设计图的像素
     */
    public float getHeightUnit() {
        return (screenOrientation == ScreenOrientation.LANDSCAPE ? extraHeight : extraWidth) * unitSize;
    }

    public int getUnitHeight() {
        return unitHeight;
    }

    public int getTopMargin() {
        return topMargin;
    }

    /**
     * 返回屏幕宽高比
     */
    public float getAspectRatio() {
        // Uses the raw paired fields, so it equals getRatio in portrait and is its reciprocal in
        // landscape.
        return phoneWidth * 1.0f / phoneHeight;
    }


    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("screenOrientation:" + screenOrientation + "\n");
        stringBuilder.append("h:" + phoneHeight + "\n");
        stringBuilder.append("w:" + phoneWidth + "\n");
        stringBuilder.append("phoneHeight:" + phoneHeight + "\n");
        stringBuilder.append("phoneWidth:" + phoneWidth + "\n");
        stringBuilder.append("unitSize:" + unitSize + "\n");
        stringBuilder.append("baseHeight:" + baseHeight + "\n");
        stringBuilder.append("baseWidth:" + baseWidth + "\n");
        stringBuilder.append("unitHeight:" + unitWidth + "\n");
        stringBuilder.append("unitWidth:" + unitHeight + "\n");
        return stringBuilder.toString();
    }
}
