/*
 * Holds the int codes 1 to 4 for the Mi payment routes, one of them a subscription route. Type is
 * a source-only IntDef that lets lint check annotated ints against these four.
 */
package com.ralbetec.android.pay.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MiPayTypeMode {
    public static final int PAY_MI = 1;
    public static final int PAY_MI_ALI = 2;
    public static final int PAY_MI_WX = 3;
    //小米支付订阅支付
    public static final int PAY_MI_SUBSCRIBE = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {PAY_MI, PAY_MI_ALI, PAY_MI_WX,PAY_MI_SUBSCRIBE})
    public @interface Type {
    }
}
