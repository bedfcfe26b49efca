/*
 * Holds flags and numbers for an age verification prompt, along with default constants.
 * createDefault builds an instance preset to age 16, type 1, the normal close shown and the other
 * close hidden.
 */
package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

/**
 * Matrix UMP 验证配置
 *
 */
@Keep
public class MatrixUmpVerifyConfigBean extends BaseConfigBean {

    /** 默认年龄 */
    public static final int UMP_VERIFY_DEFAULT_AGE = 16;
    /** 最小年份 */
    public static final int UMP_VERIFY_MIN_YEAR = 1900;
    /** 默认最大年龄 */
    public static final int UMP_VERIFY_DEFAULT_MAX_AGE = 200;
    /** 默认的 type配置 */
    public static final int UMP_VERIFY_DEFAULT_TYPE = 1;


    /** 是否显示关闭按钮
     *  @see #showNormalClose*/
    public boolean showClose;
    /** 显示限制 */
    public int     showLimit;
    /**
     * Set to UMP_VERIFY_DEFAULT_AGE by createDefault; an instance made with new starts at 0.
     */
    public int     age;

    /** 是否显示普通关闭按钮 */
    public boolean showNormalClose;
    /** 验证类型，默认 1 */
    public int     type = 1;


    /**
     * Each call returns a new instance; showLimit keeps its zero default.
     */
    public static MatrixUmpVerifyConfigBean createDefault() {
        MatrixUmpVerifyConfigBean matrixUmpVerifyConfigBean = new MatrixUmpVerifyConfigBean();
        matrixUmpVerifyConfigBean.age = UMP_VERIFY_DEFAULT_AGE;//默认16岁
        matrixUmpVerifyConfigBean.showClose = false;
        matrixUmpVerifyConfigBean.showNormalClose = true;
        matrixUmpVerifyConfigBean.type = UMP_VERIFY_DEFAULT_TYPE;
        return matrixUmpVerifyConfigBean;
    }

}
