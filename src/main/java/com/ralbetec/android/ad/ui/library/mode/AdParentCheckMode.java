/*
 * Int constants 0 to 3 for parental-check states: shown, passed, failed and cancelled.
 */
package com.ralbetec.android.ad.ui.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdParentCheckMode {


    //家长验证展示
    public static final int AD_PARENT_CHECK_SHOW = 0;

    //家长验证通过
    public static final int AD_PARENT_CHECK_PASS = 1;

    //家长验证失败
    public static final int AD_PARENT_CHECK_FAIL = 2;

    //取消验证
    public static final int AD_PARENT_CHECK_CANCEL= 3;

    /**
     * Type restricts annotated ints to these four values, checked by lint only since retention is
     * SOURCE.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AD_PARENT_CHECK_SHOW,AD_PARENT_CHECK_PASS, AD_PARENT_CHECK_FAIL, AD_PARENT_CHECK_CANCEL})
    public @interface Type {}
}
