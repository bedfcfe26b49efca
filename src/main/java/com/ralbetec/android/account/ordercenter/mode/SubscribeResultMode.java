/*
 * Wraps a member-less Mode annotation whose SOURCE retention removes it before run time.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 订阅对应的错误code
 */
public class SubscribeResultMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
