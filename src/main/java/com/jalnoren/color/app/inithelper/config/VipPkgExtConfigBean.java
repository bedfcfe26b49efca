/*
 * Holds display and purchase fields for one VIP package option, mostly strings read and written
 * through plain accessors. Two accessors work out their values: the button text falls back from a
 * formatted version to the raw text, and the selection colour string is parsed into an int with a
 * fixed fallback. The formatted button text is transient, so Java serialization and Gson skip it,
 * and it holds a value only once code sets it.
 */
package com.jalnoren.color.app.inithelper.config;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.color.utils.KidsColorUtil;

/**
 * Vip 拓展包配置
 *
 */
@Keep
public class VipPkgExtConfigBean extends BaseConfigBean {

    /** 包类型 */
    private int packageType;
    /**
     * 商品SKU
     *
     */
    private String packageSku;
    /** 购买包标题 */
    private String title;
    /** 角标文字 */
    private String markText;
    /** 注释文字 */
    private String annotationText;
    /** 按钮文字 */
    private String btnText;
    /**
     * Filled only through setBtnFormattedText; while it is null or empty, getBtnFormattedText
     * returns btnText instead.
     */
    private transient String btnFormattedText;
    /** 按钮背景色 */
    private String btnBgColor;
    /** 按钮文字颜色 */
    private String btnTextColor;
    /** 列表背景色 */
    private String bgColor;
    /** 折扣标签 */
    private String discountTag;
    /** 卡片选中颜色 */
    private String selectColor;
    /** 运营文字 */
    private String operationText;

    public String getAnnotationText() {
        return annotationText;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBtnBgColor() {
        return btnBgColor;
    }

    /**
     * Returns btnText when the formatted text is null or empty, so setting "" restores the raw
     * text; if both are unset the result is null.
     */
    public String getBtnFormattedText() {
        if (TextUtils.isEmpty(btnFormattedText)) {
            return btnText;
        } else {
            return btnFormattedText;
        }
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public String getDiscountTag() {
        return discountTag;
    }

    public String getMarkText() {
        return markText;
    }

    public String getOperationText() {
        return operationText;
    }

    public String getPackageSku() {
        return packageSku;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getSelectColor() {
        return selectColor;
    }

    /**
     * Passes the selectColor string to KidsColorUtil.parseColorSafe with 0xFFFFAC08 as the
     * fallback argument, so the result is always an int, never null.
     */
    public int getSelectColorFormatted() {
        return KidsColorUtil.parseColorSafe(getSelectColor(), 0xFFFFAC08);
    }

    public String getTitle() {
        return title;
    }

    public void setAnnotationText(final String annotationText) {
        this.annotationText = annotationText;
    }

    public void setBgColor(final String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBtnBgColor(final String btnBgColor) {
        this.btnBgColor = btnBgColor;
    }

    /**
     * Setting the formatted text leaves btnText untouched, so getBtnText keeps returning the raw
     * value.
     */
    public void setBtnFormattedText(final String btnFormattedText) {
        this.btnFormattedText = btnFormattedText;
    }

    public void setBtnText(final String btnText) {
        this.btnText = btnText;
    }

    public void setBtnTextColor(final String btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    public void setDiscountTag(final String discountTag) {
        this.discountTag = discountTag;
    }

    public void setMarkText(final String markText) {
        this.markText = markText;
    }

    public void setOperationText(final String operationText) {
        this.operationText = operationText;
    }

    public void setPackageSku(final String packageSku) {
        this.packageSku = packageSku;
    }

    public void setPackageType(final int packageType) {
        this.packageType = packageType;
    }

    public void setSelectColor(final String selectColor) {
        this.selectColor = selectColor;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
