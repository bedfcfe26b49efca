/*
 * Declares an empty Mode annotation that exists only in source and carries no retained values.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 商品对应的群组ID
 */
public class SubscribeGroupIDMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
