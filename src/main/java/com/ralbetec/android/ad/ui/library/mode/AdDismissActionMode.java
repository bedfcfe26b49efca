/*
 * String reasons an ad was dismissed, grouped under a StringDef Type that lint uses to reject
 * other strings.
 */
package com.ralbetec.android.ad.ui.library.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文件描述：广告销毁行销
 * adClose 手动关闭
 * adClick 广告点击跳转
 * adTimeOver 时间到自动隐藏
 */
public class AdDismissActionMode {

    public static final String AD_CLOSE = "adClose";

    public static final String AD_CLICK = "adClick";

    public static final String AD_TIME_OVER = "adTimeOver";

    /**
     * Unlike the others this value is upper case, and string matching is case-sensitive, so
     * callers must use the constant rather than retype it.
     */
    public static final String AD_FILTER_RULE = "AD_FILTER_RULE";

    public static final String AD_SKIP = "adSkip";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({AD_CLOSE,AD_CLICK, AD_TIME_OVER,AD_FILTER_RULE,AD_SKIP})
    public @interface Type {}
}
