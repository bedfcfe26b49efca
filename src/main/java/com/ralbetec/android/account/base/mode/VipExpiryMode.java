/*
 * Declares an empty annotation kept only in source, so reflection at runtime will never find it.
 */
package com.ralbetec.android.account.base.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @文件描述：判断是否过期
 */
public class VipExpiryMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
