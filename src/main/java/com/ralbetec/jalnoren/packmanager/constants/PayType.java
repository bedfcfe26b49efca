package com.ralbetec.jalnoren.packmanager.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 收费的类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
}
