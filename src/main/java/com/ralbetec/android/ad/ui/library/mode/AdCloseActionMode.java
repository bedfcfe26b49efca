/*
 * Int constants for what follows closing an ad, with Type limiting annotated values to these two.
 */
package com.ralbetec.android.ad.ui.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdCloseActionMode {

    //无任何操作
    public static final int AD_CLOSE_NONE = 0;

    //显示vip弹框
    public static final int AD_SHOW_VPI = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AD_CLOSE_NONE, AD_SHOW_VPI})
    public @interface Type {}
}
