/*
 * Holds a memberless annotation retained only in source, so it leaves nothing in the compiled
 * code.
 */
package com.ralbetec.android.account.base.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @文件描述：支付类型
 */
public class VipPayTypeMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
