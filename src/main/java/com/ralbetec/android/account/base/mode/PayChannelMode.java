/*
 * Declares a memberless annotation with SOURCE retention, so it exists only for source tools and
 * is absent from compiled classes.
 */
package com.ralbetec.android.account.base.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @文件描述：支付渠道
 */
public class PayChannelMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel {
    }
}
